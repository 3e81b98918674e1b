/*
 * Binds BagListFragment's search field, search button, four check boxes, count text, sort
 * controls, type spinner, in-flight title row and list to views under a given root, and routes
 * clicks on eight of these views to the fragment's single onClick. The constructor does the
 * lookups and attaches the listeners. unbind nulls the fragment's fields, detaches every listener
 * and refuses a second call. There is only a constructor taking an explicit root, so the caller
 * must supply the fragment's inflated view.
 */
package com.norsavan.ui.newui.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BagListFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings were already cleared.
   */
  private BagListFragment target;

  /**
   * One field per clickable view, kept so unbind can remove its listener. These hold the same
   * views as the fragment's fields, except flSelectTypeView, which has no field in the fragment.
   */
  private View flSearchView;

  private View tvTb1View;

  private View tvTb2View;

  private View tvTb3View;

  private View tvTb4View;

  private View flSortSerialView;

  private View flSortInFlightView;

  private View flSelectTypeView;

  @UiThread
  public BagListFragment_ViewBinding(final BagListFragment target, View source) {
    this.target = target;

    View view;
    // Bound as a field only, with no listener.
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", AutoSoftInputEditText.class);
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onClick'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    // tvTb1 to tvTb4 are cast to CheckBox. A click on any of them goes through the same onClick,
    // so the fragment must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_tb_1, "field 'tvTb1' and method 'onClick'");
    target.tvTb1 = Utils.castView(view, R.id.tv_tb_1, "field 'tvTb1'", CheckBox.class);
    tvTb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tb_2, "field 'tvTb2' and method 'onClick'");
    target.tvTb2 = Utils.castView(view, R.id.tv_tb_2, "field 'tvTb2'", CheckBox.class);
    tvTb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tb_3, "field 'tvTb3' and method 'onClick'");
    target.tvTb3 = Utils.castView(view, R.id.tv_tb_3, "field 'tvTb3'", CheckBox.class);
    tvTb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tb_4, "field 'tvTb4' and method 'onClick'");
    target.tvTb4 = Utils.castView(view, R.id.tv_tb_4, "field 'tvTb4'", CheckBox.class);
    tvTb4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    // Field only, with no click handling; the same holds for spType, llInFlightTitle and
    // recyclerView below.
    target.tvBagCount = Utils.findRequiredViewAsType(source, R.id.tv_bag_count, "field 'tvBagCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_sort_serial, "field 'flSortSerial' and method 'onClick'");
    target.flSortSerial = Utils.castView(view, R.id.fl_sort_serial, "field 'flSortSerial'", FrameLayout.class);
    flSortSerialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    target.spType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.fl_sort_in_flight, "field 'flSortInFlight' and method 'onClick'");
    target.flSortInFlight = Utils.castView(view, R.id.fl_sort_in_flight, "field 'flSortInFlight'", FrameLayout.class);
    flSortInFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    target.llInFlightTitle = Utils.findRequiredViewAsType(source, R.id.ll_in_flight_title, "field 'llInFlightTitle'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // This view gets a listener but no fragment field, so only this binding holds it; its clicks
    // still reach onClick like the others.
    view = Utils.findRequiredView(source, R.id.fl_select_type, "method 'onClick'");
    flSelectTypeView = view;
    // Debounced like the others: rapid repeats are filtered, and each accepted click is wrapped in
    // tracing enter and exit calls.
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
    // Clearing target before anything else makes a second unbind throw instead of running twice.
    BagListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to these views, so any later read of these
    // fields sees null.
    target.etBagNo = null;
    target.flSearch = null;
    target.tvTb1 = null;
    target.tvTb2 = null;
    target.tvTb3 = null;
    target.tvTb4 = null;
    target.tvBagCount = null;
    target.flSortSerial = null;
    target.spType = null;
    target.flSortInFlight = null;
    target.llInFlightTitle = null;
    target.recyclerView = null;

    // Detaching releases each anonymous listener's captured reference to the fragment; these eight
    // listeners match the eight clickable views bound in the constructor.
    flSearchView.setOnClickListener(null);
    flSearchView = null;
    tvTb1View.setOnClickListener(null);
    tvTb1View = null;
    tvTb2View.setOnClickListener(null);
    tvTb2View = null;
    tvTb3View.setOnClickListener(null);
    tvTb3View = null;
    tvTb4View.setOnClickListener(null);
    tvTb4View = null;
    flSortSerialView.setOnClickListener(null);
    flSortSerialView = null;
    flSortInFlightView.setOnClickListener(null);
    flSortInFlightView = null;
    flSelectTypeView.setOnClickListener(null);
    flSelectTypeView = null;
  }
}
