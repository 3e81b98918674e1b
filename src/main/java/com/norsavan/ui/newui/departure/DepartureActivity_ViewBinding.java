/*
 * Connects DepartureActivity's annotated fields and its click handler to views. The constructor
 * looks up the toolbar, flight number field and date field by id, then attaches listeners to four
 * views that all forward to target.onClick, which switches on the view id. References to those
 * four views are kept so that unbind can detach the listeners. unbind clears the target's fields
 * and may run only once.
 */
package com.norsavan.ui.newui.departure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DepartureActivity_ViewBinding implements Unbinder {
  private DepartureActivity target;

  /**
   * Held only so that unbind can remove the click listeners again.
   */
  private View etFlightDateView;
  private View flQueryView;
  private View flShowView;
  private View ibClearView;

  @UiThread
  public DepartureActivity_ViewBinding(DepartureActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartureActivity_ViewBinding(final DepartureActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when the id is missing from the layout, instead of
    // leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flight_no, "field 'etFlightNo'", EditText.class);
    // The date field is both a bound field and a click source, so one lookup feeds both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.et_flight_date, "field 'etFlightDate' and method 'onClick'");
    target.etFlightDate = Utils.castView(view, R.id.et_flight_date, "field 'etFlightDate'", EditText.class);
    etFlightDateView = view;
    // The debouncing listener suppresses rapid repeated clicks. It wraps the activity's onClick in
    // another pair of tracing calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_query, "method 'onClick'");
    flQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_show, "method 'onClick'");
    flShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear, "method 'onClick'");
    ibClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        /**********Traceview***********/
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartureActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etFlightNo = null;
    target.etFlightDate = null;

    // Removing the listeners drops their reference to the activity, since each listener captured
    // target.
    etFlightDateView.setOnClickListener(null);
    etFlightDateView = null;
    flQueryView.setOnClickListener(null);
    flQueryView = null;
    flShowView.setOnClickListener(null);
    flShowView = null;
    ibClearView.setOnClickListener(null);
    ibClearView = null;
  }
}
