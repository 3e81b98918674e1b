/*
 * Connects ArriveCheckEntranceActivity to its layout in the same way as the PVG variant. It fills
 * the activity's toolbar, etFlightNo and tvFlightDate fields from the view tree and routes clicks
 * on six views to its dealWith method. It does this through debounced listeners wrapped in
 * NBSActionInstrumentation enter and exit calls. unbind clears both fields and listeners and
 * throws if it is called again.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ArriveCheckEntranceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; a null here means the bindings were already
   * cleared.
   */
  private ArriveCheckEntranceActivity target;

  /**
   * These references exist only so unbind can detach each click listener.
   */
  private View etFlightDateView;
  private View btnSureView;
  private View btnOrderDetailView;
  private View btnGoBagArriveView;
  private View btnOldVersionView;
  private View ivClearView;

  @UiThread
  public ArriveCheckEntranceActivity_ViewBinding(ArriveCheckEntranceActivity target) {
    // This form uses the window decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArriveCheckEntranceActivity_ViewBinding(final ArriveCheckEntranceActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes these lookups throw. The quoted string names
    // the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flightNo, "field 'etFlightNo'", EditText.class);
    // The same date view serves as the tvFlightDate field and as a click source. It is cast once
    // for the field and kept in etFlightDateView.
    view = Utils.findRequiredView(source, R.id.et_flightDate, "field 'tvFlightDate' and method 'dealWith'");
    target.tvFlightDate = Utils.castView(view, R.id.et_flightDate, "field 'tvFlightDate'", EditText.class);
    etFlightDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.dealWith(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // From here on, each view only forwards clicks to dealWith; the debouncing base class swallows
    // rapid repeats.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'dealWith'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.dealWith(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_detail, "method 'dealWith'");
    btnOrderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.dealWith(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_bag_arrive, "method 'dealWith'");
    btnGoBagArriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.dealWith(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_old_version, "method 'dealWith'");
    btnOldVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.dealWith(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'dealWith'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.dealWith(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArriveCheckEntranceActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null, so later code in it must not touch them.
    target.toolbar = null;
    target.etFlightNo = null;
    target.tvFlightDate = null;

    // Detaching listeners stops the views from holding the activity.
    etFlightDateView.setOnClickListener(null);
    etFlightDateView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnOrderDetailView.setOnClickListener(null);
    btnOrderDetailView = null;
    btnGoBagArriveView.setOnClickListener(null);
    btnGoBagArriveView = null;
    btnOldVersionView.setOnClickListener(null);
    btnOldVersionView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
