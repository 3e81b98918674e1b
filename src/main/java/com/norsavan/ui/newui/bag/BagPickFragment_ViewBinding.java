/*
 * Connects a BagPickFragment to the views of its inflated layout and sends taps on eleven of them
 * to the fragment's single onClick method. The constructor looks up each view by resource id,
 * casts it to the field's type and stores it in the fragment. Each tappable view also gets a
 * debouncing listener that wraps the onClick call in instrumentation enter and exit calls. The
 * binder keeps its own references to those tappable views. That lets unbind detach their listeners
 * after it has cleared the fragment's fields, and unbind may be called only once per binder.
 */
package com.norsavan.ui.newui.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.attr.MyEditText;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BagPickFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets it to null, which is how a second unbind
   * call is detected and rejected.
   */
  private BagPickFragment target;

  /**
   * Binder-side copies of the eleven tappable views, kept apart from the fragment's fields so
   * unbind can still reach them to remove listeners after those fields are nulled; display-only
   * views have no entry here.
   */
  private View tvNoticeView;
  private View etContainerNoView;
  private View tvContainerNumView;
  private View tvPsnInfoView;
  private View tvFlightNoView;
  private View tvBagNumView;
  private View tvBagReturnNumView;
  private View tvInFlightInfoView;
  private View tvNextFlightInfoView;
  private View btnResetView;
  private View btnOkView;

  /**
   * Runs on the UI thread, and source must be a root that contains every id used below. A missing
   * id, or a view of an unexpected class, throws and stops binding partway, leaving the fields
   * assigned before it set. Display-only views are found and cast in one findRequiredViewAsType
   * call. Tappable ones are found first into the local view so the listener is attached to the
   * same instance that is stored.
   */
  @UiThread
  public BagPickFragment_ViewBinding(final BagPickFragment target, View source) {
    this.target = target;

    target.rlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'rlEmptyContainer'", RelativeLayout.class);
    target.llBagInfo = Utils.findRequiredViewAsType(source, R.id.ll_bag_info, "field 'llBagInfo'", LinearLayout.class);
    target.flResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'flResult'", FrameLayout.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Reused for every tappable view; its value is copied into a dedicated binder field before the
    // next lookup overwrites it.
    View view;
    // The description names both the field and the onClick method, so a lookup failure reports
    // both bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'tvNotice' and method 'onClick'");
    target.tvNotice = Utils.castView(view, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    tvNoticeView = view;
    // The debouncing listener ignores taps that follow an accepted tap too closely, so a quick
    // double tap reaches onClick once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // All eleven listeners call this same method with the tapped view as p0, so the fragment
        // must tell the sources apart itself; a newly tappable view needs handling there as well.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // An edit field that also reacts to taps, bound the same way as the text views; etBagNo just
    // below is an edit field with no listener.
    view = Utils.findRequiredView(source, R.id.et_container_no, "field 'etContainerNo' and method 'onClick'");
    target.etContainerNo = Utils.castView(view, R.id.et_container_no, "field 'etContainerNo'", MyEditText.class);
    etContainerNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", MyEditText.class);
    // Here the container count view is tappable, unlike in the return screen's binder, where the
    // same id is bound display-only.
    view = Utils.findRequiredView(source, R.id.tv_container_num, "field 'tvContainerNum' and method 'onClick'");
    target.tvContainerNum = Utils.castView(view, R.id.tv_container_num, "field 'tvContainerNum'", TextView.class);
    tvContainerNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_psn_info, "field 'tvPsnInfo' and method 'onClick'");
    target.tvPsnInfo = Utils.castView(view, R.id.tv_psn_info, "field 'tvPsnInfo'", TextView.class);
    tvPsnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These four info views and tvFlightInfo are display-only: no listener and no binder field, so
    // unbind only clears them on the fragment.
    target.tvPassagerLevel = Utils.findRequiredViewAsType(source, R.id.tv_passager_level, "field 'tvPassagerLevel'", TextView.class);
    target.tvPrepareDestinstion = Utils.findRequiredViewAsType(source, R.id.tv_prepare_destination, "field 'tvPrepareDestinstion'", TextView.class);
    target.tvPrepareLauchTime = Utils.findRequiredViewAsType(source, R.id.tv_prepare_lauch_time, "field 'tvPrepareLauchTime'", TextView.class);
    target.tvSequence = Utils.findRequiredViewAsType(source, R.id.tv_sequence, "field 'tvSequence'", TextView.class);
    target.tvFlightInfo = Utils.findRequiredViewAsType(source, R.id.tv_flight_info, "field 'tvFlightInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_flight_no, "field 'tvFlightNo' and method 'onClick'");
    target.tvFlightNo = Utils.castView(view, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    tvFlightNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bag_num, "field 'tvBagNum' and method 'onClick'");
    target.tvBagNum = Utils.castView(view, R.id.tv_bag_num, "field 'tvBagNum'", TextView.class);
    tvBagNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bag_return_num, "field 'tvBagReturnNum' and method 'onClick'");
    target.tvBagReturnNum = Utils.castView(view, R.id.tv_bag_return_num, "field 'tvBagReturnNum'", TextView.class);
    tvBagReturnNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_in_flight_info, "field 'tvInFlightInfo' and method 'onClick'");
    target.tvInFlightInfo = Utils.castView(view, R.id.tv_in_flight_info, "field 'tvInFlightInfo'", TextView.class);
    tvInFlightInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_flight_info, "field 'tvNextFlightInfo' and method 'onClick'");
    target.tvNextFlightInfo = Utils.castView(view, R.id.tv_next_flight_info, "field 'tvNextFlightInfo'", TextView.class);
    tvNextFlightInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvContainerLongNo = Utils.findRequiredViewAsType(source, R.id.tv_container_long_no, "field 'tvContainerLongNo'", TextView.class);
    // Both buttons go to the same onClick as the text views; only the view passed in distinguishes
    // reset from confirm.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivBagDetail = Utils.findRequiredViewAsType(source, R.id.iv_bag_detail, "field 'ivBagDetail'", ImageView.class);
    target.bagPickLinear = Utils.findRequiredViewAsType(source, R.id.bag_pick_linear, "field 'bagPickLinear'", LinearLayout.class);
  }

  /**
   * Clears every fragment view field and detaches all eleven listeners, so neither the fragment
   * nor the view tree keeps the other alive. A second call throws because target was already
   * nulled. A subclass overriding this must call this version, as the CallSuper annotation
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    BagPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first. The binder's own View fields still point at the
    // tappable views, so removing the listeners below does not depend on this order.
    target.rlEmptyContainer = null;
    target.llBagInfo = null;
    target.flResult = null;
    target.ivMenu = null;
    target.tvLocation = null;
    target.tvNotice = null;
    target.etContainerNo = null;
    target.etBagNo = null;
    target.tvContainerNum = null;
    target.tvPsnInfo = null;
    target.tvPassagerLevel = null;
    target.tvPrepareDestinstion = null;
    target.tvPrepareLauchTime = null;
    target.tvSequence = null;
    target.tvFlightInfo = null;
    target.tvFlightNo = null;
    target.tvBagNum = null;
    target.tvBagReturnNum = null;
    target.tvInFlightInfo = null;
    target.tvNextFlightInfo = null;
    target.ivResult = null;
    target.ivVip = null;
    target.tvResult = null;
    target.tvContainerLongNo = null;
    target.btnReset = null;
    target.btnOk = null;
    target.ivBagDetail = null;
    target.bagPickLinear = null;

    // Passing null drops the anonymous listener, whose captured target reference would otherwise
    // keep the fragment reachable from the view.
    tvNoticeView.setOnClickListener(null);
    tvNoticeView = null;
    etContainerNoView.setOnClickListener(null);
    etContainerNoView = null;
    tvContainerNumView.setOnClickListener(null);
    tvContainerNumView = null;
    tvPsnInfoView.setOnClickListener(null);
    tvPsnInfoView = null;
    tvFlightNoView.setOnClickListener(null);
    tvFlightNoView = null;
    tvBagNumView.setOnClickListener(null);
    tvBagNumView = null;
    tvBagReturnNumView.setOnClickListener(null);
    tvBagReturnNumView = null;
    tvInFlightInfoView.setOnClickListener(null);
    tvInFlightInfoView = null;
    tvNextFlightInfoView.setOnClickListener(null);
    tvNextFlightInfoView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
