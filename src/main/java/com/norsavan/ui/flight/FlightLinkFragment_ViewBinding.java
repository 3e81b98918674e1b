/*
 * Connects FlightLinkFragment's view fields to its inflated layout, including the radio group,
 * summary texts, title rows and list. Clicks on the date field and the search frame go to the
 * fragment's onClick. The constructor requires every listed view to be present with the stated
 * type. unbind() clears the fields and the two listeners a single time.
 */
package com.norsavan.ui.flight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FlightLinkFragment_ViewBinding implements Unbinder {
  private FlightLinkFragment target;

  /**
   * Only these two views get click listeners, so only they are kept for unbind() to detach.
   */
  private View etFlightDateView;
  private View flSearchView;

  @UiThread
  public FlightLinkFragment_ViewBinding(FlightLinkFragment target, View source) {
    this.target = target;

    target.rgFlag = Utils.findRequiredViewAsType(source, R.id.rg_flag, "field 'rgFlag'", RadioGroup.class);
    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flight_no, "field 'etFlightNo'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_flight_date, "field 'etFlightDate' and method 'onClick'");
    target.etFlightDate = Utils.castView(view, R.id.et_flight_date, "field 'etFlightDate'", EditText.class);
    etFlightDateView = view;
    // The click is wrapped in instrumentation enter and exit calls around the fragment's handler,
    // the same as for the search frame below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onClick'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_time, "field 'tvFlightTime'", TextView.class);
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    target.tvBagSummary = Utils.findRequiredViewAsType(source, R.id.tv_bag_summary, "field 'tvBagSummary'", TextView.class);
    target.llInFlightTitle = Utils.findRequiredViewAsType(source, R.id.ll_in_flight_title, "field 'llInFlightTitle'", LinearLayout.class);
    target.llOutFlightTitle = Utils.findRequiredViewAsType(source, R.id.ll_out_flight_title, "field 'llOutFlightTitle'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightLinkFragment target = this.target;
    // target becomes null on the first unbind, so any later call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgFlag = null;
    target.etFlightNo = null;
    target.etFlightDate = null;
    target.flSearch = null;
    target.tvFlightTime = null;
    target.tvStatistics = null;
    target.tvBagSummary = null;
    target.llInFlightTitle = null;
    target.llOutFlightTitle = null;
    target.recyclerView = null;

    // The listeners hold the fragment through target, so removing them drops those references from
    // the views.
    etFlightDateView.setOnClickListener(null);
    etFlightDateView = null;
    flSearchView.setOnClickListener(null);
    flSearchView = null;
  }
}
