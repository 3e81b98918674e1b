/*
 * Connects UnloadFromAirPlaneSuccessActivity to its layout. It fills the toolbar and title fields
 * and gives the next-batch, review and return buttons click listeners that all call the activity's
 * onClick. unbind reverses every step and may run only once.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class UnloadFromAirPlaneSuccessActivity_ViewBinding implements Unbinder {
  private UnloadFromAirPlaneSuccessActivity target;

  /**
   * Each button is kept so that unbind can remove its listener.
   */
  private View view2131493246;

  private View view2131493245;

  private View view2131493244;

  @UiThread
  public UnloadFromAirPlaneSuccessActivity_ViewBinding(UnloadFromAirPlaneSuccessActivity target) {
    // Uses the window's decor view as the root, so the activity's views must already be inflated
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnloadFromAirPlaneSuccessActivity_ViewBinding(final UnloadFromAirPlaneSuccessActivity target,
                                                       View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails at bind time with an exception whose message uses the
    // quoted field description.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next_batch, "method 'onClick'");
    view2131493246 = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a double tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_review, "method 'onClick'");
    view2131493245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return, "method 'onClick'");
    view2131493244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * A second call throws because target is already null; otherwise the field references and
   * listeners are cleared so the views no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UnloadFromAirPlaneSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;

    view2131493246.setOnClickListener(null);
    view2131493246 = null;
    view2131493245.setOnClickListener(null);
    view2131493245 = null;
    view2131493244.setOnClickListener(null);
    view2131493244 = null;
  }
}
