/*
 * Connects ArriveCheckEntranceActivityForPVG to its layout. The constructor finds the toolbar, the
 * flight-number field and the date field and writes them into the activity. It then puts a click
 * listener on six views, each of which calls the activity's dealWith. Each listener extends
 * ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat clicks, and wraps the
 * call in NBSActionInstrumentation enter and exit calls. unbind undoes all of this and may run
 * only once.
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

public class ArriveCheckEntranceActivityForPVG_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ArriveCheckEntranceActivityForPVG target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View etFlightDateView;
  private View btnSureView;
  private View btnOrderDetailView;
  private View btnGoBagArriveView;
  private View btnOldVersionView;
  private View ivClearView;

  @UiThread
  public ArriveCheckEntranceActivityForPVG_ViewBinding(ArriveCheckEntranceActivityForPVG target) {
    // This form searches the whole window decor view, so it needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArriveCheckEntranceActivityForPVG_ViewBinding(final ArriveCheckEntranceActivityForPVG target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is absent or the view has another type. The quoted
    // text names the field or method for that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flightNo, "field 'etFlightNo'", EditText.class);
    // The date field is both a bound field and a click source, so it is looked up once, cast for
    // the field and also kept in etFlightDateView for unbind.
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
    // The remaining views are click sources only; none is stored on the activity.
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
    ArriveCheckEntranceActivityForPVG target = this.target;
    // A second call fails at once instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code running later must not use them.
    target.toolbar = null;
    target.etFlightNo = null;
    target.tvFlightDate = null;

    // Removing each listener drops the reference from the view back to the activity.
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
