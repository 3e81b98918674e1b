/*
 * Wires a MarkStrandedActivity to its layout. The constructor looks up each required view by
 * resource id and stores it in the activity's fields. It also attaches debounced click listeners
 * to the search frame and the recall row, and both call the activity's single onClick. unbind
 * undoes this: it nulls every field it set and detaches the two listeners, and it may run only
 * once per binding. The views must already exist when binding starts, because every lookup is
 * required and a missing id or wrong type stops binding with an exception naming the field.
 */
package com.norsavan.ui.irregularity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MarkStrandedActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private MarkStrandedActivity target;

  /**
   * Kept here so unbind can remove the listener; the activity's own flSearch field is nulled
   * separately, so it cannot be used for that.
   */
  private View flSearchView;
  private View llRecallView;

  /**
   * Binds against the window's decor view, so the ids are searched across the whole window; before
   * the content view is set, the first required lookup fails.
   */
  @UiThread
  public MarkStrandedActivity_ViewBinding(MarkStrandedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view tree that holds all listed ids. Fields are filled in the order
   * written, so an exception partway leaves the earlier fields set and the later ones null.
   */
  @UiThread
  public MarkStrandedActivity_ViewBinding(final MarkStrandedActivity target, View source) {
    this.target = target;

    View view;
    target.buttonContainerTabOne = Utils.findRequiredViewAsType(source, R.id.button_container_tab_one, "field 'buttonContainerTabOne'", RadioButton.class);
    target.buttonContainerTabTwo = Utils.findRequiredViewAsType(source, R.id.button_container_tab_two, "field 'buttonContainerTabTwo'", RadioButton.class);
    target.buttonContainerTab3 = Utils.findRequiredViewAsType(source, R.id.button_container_tab_3, "field 'buttonContainerTab3'", RadioButton.class);
    target.buttonContainerTab4 = Utils.findRequiredViewAsType(source, R.id.button_container_tab_4, "field 'buttonContainerTab4'", RadioButton.class);
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", EditText.class);
    // One lookup serves both the field and the listener, and the description names both, so a
    // failure message points at either binding.
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onClick'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread's next loop pass, so a quick double tap runs onClick once. The enter and exit calls
    // bracket the handler for click instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();;
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recall, "field 'llRecall' and method 'onClick'");
    target.llRecall = Utils.castView(view, R.id.ll_recall, "field 'llRecall'", LinearLayout.class);
    llRecallView = view;
    // Same handler as the search frame, so onClick must tell the two apart by the view it
    // receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();;
      }
    });
    target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    target.tvRegType = Utils.findRequiredViewAsType(source, R.id.tv_reg_type, "field 'tvRegType'", TextView.class);
    target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
    target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tv_departure, "field 'tvDeparture'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    target.tvEtd = Utils.findRequiredViewAsType(source, R.id.tv_etd, "field 'tvEtd'", TextView.class);
    target.tvEta = Utils.findRequiredViewAsType(source, R.id.tv_eta, "field 'tvEta'", TextView.class);
    target.tvEtaDiff = Utils.findRequiredViewAsType(source, R.id.tv_eta_diff, "field 'tvEtaDiff'", TextView.class);
    target.tvInFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_no, "field 'tvInFlightNo'", TextView.class);
    target.tvInFlightRoute = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_route, "field 'tvInFlightRoute'", TextView.class);
    target.tvInFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_date, "field 'tvInFlightDate'", TextView.class);
    target.tvInFlightTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_time_title, "field 'tvInFlightTimeTitle'", TextView.class);
    target.tvInFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_time, "field 'tvInFlightTime'", TextView.class);
    target.tvMct = Utils.findRequiredViewAsType(source, R.id.tv_mct, "field 'tvMct'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.rgFlag = Utils.findRequiredViewAsType(source, R.id.rg_flag, "field 'rgFlag'", RadioGroup.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.llNothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'llNothing'", LinearLayout.class);
    target.llFlightInfo = Utils.findRequiredViewAsType(source, R.id.ll_flight_info, "field 'llFlightInfo'", LinearLayout.class);
    // Bound as a plain View without a type check, so any widget carrying this id is accepted; the
    // same holds for vInFlightInfoLine below.
    target.vFlightInfoLine = Utils.findRequiredView(source, R.id.v_flight_info_line, "field 'vFlightInfoLine'");
    target.tvInFlightTitle = Utils.findRequiredViewAsType(source, R.id.tv_in_flight_title, "field 'tvInFlightTitle'", TextView.class);
    target.vInFlightInfoLine = Utils.findRequiredView(source, R.id.v_in_flight_info_line, "field 'vInFlightInfoLine'");
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
  }

  /**
   * The target reference is cleared first, so a repeated call throws IllegalStateException instead
   * of nulling fields twice. CallSuper requires any override to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarkStrandedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContainerTabOne = null;
    target.buttonContainerTabTwo = null;
    target.buttonContainerTab3 = null;
    target.buttonContainerTab4 = null;
    target.etBagNo = null;
    target.flSearch = null;
    target.llRecall = null;
    target.tvFlightNo = null;
    target.tvRegType = null;
    target.tvFlightDate = null;
    target.tvDeparture = null;
    target.tvDestination = null;
    target.tvEtd = null;
    target.tvEta = null;
    target.tvEtaDiff = null;
    target.tvInFlightNo = null;
    target.tvInFlightRoute = null;
    target.tvInFlightDate = null;
    target.tvInFlightTimeTitle = null;
    target.tvInFlightTime = null;
    target.tvMct = null;
    target.toolbar = null;
    target.title = null;
    target.tvLeftTime = null;
    target.rgFlag = null;
    target.tvResult = null;
    target.llResult = null;
    target.llNothing = null;
    target.llFlightInfo = null;
    target.vFlightInfoLine = null;
    target.tvInFlightTitle = null;
    target.vInFlightInfoLine = null;
    target.ivResult = null;

    // Each anonymous listener captures target through the final constructor parameter, so removing
    // them stops the views from keeping the activity reachable after unbind.
    flSearchView.setOnClickListener(null);
    flSearchView = null;
    llRecallView.setOnClickListener(null);
    llRecallView = null;
  }
}
