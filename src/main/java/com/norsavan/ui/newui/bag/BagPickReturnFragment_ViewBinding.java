/*
 * Connects a BagPickReturnFragment to its layout's views and sends taps on nine of them to the
 * fragment's single onClick method. The constructor finds each view by id, casts it and assigns it
 * to the fragment. Each tappable view also gets a debouncing listener that wraps the call in
 * instrumentation enter and exit calls. The binder keeps its own references to those nine views so
 * that unbind can detach their listeners after nulling the fragment's fields. unbind may run only
 * once per binder.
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

public class BagPickReturnFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which makes any later unbind call throw.
   */
  private BagPickReturnFragment target;

  /**
   * Binder-side references to the nine tappable views only, needed by unbind to remove listeners
   * once the fragment's own fields are cleared.
   */
  private View tvPsnInfoView;
  private View tvFlightNoView;
  private View tvBagNumView;
  private View tvBagReturnNumView;
  private View tvInFlightInfoView;
  private View tvNextFlightInfoView;
  private View tvContainerNoView;
  private View btnReturnContainerView;
  private View btnReturnBagView;

  /**
   * Must run on the UI thread with a source root that contains every listed id. A missing id or a
   * mismatched view class throws and aborts binding midway, leaving earlier fields assigned.
   * Tappable views are looked up into view first so the instance that is stored is the one that
   * gets the listener.
   */
  @UiThread
  public BagPickReturnFragment_ViewBinding(final BagPickReturnFragment target, View source) {
    this.target = target;

    // The bag-number edit field is bound without a listener here.
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", MyEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_psn_info, "field 'tvPsnInfo' and method 'onClick'");
    target.tvPsnInfo = Utils.castView(view, R.id.tv_psn_info, "field 'tvPsnInfo'", TextView.class);
    tvPsnInfoView = view;
    // Ignores a tap that comes too soon after an accepted one, so a double tap triggers onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // Every tappable view in this class calls this one method with itself as p0, so the
        // fragment has to distinguish the sources from that argument.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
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
    // The container-number text view is tappable, while tvContainerNumBefore and tvContainerNum
    // after it are display-only and get no binder field.
    view = Utils.findRequiredView(source, R.id.tv_container_no, "field 'tvContainerNo' and method 'onClick'");
    target.tvContainerNo = Utils.castView(view, R.id.tv_container_no, "field 'tvContainerNo'", TextView.class);
    tvContainerNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvContainerNumBefore = Utils.findRequiredViewAsType(source, R.id.tv_container_num_before, "field 'tvContainerNumBefore'", TextView.class);
    target.tvContainerNum = Utils.findRequiredViewAsType(source, R.id.tv_container_num, "field 'tvContainerNum'", TextView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.flResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'flResult'", FrameLayout.class);
    // The two return buttons share the same onClick as the text views; the view passed in is the
    // only thing that separates them.
    view = Utils.findRequiredView(source, R.id.btn_return_container, "field 'btnReturnContainer' and method 'onClick'");
    target.btnReturnContainer = Utils.castView(view, R.id.btn_return_container, "field 'btnReturnContainer'", Button.class);
    btnReturnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_bag, "field 'btnReturnBag' and method 'onClick'");
    target.btnReturnBag = Utils.castView(view, R.id.btn_return_bag, "field 'btnReturnBag'", Button.class);
    btnReturnBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bagPickLinear = Utils.findRequiredViewAsType(source, R.id.bag_pick_linear, "field 'bagPickLinear'", LinearLayout.class);
    target.llBagInfo = Utils.findRequiredViewAsType(source, R.id.ll_bag_info, "field 'llBagInfo'", LinearLayout.class);
    target.llContainerInfo = Utils.findRequiredViewAsType(source, R.id.ll_container_info, "field 'llContainerInfo'", LinearLayout.class);
    target.rlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'rlEmptyContainer'", RelativeLayout.class);
  }

  /**
   * Nulls all twenty fragment view fields, then detaches the nine listeners, so the fragment can
   * be released. Calling it again throws, since target is already null. Overrides must call this
   * version, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    BagPickReturnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment first is fine because the listener removal below goes through the
    // binder's own View fields, not the fragment's.
    target.etBagNo = null;
    target.tvPsnInfo = null;
    target.tvFlightInfo = null;
    target.tvFlightNo = null;
    target.tvBagNum = null;
    target.tvBagReturnNum = null;
    target.tvInFlightInfo = null;
    target.tvNextFlightInfo = null;
    target.tvContainerNo = null;
    target.tvContainerNumBefore = null;
    target.tvContainerNum = null;
    target.ivResult = null;
    target.tvResult = null;
    target.flResult = null;
    target.btnReturnContainer = null;
    target.btnReturnBag = null;
    target.bagPickLinear = null;
    target.llBagInfo = null;
    target.llContainerInfo = null;
    target.rlEmptyContainer = null;

    // Setting the listener to null frees the anonymous listener, which captured target and would
    // otherwise keep the fragment reachable from the view.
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
    tvContainerNoView.setOnClickListener(null);
    tvContainerNoView = null;
    btnReturnContainerView.setOnClickListener(null);
    btnReturnContainerView = null;
    btnReturnBagView.setOnClickListener(null);
    btnReturnBagView = null;
  }
}
