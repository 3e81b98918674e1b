/*
 * Connects the activity's annotated fields and click handler to the views of its layout, and
 * detaches them again. The constructor looks up each required view and stores it in the activity's
 * field. For the four clickable views it also installs a debouncing listener that forwards to
 * ContainerSetActivity.onClick. unbind reverses all of this once, clearing fields and listeners.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ContainerSetActivity_ViewBinding implements Unbinder {
  private ContainerSetActivity target;

  private View tvContainerClassView;
  private View tvContainerCarrierView;
  private View tvContainerTypeView;
  private View btnOkView;

  /**
   * Uses the window's decor view as the root, so the ids are searched in the whole activity
   * layout.
   */
  @UiThread
  public ContainerSetActivity_ViewBinding(ContainerSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContainerSetActivity_ViewBinding(final ContainerSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout; the
    // text names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_container_class, "field 'tvContainerClass' and method 'onClick'");
    target.tvContainerClass = Utils.castView(view, R.id.tv_container_class, "field 'tvContainerClass'", TextView.class);
    tvContainerClassView = view;
    // The debouncing listener collapses rapid repeated taps. Each accepted tap is wrapped in
    // tracing calls and passed to the shared onClick switch, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etContainerCode = Utils.findRequiredViewAsType(source, R.id.et_container_code, "field 'etContainerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_container_carrier, "field 'tvContainerCarrier' and method 'onClick'");
    target.tvContainerCarrier = Utils.castView(view, R.id.tv_container_carrier, "field 'tvContainerCarrier'", TextView.class);
    tvContainerCarrierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.llCarrierContainer = Utils.findRequiredViewAsType(source, R.id.ll_carrier_container, "field 'llCarrierContainer'", LinearLayout.class);
    target.llContainNoContainer = Utils.findRequiredViewAsType(source, R.id.ll_container_no_container, "field 'llContainNoContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_container_type, "field 'tvContainerType' and method 'onClick'");
    target.tvContainerType = Utils.castView(view, R.id.tv_container_type, "field 'tvContainerType'", TextView.class);
    tvContainerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.rvFastSelect = Utils.findRequiredViewAsType(source, R.id.rv_fast_select, "field 'rvFastSelect'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The confirm button has no field, only the click binding, so its view is kept solely so that
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContainerSetActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContainerClass = null;
    target.etContainerCode = null;
    target.tvContainerCarrier = null;
    target.llCarrierContainer = null;
    target.llContainNoContainer = null;
    target.tvContainerType = null;
    target.rvFastSelect = null;
    target.toolbar = null;

    // Removing the listeners means the views no longer hold references back to the activity
    // through the anonymous classes.
    tvContainerClassView.setOnClickListener(null);
    tvContainerClassView = null;
    tvContainerCarrierView.setOnClickListener(null);
    tvContainerCarrierView = null;
    tvContainerTypeView.setOnClickListener(null);
    tvContainerTypeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
