/*
 * Binds a FlightTrackFragment's view fields to the views found by resource id in a source layout,
 * and wires click listeners on three of them. The constructor does all lookups and assignments at
 * once. Butter Knife's required-view helpers fail right away if a view is absent or has the wrong
 * type. All three clickable views call the fragment's single onClick, with instrumentation enter
 * and exit calls around it. unbind reverses every assignment and may run only once per binding.
 */
package com.norsavan.ui.flight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FlightTrackFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here also marks this binding as already released.
   */
  private FlightTrackFragment target;

  /**
   * Keeps the clickable view so unbind can detach its listener later; the field name is used as it
   * stands.
   */
  private View view2131296704;

  private View view2131297447;

  private View view2131296647;

  @UiThread
  public FlightTrackFragment_ViewBinding(final FlightTrackFragment target, View source) {
    this.target = target;

    View view;
    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flight_no, "field 'etFlightNo'", EditText.class);
    // The view is fetched first and cast after, because the same instance must both fill the field
    // and receive the click listener.
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onClick'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    view2131296704 = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so the fragment's onClick does
    // not fire twice from one tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls bracket the fragment's handler for tracing; if onClick throws,
        // the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
    target.tvFlightRoute = Utils.findRequiredViewAsType(source, R.id.tv_flight_route, "field 'tvFlightRoute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    view2131297447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvFlightEtd = Utils.findRequiredViewAsType(source, R.id.tv_flight_etd, "field 'tvFlightEtd'", TextView.class);
    target.tvFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_time, "field 'tvFlightTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_flight_date, "field 'etFlightDate' and method 'onClick'");
    target.etFlightDate = Utils.castView(view, R.id.et_flight_date, "field 'etFlightDate'", EditText.class);
    view2131296647 = view;
    // All three listeners forward to the same target.onClick, so the fragment tells the views
    // apart by their ids.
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
    FlightTrackFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFlightNo = null;
    target.flSearch = null;
    target.tvFlightNo = null;
    target.tvFlightDate = null;
    target.tvFlightRoute = null;
    target.tvDetail = null;
    target.tvFlightEtd = null;
    target.tvFlightTime = null;
    target.recyclerView = null;
    target.etFlightDate = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep the
    // anonymous listener, which captures the fragment.
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131297447.setOnClickListener(null);
    view2131297447 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
  }
}
