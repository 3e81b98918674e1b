/*
 * Wires a DepartureTransportFragment to its layout. The constructor finds each required view under
 * the given root and stores it in the fragment's fields, then attaches click listeners to the two
 * confirm buttons that forward to the fragment's onClick. unbind must be called once, after the
 * constructor, to null those fields and detach the listeners.
 */
package com.norsavan.ui.newui.departure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DepartureTransportFragment_ViewBinding implements Unbinder {
  private DepartureTransportFragment target;

  /**
   * Kept only so unbind can remove the ok_btn listener; the next field does the same for
   * ok_btn_handover.
   */
  private View view2131297038;

  private View view2131297039;

  @UiThread
  public DepartureTransportFragment_ViewBinding(final DepartureTransportFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    target.tvContainerOk = Utils.findRequiredViewAsType(source, R.id.tv_container_ok, "field 'tvContainerOk'", TextView.class);
    target.tvContainerTotal = Utils.findRequiredViewAsType(source, R.id.tv_container_total, "field 'tvContainerTotal'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    // Utils.findRequiredView throws if the id is absent, so a layout lacking ok_btn fails here
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    view2131297038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // ok_btn_handover has no field on the fragment, and both buttons call the same onClick, which
    // must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.ok_btn_handover, "method 'onClick'");
    view2131297039 = view;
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
    DepartureTransportFragment target = this.target;
    // A second call is rejected, because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDestination = null;
    target.tvContainerOk = null;
    target.tvContainerTotal = null;
    target.recyclerView = null;
    target.cbAll = null;
    target.okBtn = null;

    // Removing the listeners drops each anonymous listener's hold on the fragment captured as
    // target in the constructor.
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
  }
}
