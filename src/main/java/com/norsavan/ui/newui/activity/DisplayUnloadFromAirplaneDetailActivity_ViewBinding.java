/*
 * Connects DisplayUnloadFromAirplaneDetailActivity's view fields to views found under a root view
 * and sends tv_tracker clicks to bindOnClick; unbind reverses all of this. Every lookup is
 * required, so construction must happen after setContentView has put these ids on screen. unbind
 * may run only once.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DisplayUnloadFromAirplaneDetailActivity_ViewBinding implements Unbinder {
  private DisplayUnloadFromAirplaneDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from this view.
   */
  private View trackerView;

  @UiThread
  public DisplayUnloadFromAirplaneDetailActivity_ViewBinding(
      DisplayUnloadFromAirplaneDetailActivity target) {
    // With no explicit root, lookups search the window's decor view, which holds the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisplayUnloadFromAirplaneDetailActivity_ViewBinding(
      final DisplayUnloadFromAirplaneDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class;
    // the quoted field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flightNoTv = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'flightNoTv'", TextView.class);
    target.flightDateTv = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'flightDateTv'", TextView.class);
    target.carNumTv = Utils.findRequiredViewAsType(source, R.id.car_num_tv, "field 'carNumTv'", TextView.class);
    target.containerNumTv = Utils.findRequiredViewAsType(source, R.id.container_num_tv, "field 'containerNumTv'", TextView.class);
    target.containerInfoLl = Utils.findRequiredViewAsType(source, R.id.container_info_ll, "field 'containerInfoLl'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_tracker, "method 'bindOnClick'");
    trackerView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens the tracker screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.bindOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayUnloadFromAirplaneDetailActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.flightNoTv = null;
    target.flightDateTv = null;
    target.carNumTv = null;
    target.containerNumTv = null;
    target.containerInfoLl = null;

    // Removing the listener releases the activity reference held by the anonymous listener.
    trackerView.setOnClickListener(null);
    trackerView = null;
  }
}
