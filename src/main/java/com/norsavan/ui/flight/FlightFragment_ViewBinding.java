/*
 * Connects FlightFragment's view fields to the inflated layout and sends clicks on the date field,
 * search frame and switch icon to its onClick. The constructor looks up each view by id and stores
 * it in the fragment's package-visible fields; ButterKnife's Utils fails with the given
 * description when a required view is missing or has the wrong type. unbind() reverses this a
 * single time, clearing the fields and listeners, and throws on a second call.
 */
package com.norsavan.ui.flight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FlightFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which is how a repeated unbind is detected.
   */
  private FlightFragment target;

  /**
   * These three views are kept so unbind() can remove the click listeners set on them; the
   * fragment's own fields are cleared separately.
   */
  private View etFlightDateView;
  private View flSearchView;
  private View ivSwitchView;

  @UiThread
  public FlightFragment_ViewBinding(FlightFragment target, View source) {
    this.target = target;

    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flight_no, "field 'etFlightNo'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_flight_date, "field 'etFlightDate' and method 'onClick'");
    target.etFlightDate = Utils.castView(view, R.id.et_flight_date, "field 'etFlightDate'", EditText.class);
    etFlightDateView = view;
    // Each click reaches the fragment's onClick wrapped in instrumentation enter and exit calls,
    // and the debouncing base class decides whether doClick runs.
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
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightFragment target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFlightNo = null;
    target.etFlightDate = null;
    target.flSearch = null;
    target.tvLocal = null;
    target.ivSwitch = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.tvTitle5 = null;
    target.tvTitle6 = null;
    target.recyclerView = null;

    // Detaching the listeners stops these views from holding the binding and, through it, the
    // fragment.
    etFlightDateView.setOnClickListener(null);
    etFlightDateView = null;
    flSearchView.setOnClickListener(null);
    flSearchView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
  }
}
