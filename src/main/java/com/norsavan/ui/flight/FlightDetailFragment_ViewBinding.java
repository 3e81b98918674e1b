/*
 * Binds a FlightDetailFragment's views to its fields and hooks two of them to its onClick, then
 * undoes both in unbind. The constructor finds each id under source and casts it to the field's
 * type, keeping the two clickable views in view2131297376 and view2131297689 so their listeners
 * can be removed later. Clicks pass through a debouncing listener and trace instrumentation before
 * reaching the fragment. unbind clears target, nulls every bound field and detaches the listeners;
 * it may run only once per binding.
 */
package com.norsavan.ui.flight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * One instance per bound fragment; it holds the fragment until unbind and owns the two click
 * listeners.
 */
public class FlightDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FlightDetailFragment target;

  /**
   * The tv_bag_count view, kept so unbind can remove its click listener.
   */
  private View view2131297376;

  /**
   * The tv_view_chugang view, kept for the same reason.
   */
  private View view2131297689;

  @UiThread
  public FlightDetailFragment_ViewBinding(final FlightDetailFragment target, View source) {
    this.target = target;

    // Reused for the two views that need a click listener as well as a field.
    View view;
    target.tvFlightCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_close_time, "field 'tvFlightCloseTime'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tvFlightDepartureName = Utils.findRequiredViewAsType(source, R.id.tv_flight_departure_name, "field 'tvFlightDepartureName'", TextView.class);
    target.tvFlightDepartureTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_departure_time, "field 'tvFlightDepartureTime'", TextView.class);
    target.tvCheckInCounter = Utils.findRequiredViewAsType(source, R.id.tv_check_in_counter, "field 'tvCheckInCounter'", TextView.class);
    target.tvFlightGate = Utils.findRequiredViewAsType(source, R.id.tv_flight_gate, "field 'tvFlightGate'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tvFlightDestinationName = Utils.findRequiredViewAsType(source, R.id.tv_flight_destination_name, "field 'tvFlightDestinationName'", TextView.class);
    target.tvFlightDestinationTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_destination_time, "field 'tvFlightDestinationTime'", TextView.class);
    target.tvBagConveyor = Utils.findRequiredViewAsType(source, R.id.tv_bag_conveyor, "field 'tvBagConveyor'", TextView.class);
    target.tvAirportOut = Utils.findRequiredViewAsType(source, R.id.tv_airport_out, "field 'tvAirportOut'", TextView.class);
    target.tvInFlightInfo = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_info, "field 'tvInFlightInfo'", TextView.class);
    target.tvInFlightState = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_state, "field 'tvInFlightState'", TextView.class);
    target.tvNextFlightInfo = Utils.findRequiredViewAsType(source, R.id.tv_next_flight_info, "field 'tvNextFlightInfo'", TextView.class);
    target.tvNextFlightState = Utils.findRequiredViewAsType(source, R.id.tv_next_flight_state, "field 'tvNextFlightState'", TextView.class);
    // Looked up untyped first so the same view can be cast for the field and also stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_bag_count, "field 'tvBagCount' and method 'onClick'");
    target.tvBagCount = Utils.castView(view, R.id.tv_bag_count, "field 'tvBagCount'", TextView.class);
    view2131297376 = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls bracket the handler for the instrumentation; exit runs only if
        // onClick returns normally.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // Both listeners call the same target.onClick, so the clicked view p0 is the only thing
        // that tells the two clicks apart.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    target.tvBagPickNum = Utils.findRequiredViewAsType(source, R.id.tv_bag_pick_num, "field 'tvBagPickNum'", TextView.class);
    target.tvBagUnpickNum = Utils.findRequiredViewAsType(source, R.id.tv_bag_unpick_num, "field 'tvBagUnpickNum'", TextView.class);
    target.tvBagTransitNum = Utils.findRequiredViewAsType(source, R.id.tv_bag_transit_num, "field 'tvBagTransitNum'", TextView.class);
    target.tvBagVipNum = Utils.findRequiredViewAsType(source, R.id.tv_bag_vip_num, "field 'tvBagVipNum'", TextView.class);
    target.tvContainerSummary = Utils.findRequiredViewAsType(source, R.id.tv_container_summary, "field 'tvContainerSummary'", TextView.class);
    target.tvT1Value = Utils.findRequiredViewAsType(source, R.id.tv_t1_value, "field 'tvT1Value'", TextView.class);
    target.tvS1Value = Utils.findRequiredViewAsType(source, R.id.tv_s1_value, "field 'tvS1Value'", TextView.class);
    target.tvSY = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tvSY'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llT1S1Container = Utils.findRequiredViewAsType(source, R.id.ll_t1_s1_container, "field 'llT1S1Container'", LinearLayout.class);
    target.llInFlightInfo = Utils.findRequiredViewAsType(source, R.id.ll_in_flight_info, "field 'llInFlightInfo'", LinearLayout.class);
    target.llNextFlightInfo = Utils.findRequiredViewAsType(source, R.id.ll_next_flight_info, "field 'llNextFlightInfo'", LinearLayout.class);
    target.llT1S1LuggageContainer = Utils.findRequiredViewAsType(source, R.id.ll_t1_s1_luggage_container, "field 'llT1S1LuggageContainer'", LinearLayout.class);
    target.tvT1LuggageValue = Utils.findRequiredViewAsType(source, R.id.tv_t1_luggage_value, "field 'tvT1LuggageValue'", TextView.class);
    target.tvS1LuggageValue = Utils.findRequiredViewAsType(source, R.id.tv_s1_luggage_value, "field 'tvS1LuggageValue'", TextView.class);
    target.tvOtherLuggageValue = Utils.findRequiredViewAsType(source, R.id.tv_other_luggage_value, "field 'tvOtherLuggageValue'", TextView.class);
    // Same pattern as tv_bag_count: cast field, stored view and a debounced click listener.
    view = Utils.findRequiredView(source, R.id.tv_view_chugang, "field 'tvViewChugang' and method 'onClick'");
    target.tvViewChugang = Utils.castView(view, R.id.tv_view_chugang, "field 'tvViewChugang'", TextView.class);
    view2131297689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
  }

  /**
   * Must be called at most once; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FlightDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment and any repeat call
    // fails at the check above.
    this.target = null;

    // Nulling every field drops the fragment's references to its views; the fragment must not use
    // them after this.
    target.tvFlightCloseTime = null;
    target.iv1 = null;
    target.tvFlightDepartureName = null;
    target.tvFlightDepartureTime = null;
    target.tvCheckInCounter = null;
    target.tvFlightGate = null;
    target.iv2 = null;
    target.tvFlightDestinationName = null;
    target.tvFlightDestinationTime = null;
    target.tvBagConveyor = null;
    target.tvAirportOut = null;
    target.tvInFlightInfo = null;
    target.tvInFlightState = null;
    target.tvNextFlightInfo = null;
    target.tvNextFlightState = null;
    target.tvBagCount = null;
    target.tvBagPickNum = null;
    target.tvBagUnpickNum = null;
    target.tvBagTransitNum = null;
    target.tvBagVipNum = null;
    target.tvContainerSummary = null;
    target.tvT1Value = null;
    target.tvS1Value = null;
    target.tvSY = null;
    target.recyclerView = null;
    target.llT1S1Container = null;
    target.llInFlightInfo = null;
    target.llNextFlightInfo = null;
    target.llT1S1LuggageContainer = null;
    target.tvT1LuggageValue = null;
    target.tvS1LuggageValue = null;
    target.tvOtherLuggageValue = null;
    target.tvViewChugang = null;

    // Removing the listeners releases their hold on target, which each anonymous listener
    // captured.
    view2131297376.setOnClickListener(null);
    view2131297376 = null;
    view2131297689.setOnClickListener(null);
    view2131297689 = null;
  }
}
