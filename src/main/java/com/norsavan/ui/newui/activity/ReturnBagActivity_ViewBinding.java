/*
 * ButterKnife binding for ReturnBagActivity. The constructor looks up each annotated view by ID
 * and writes it into the activity's package-visible fields. It then wires the three click views to
 * onButterKnifeClick through debounced listeners wrapped in instrumentation enter and exit calls.
 * unbind clears those fields and listeners, and it can succeed only once.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.views.ClearEditText;

public class ReturnBagActivity_ViewBinding implements Unbinder {
  private ReturnBagActivity target;

  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View tvRfidView;
  private View tvToPullView;
  private View tvAddView;

  @UiThread
  public ReturnBagActivity_ViewBinding(ReturnBagActivity target) {
    // For an activity, the window's decor view is the root used for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnBagActivity_ViewBinding(final ReturnBagActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another type fails here, with the field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.cetLuggageNo = Utils.findRequiredViewAsType(source, R.id.cet_luggage_no, "field 'cetLuggageNo'", ClearEditText.class);
    target.cbDisplayAll = Utils.findRequiredViewAsType(source, R.id.cb_display_all, "field 'cbDisplayAll'", CheckBox.class);
    target.recyclerBagInfo = Utils.findRequiredViewAsType(source, R.id.recycler_bag_info, "field 'recyclerBagInfo'", RecyclerView.class);
    target.rlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'rlEmptyContainer'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_rfid, "method 'onButterKnifeClick'");
    tvRfidView = view;
    // The debounced listener drops rapid repeat clicks. All three views then call the same
    // activity method, which branches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onButterKnifeClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_pull, "method 'onButterKnifeClick'");
    tvToPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onButterKnifeClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onButterKnifeClick'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onButterKnifeClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnBagActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.tvSummary = null;
    target.cetLuggageNo = null;
    target.cbDisplayAll = null;
    target.recyclerBagInfo = null;
    target.rlEmptyContainer = null;

    // Removing the listeners releases their references to the activity.
    tvRfidView.setOnClickListener(null);
    tvRfidView = null;
    tvToPullView.setOnClickListener(null);
    tvToPullView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
