/*
 * Connects LuggageDetailActivity's view fields to a layout by id. Each lookup runs in source,
 * which defaults to the activity's decor view, and assigns the view with the expected type. A
 * lookup fails with a message naming the quoted field when the id is absent or holds another view
 * type. unbind nulls the same fields and marks the binding cleared, so a second call throws. No
 * click listeners are attached, so unbinding only has fields to reset.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;

public class LuggageDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity between construction and unbind; a null value means the bindings were
	 * already cleared.
	 */
	private LuggageDetailActivity target;

	@UiThread
	public LuggageDetailActivity_ViewBinding(LuggageDetailActivity target) {
		// Searches the window's decor view, which only holds these ids once the activity has set
		// its content view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LuggageDetailActivity_ViewBinding(LuggageDetailActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.tvLuggageNo = Utils.findRequiredViewAsType(source, R.id.tv_luggage_no, "field 'tvLuggageNo'", TextView.class);
		target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", ImageView.class);
		target.tvLuggageStatus = Utils.findRequiredViewAsType(source, R.id.tv_luggage_status, "field 'tvLuggageStatus'", TextView.class);
		// The field name and the id are spelled differently; the lookup depends only on
		// R.id.iv_luggage_avita, so the id must match the layout exactly.
		target.ivLuggageAvata = Utils.findRequiredViewAsType(source, R.id.iv_luggage_avita, "field 'ivLuggageAvata'", ImageView.class);
		target.tvContainerNo = Utils.findRequiredViewAsType(source, R.id.tv_container_no, "field 'tvContainerNo'", TextView.class);
		target.tvCabinNo = Utils.findRequiredViewAsType(source, R.id.tv_cabin_no, "field 'tvCabinNo'", TextView.class);
		target.tvBagException = Utils.findRequiredViewAsType(source, R.id.tv_bag_exception, "field 'tvBagException'", TextView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvCabinClass = Utils.findRequiredViewAsType(source, R.id.tv_cabin_class, "field 'tvCabinClass'", TextView.class);
		target.tvPassengerLevel = Utils.findRequiredViewAsType(source, R.id.tv_passenger_level, "field 'tvPassengerLevel'", TextView.class);
		target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
		// Here the prefix order differs between field and id: lliFlightContainer reads
		// ll_iflight_container and llnFlightContainer reads ll_nflight_container.
		target.lliFlightContainer = Utils.findRequiredViewAsType(source, R.id.ll_iflight_container, "field 'lliFlightContainer'", LinearLayout.class);
		target.llnFlightContainer = Utils.findRequiredViewAsType(source, R.id.ll_nflight_container, "field 'llnFlightContainer'", LinearLayout.class);
		target.tviFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_iflight_no, "field 'tviFlightNo'", TextView.class);
		target.tviFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_iflight_date, "field 'tviFlightDate'", TextView.class);
		// tvFlightDate and tvFlightNo bind the unprefixed ids, separate from the i-prefixed flight
		// views bound beside them.
		target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
		target.tviDeparture = Utils.findRequiredViewAsType(source, R.id.tv_iflight_departure, "field 'tviDeparture'", TextView.class);
		target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
		target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
		// This id uses an underscore after the i prefix, unlike tv_iposition, so copying one
		// pattern to the other would break the lookup.
		target.tviEstimatedArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_i_estimated_arrive_time, "field 'tviEstimatedArriveTime'", TextView.class);
		target.tvEstimatedDepartureTime = Utils.findRequiredViewAsType(source, R.id.tv_estimated_departure_time, "field 'tvEstimatedDepartureTime'", TextView.class);
		target.tviPosition = Utils.findRequiredViewAsType(source, R.id.tv_iposition, "field 'tviPosition'", TextView.class);
		target.tvArrivalConvertNo = Utils.findRequiredViewAsType(source, R.id.tv_arrival_convert_no, "field 'tvArrivalConvertNo'", TextView.class);
		target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
		target.tvCheckinCounter = Utils.findRequiredViewAsType(source, R.id.tv_checkin_counter, "field 'tvCheckinCounter'", TextView.class);
		// Only the RecyclerView itself is bound here; no adapter or layout manager is set in this
		// class.
		target.recyclerViewOperateRecord = Utils.findRequiredViewAsType(source, R.id.recycler_operate_record, "field 'recyclerViewOperateRecord'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copied to a local first so the fields below can still be cleared after the guard nulls
		// this.target.
		LuggageDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field assigned in the constructor is nulled here, so a field added there must be
		// added here too, or the activity keeps that view after unbind.
		target.toolbar = null;
		target.title = null;
		target.tvLuggageNo = null;
		target.ivPrint = null;
		target.tvLuggageStatus = null;
		target.ivLuggageAvata = null;
		target.tvContainerNo = null;
		target.tvCabinNo = null;
		target.tvBagException = null;
		target.tvName = null;
		target.tvCabinClass = null;
		target.tvPassengerLevel = null;
		target.tvWeight = null;
		target.lliFlightContainer = null;
		target.llnFlightContainer = null;
		target.tviFlightNo = null;
		target.tviFlightDate = null;
		target.tvFlightDate = null;
		target.tviDeparture = null;
		target.tvFlightNo = null;
		target.tvDestination = null;
		target.tviEstimatedArriveTime = null;
		target.tvEstimatedDepartureTime = null;
		target.tviPosition = null;
		target.tvArrivalConvertNo = null;
		target.tvPosition = null;
		target.tvCheckinCounter = null;
		target.recyclerViewOperateRecord = null;
	}
}
