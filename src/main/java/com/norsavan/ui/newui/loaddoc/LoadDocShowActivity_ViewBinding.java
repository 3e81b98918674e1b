/*
 * Binds the views of the activity's layout to fields on a LoadDocShowActivity and routes their
 * clicks to its handlers, using Butterknife's Unbinder contract. The constructor looks up each
 * required view by id, assigns most of them to the target's fields and attaches debounced click
 * listeners. Each listener wraps the handler call in NBSActionInstrumentation enter and exit
 * calls. unbind reverses all of it and can run only once per binding, after which the target's
 * view fields are null.
 */
package com.norsavan.ui.newui.loaddoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LoadDocShowActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that it has
   * already run.
   */
  private LoadDocShowActivity target;

  /**
   * Each clickable view is also kept in a field of its own so unbind can detach its listener,
   * including the refresh view, which has no field on the target.
   */
  private View tvBagNumView;

  private View tvContainerNumView;

  private View tvJoinOverTimeView;

  private View tvBagReturnNumView;

  private View btnBagReturnView;

  private View btnFinishView;

  private View tvRefreshView;

  @UiThread
  public LoadDocShowActivity_ViewBinding(LoadDocShowActivity target) {
    // Binds against the window's decor view, so every id lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadDocShowActivity_ViewBinding(final LoadDocShowActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field for that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    target.tvRegNo = Utils.findRequiredViewAsType(source, R.id.tv_reg_no, "field 'tvRegNo'", TextView.class);
    target.tvFlightRoute = Utils.findRequiredViewAsType(source, R.id.tv_flight_route, "field 'tvFlightRoute'", TextView.class);
    target.tvFlightEtd = Utils.findRequiredViewAsType(source, R.id.tv_flight_etd, "field 'tvFlightEtd'", TextView.class);
    target.tvFlightPos = Utils.findRequiredViewAsType(source, R.id.tv_flight_pos, "field 'tvFlightPos'", TextView.class);
    // Fetched once as a plain View, then cast for the field, so the same object receives both the
    // field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_bag_num, "field 'tvBagNum' and method 'onClick'");
    target.tvBagNum = Utils.castView(view, R.id.tv_bag_num, "field 'tvBagNum'", TextView.class);
    tvBagNumView = view;
    // The listener captures the final target parameter, so the view tree keeps a reference to the
    // activity until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Enter is called before the handler runs and exit after it returns, so the
        // instrumentation sees the click around the handler's work.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.actSortedNum = Utils.findRequiredViewAsType(source, R.id.tv_real_num, "field 'actSortedNum'", TextView.class);
    target.tvLoadedNum = Utils.findRequiredViewAsType(source, R.id.tv_loadplane_num, "field 'tvLoadedNum'", TextView.class);
    target.tvAppendNum = Utils.findRequiredViewAsType(source, R.id.tv_append_num, "field 'tvAppendNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_container_num, "field 'tvContainerNum' and method 'onClick'");
    target.tvContainerNum = Utils.castView(view, R.id.tv_container_num, "field 'tvContainerNum'", TextView.class);
    tvContainerNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Unlike the bag and container counts, this view dispatches to onClickView rather than
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_join_over_time, "field 'tvJoinOverTime' and method 'onClickView'");
    target.tvJoinOverTime = Utils.castView(view, R.id.tv_join_over_time, "field 'tvJoinOverTime'", TextView.class);
    tvJoinOverTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickView(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bag_return_num, "field 'tvBagReturnNum' and method 'onClick'");
    target.tvBagReturnNum = Utils.castView(view, R.id.tv_bag_return_num, "field 'tvBagReturnNum'", TextView.class);
    tvBagReturnNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bag_return, "field 'btnBagReturn' and method 'onClick'");
    target.btnBagReturn = Utils.castView(view, R.id.btn_bag_return, "field 'btnBagReturn'", Button.class);
    btnBagReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.expInstalledList = Utils.findRequiredViewAsType(source, R.id.exp_installed_list, "field 'expInstalledList'", ExpandableListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Only a listener is bound here; the refresh view is stored in this class alone and never
    // assigned to the target.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClickView'");
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickView(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadDocShowActivity target = this.target;
    // Calling unbind a second time fails here instead of hitting the nulled listener-view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the target's fields, so it no longer points at
    // the activity once unbind has run.
    this.target = null;

    target.toolbar = null;
    target.tvFlightNo = null;
    target.tvRegNo = null;
    target.tvFlightRoute = null;
    target.tvFlightEtd = null;
    target.tvFlightPos = null;
    target.tvBagNum = null;
    target.actSortedNum = null;
    target.tvLoadedNum = null;
    target.tvAppendNum = null;
    target.tvContainerNum = null;
    target.tvJoinOverTime = null;
    target.tvBagReturnNum = null;
    target.btnBagReturn = null;
    target.expInstalledList = null;
    target.scrollView = null;
    target.btnFinish = null;

    // Removing each listener drops the captured target reference held by the view. Nulling the
    // stored view then releases the view from this binding.
    tvBagNumView.setOnClickListener(null);
    tvBagNumView = null;
    tvContainerNumView.setOnClickListener(null);
    tvContainerNumView = null;
    tvJoinOverTimeView.setOnClickListener(null);
    tvJoinOverTimeView = null;
    tvBagReturnNumView.setOnClickListener(null);
    tvBagReturnNumView = null;
    btnBagReturnView.setOnClickListener(null);
    btnBagReturnView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    // The refresh view is released in the same way as the others, although no field on the target
    // refers to it.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
