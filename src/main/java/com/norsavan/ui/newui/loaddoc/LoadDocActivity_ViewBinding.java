/*
 * Binds LoadDocActivity's views and clicks. The constructor stores the toolbar, both text fields
 * and the history list in the activity, and routes clicks on the date field, the query frame and
 * the clear button to the activity's single onClick. unbind, called once later, nulls those fields
 * and removes the three listeners.
 */
package com.norsavan.ui.newui.loaddoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LoadDocActivity_ViewBinding implements Unbinder {
  private LoadDocActivity target;

  private View view2131296647;

  private View view2131296775;

  private View view2131296701;

  @UiThread
  public LoadDocActivity_ViewBinding(LoadDocActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadDocActivity_ViewBinding(final LoadDocActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFlightNo = Utils.findRequiredViewAsType(source, R.id.et_flight_no, "field 'etFlightNo'", EditText.class);
    // et_flight_date is both a field and a click target, so it is found once and then cast to
    // EditText.
    view = Utils.findRequiredView(source, R.id.et_flight_date, "field 'etFlightDate' and method 'onClick'");
    target.etFlightDate = Utils.castView(view, R.id.et_flight_date, "field 'etFlightDate'", EditText.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'historyRecycler'", RecyclerView.class);
    // fl_query and ib_clear only take clicks; their views are kept in fields just so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.fl_query, "method 'onClick'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear, "method 'onClick'");
    view2131296775 = view;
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
    LoadDocActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etFlightNo = null;
    target.etFlightDate = null;
    target.historyRecycler = null;

    // Detaching the listeners stops later clicks from reaching an activity whose bound fields are
    // now null.
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
  }
}
