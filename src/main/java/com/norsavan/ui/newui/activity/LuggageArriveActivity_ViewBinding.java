/*
 * Wires LuggageArriveActivity's @BindView fields and its reset and yes click handlers to a layout.
 * The constructor finds each view by id in source and assigns it with the expected type. A missing
 * or wrongly typed view makes the lookup fail with a message built from the quoted field or method
 * text. unbind reverses all of this by nulling every field and detaching both listeners. A binding
 * can be cleared only once: a second unbind throws.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.views.ClearEditText;

public class LuggageArriveActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound; unbind sets it to null, and that null is the check that rejects a
	 * second unbind.
	 */
	private LuggageArriveActivity target;

	/**
	 * Kept only so unbind can remove the listeners attached to these two views.
	 */
	private View tvResetView;
	private View tvYesView;

	@UiThread
	public LuggageArriveActivity_ViewBinding(LuggageArriveActivity target) {
		// Defaults the search root to the window's decor view, so setContentView must already have
		// run or every required lookup fails.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LuggageArriveActivity_ViewBinding(LuggageArriveActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.cetLuggageNo = Utils.findRequiredViewAsType(source, R.id.cet_luggage_no, "field 'cetLuggageNo'", ClearEditText.class);
		target.rlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'rlEmptyContainer'", RelativeLayout.class);
		target.tvLuggageNo = Utils.findRequiredViewAsType(source, R.id.tv_luggage_no, "field 'tvLuggageNo'", TextView.class);
		target.tvLuggageType = Utils.findRequiredViewAsType(source, R.id.tv_luggage_type, "field 'tvLuggageType'", TextView.class);
		target.ivVIP = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVIP'", ImageView.class);
		target.ivLuggageType = Utils.findRequiredViewAsType(source, R.id.iv_luggage_type, "field 'ivLuggageType'", ImageView.class);
		target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
		target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
		target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tv_departure, "field 'tvDeparture'", TextView.class);
		target.tvSortedCount = Utils.findRequiredViewAsType(source, R.id.tv_sorted_count, "field 'tvSortedCount'", TextView.class);
		target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
		target.tvVipSortedCount = Utils.findRequiredViewAsType(source, R.id.tv_vip_sorted_count, "field 'tvVipSortedCount'", TextView.class);
		target.tvVipTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_vip_total_count, "field 'tvVipTotalCount'", TextView.class);
		target.tvFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_first_time, "field 'tvFirstTime'", TextView.class);
		target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
		target.rlBagStatusContainer = Utils.findRequiredViewAsType(source, R.id.rl_bag_status_container, "field 'rlBagStatusContainer'", RelativeLayout.class);
		target.llDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_data_container, "field 'llDataContainer'", LinearLayout.class);
		// Reused for both clickable views; each one is also stored in its own field before the
		// listener is attached.
		View view;
		view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
		tvResetView = view;
		// The debouncing listener suppresses rapid repeat clicks, so one tap sends at most one
		// request. Both listeners route into target.onClick, which picks the action by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// target.onClick calls the same enter/exit hooks itself, so each click is recorded
				// at two nesting levels.
				NBSActionInstrumentation.onClickEventEnter(p0, this);
				target.onClick(p0);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onClick'");
		tvYesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				NBSActionInstrumentation.onClickEventEnter(p0, this);
				target.onClick(p0);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copied to a local before the field is cleared, so the remaining lines can still reach
		// the activity.
		LuggageArriveActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.cetLuggageNo = null;
		target.rlEmptyContainer = null;
		target.tvLuggageNo = null;
		target.tvLuggageType = null;
		target.ivVIP = null;
		target.ivLuggageType = null;
		target.tvFlightNo = null;
		target.tvFlightDate = null;
		target.tvDeparture = null;
		target.tvSortedCount = null;
		target.tvTotalCount = null;
		target.tvVipSortedCount = null;
		target.tvVipTotalCount = null;
		target.tvFirstTime = null;
		target.tvEndTime = null;
		target.rlBagStatusContainer = null;
		target.llDataContainer = null;

		// The anonymous listeners capture target, so removing them stops these views from keeping
		// the activity reachable after unbind.
		tvResetView.setOnClickListener(null);
		tvResetView = null;
		tvYesView.setOnClickListener(null);
		tvYesView = null;
	}
}
