/*
 * Wires the views of a RfidRollerBagPickActivity screen into that activity's fields, and routes
 * clicks on ten views to its one onClick(View) handler. The constructor finds each view by id
 * under a root view, casts it and assigns it to the activity. Clickable views are also kept in
 * private fields so unbind can take their listeners off again. The constructor runs on the UI
 * thread once the layout exists; unbind may then be called once, clearing the activity's view
 * fields and releasing every listener.
 */
package com.norsavan.ui.rfid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RfidRollerBagPickActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is non-null between the constructor and unbind, and unbind uses its null
   * value to reject a repeated call.
   */
  private RfidRollerBagPickActivity target;

  /**
   * Each such field stores one view that got a click listener, solely so unbind can detach it. It
   * is null before the constructor reaches that view and after unbind.
   */
  private View view2131297478;

  private View view2131297480;

  private View view2131297381;

  private View view2131297373;

  private View view2131296927;

  private View view2131297418;

  private View view2131297634;

  private View view2131296823;

  private View view2131296431;

  private View view2131296435;

  /**
   * Uses the activity's window decor view as the search root, so setContentView must already have
   * run for the required views to be found.
   */
  @UiThread
  public RfidRollerBagPickActivity_ViewBinding(RfidRollerBagPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups happen at once. A missing id or a view of an unexpected class throws
   * IllegalStateException naming the quoted field, and any fields assigned before the failure keep
   * their values.
   */
  @UiThread
  public RfidRollerBagPickActivity_ViewBinding(final RfidRollerBagPickActivity target, View source) {
    this.target = target;

    // Holds each clickable view before its cast, so one instance serves both the typed activity
    // field and the stored listener reference.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_flight_no, "field 'tvFlightNo' and method 'onClick'");
    target.tvFlightNo = Utils.castView(view, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    view2131297478 = view;
    // The anonymous listener keeps the final target alive through the view until unbind removes
    // it. The debouncing base ignores extra clicks until the main thread has handled the accepted
    // one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Instrumentation enter and exit calls wrap the shared target.onClick. That handler
        // receives the clicked view as p0 and is the same method for all ten clickable views.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flight_route, "field 'tvFlightRoute' and method 'onClick'");
    target.tvFlightRoute = Utils.castView(view, R.id.tv_flight_route, "field 'tvFlightRoute'", TextView.class);
    view2131297480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Title labels get no listener; unbind only clears their fields.
    target.tvBagPickNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_bag_pick_num_title, "field 'tvBagPickNumTitle'", TextView.class);
    target.tvBagBackNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_bag_back_num_title, "field 'tvBagBackNumTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bag_pick_num, "field 'tvBagPickNum' and method 'onClick'");
    target.tvBagPickNum = Utils.castView(view, R.id.tv_bag_pick_num, "field 'tvBagPickNum'", TextView.class);
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bag_back_num, "field 'tvBagBackNum' and method 'onClick'");
    target.tvBagBackNum = Utils.castView(view, R.id.tv_bag_back_num, "field 'tvBagBackNum'", TextView.class);
    view2131297373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The LinearLayout container itself is clickable, and it is cast to its layout class for the
    // activity field.
    view = Utils.findRequiredView(source, R.id.ll_start, "field 'llStart' and method 'onClick'");
    target.llStart = Utils.castView(view, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvContainerType = Utils.findRequiredViewAsType(source, R.id.tv_container_type, "field 'tvContainerType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_container_no, "field 'tvContainerNo' and method 'onClick'");
    target.tvContainerNo = Utils.castView(view, R.id.tv_container_no, "field 'tvContainerNo'", TextView.class);
    view2131297418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scanned_container_num, "field 'tvScannedContainerNum' and method 'onClick'");
    target.tvScannedContainerNum = Utils.castView(view, R.id.tv_scanned_container_num, "field 'tvScannedContainerNum'", TextView.class);
    view2131297634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The bag-number field must be an AutoSoftInputEditText, otherwise the typed lookup throws.
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", AutoSoftInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pick, "field 'pickBtn' and method 'onClick'");
    target.pickBtn = Utils.castView(view, R.id.btn_pick, "field 'pickBtn'", Button.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'resetBtn' and method 'onClick'");
    target.resetBtn = Utils.castView(view, R.id.btn_reset, "field 'resetBtn'", Button.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // okBtn is typed as a TextView here and receives no listener from this class.
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    target.svBackground = Utils.findRequiredViewAsType(source, R.id.sv_background, "field 'svBackground'", ScrollView.class);
    // vLine is stored as a plain View with no cast, so only its presence under source is required.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // tvAlertText is a required text view with no listener, cleared in unbind like the other
    // display fields.
    target.tvAlertText = Utils.findRequiredViewAsType(source, R.id.tv_alert_text, "field 'tvAlertText'", TextView.class);
    // iv_bagno is bound only for its click. No activity field receives it, so view2131296823 is
    // the only reference this class keeps, and it is used only to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_bagno, "method 'onClick'");
    view2131296823 = view;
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
    // Clearing target before touching any field makes a repeated call throw IllegalStateException
    // immediately.
    RfidRollerBagPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the old view hierarchy be collected even while the
    // activity object is still referenced.
    target.title = null;
    target.toolbar = null;
    target.tvFlightNo = null;
    target.tvFlightRoute = null;
    target.tvBagPickNumTitle = null;
    target.tvBagBackNumTitle = null;
    target.tvBagPickNum = null;
    target.tvBagBackNum = null;
    target.llStart = null;
    target.tvContainerType = null;
    target.tvContainerNo = null;
    target.tvScannedContainerNum = null;
    target.etBagNo = null;
    target.pickBtn = null;
    target.resetBtn = null;
    target.okBtn = null;
    target.tvHint = null;
    target.llBackground = null;
    target.svBackground = null;
    target.vLine = null;
    target.tvAlertText = null;

    // Taking off each listener removes the path from the view to the captured activity. All ten
    // fields are non-null here because a constructor that returns normally has set every one of
    // them.
    view2131297478.setOnClickListener(null);
    view2131297478 = null;
    view2131297480.setOnClickListener(null);
    view2131297480 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;
    view2131297373.setOnClickListener(null);
    view2131297373 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
    view2131297634.setOnClickListener(null);
    view2131297634 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
  }
}
