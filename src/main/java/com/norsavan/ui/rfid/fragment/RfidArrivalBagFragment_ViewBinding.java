/*
 * Binds the views of an RfidArrivalBagFragment layout to the fragment's fields and sends clicks on
 * the OK and reset buttons to its onClick method. The constructor looks up each view in source by
 * id, and ButterKnife's Utils throws if one is missing or has the wrong type. It also keeps both
 * button views so their listeners can be removed later. unbind reverses all of this and may run
 * only once per binding.
 */
package com.norsavan.ui.rfid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RfidArrivalBagFragment_ViewBinding implements Unbinder {
  private RfidArrivalBagFragment target;

  /**
   * Kept only so unbind can detach the click listener; the Button field on the target is cleared
   * separately.
   */
  private View okBtnView;
  private View resetBtnView;

  @UiThread
  public RfidArrivalBagFragment_ViewBinding(final RfidArrivalBagFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit calls bracket the handler for the instrumentation agent; both buttons
        // share one onClick, which has to tell them apart by the clicked view.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_btn, "field 'resetBtn' and method 'onClick'");
    target.resetBtn = Utils.castView(view, R.id.reset_btn, "field 'resetBtn'", Button.class);
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bagNoEdit = Utils.findRequiredViewAsType(source, R.id.bag_no_edit, "field 'bagNoEdit'", EditText.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.lv_bag, "field 'listview'", ListView.class);
    target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
    target.tvFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_first_time, "field 'tvFirstTime'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    target.tvNormalCount = Utils.findRequiredViewAsType(source, R.id.tv_normal_count, "field 'tvNormalCount'", TextView.class);
    target.tvVipCount = Utils.findRequiredViewAsType(source, R.id.tv_vip_count, "field 'tvVipCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RfidArrivalBagFragment target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okBtn = null;
    target.resetBtn = null;
    target.bagNoEdit = null;
    target.tvProgress = null;
    target.listview = null;
    target.tvFlightNo = null;
    target.tvFlightDate = null;
    target.tvFirstTime = null;
    target.tvLastTime = null;
    target.tvNormalCount = null;
    target.tvVipCount = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so the button
    // views no longer keep it reachable.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
