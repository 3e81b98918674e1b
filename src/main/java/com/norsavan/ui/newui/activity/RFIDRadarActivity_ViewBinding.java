/*
 * Connects RFIDRadarActivity's fields to their views: the toolbar, a gradient progress bar, the
 * flight label, seven luggage labels and the scanned, found and total counts. It also sends clicks
 * on the found view to target.find. The constructor does all the lookups and adds the listener;
 * unbind clears the fields, removes the listener and lets go of the activity. Unbind may be called
 * only once, and a second call throws IllegalStateException.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.norsavan.ui.views.GradationColorVProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RFIDRadarActivity_ViewBinding implements Unbinder {
  private RFIDRadarActivity target;

  /**
   * Kept so that unbind can remove the click listener it added.
   */
  private View tvFoundView;

  @UiThread
  public RFIDRadarActivity_ViewBinding(RFIDRadarActivity target) {
    // Looks up the views in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listener can call find on it.
   */
  @UiThread
  public RFIDRadarActivity_ViewBinding(final RFIDRadarActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has a different type, so the
    // layout must contain every one of these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gradationColorVProgressBar = Utils.findRequiredViewAsType(source, R.id.gradation_v, "field 'gradationColorVProgressBar'", GradationColorVProgressBar.class);
    target.flightNoMachine = Utils.findRequiredViewAsType(source, R.id.flight_info, "field 'flightNoMachine'", TextView.class);
    target.tvLuggage1 = Utils.findRequiredViewAsType(source, R.id.tv_luggage1, "field 'tvLuggage1'", TextView.class);
    target.tvLuggage2 = Utils.findRequiredViewAsType(source, R.id.tv_luggage2, "field 'tvLuggage2'", TextView.class);
    target.tvLuggage3 = Utils.findRequiredViewAsType(source, R.id.tv_luggage3, "field 'tvLuggage3'", TextView.class);
    target.tvLuggage4 = Utils.findRequiredViewAsType(source, R.id.tv_luggage4, "field 'tvLuggage4'", TextView.class);
    target.tvLuggage5 = Utils.findRequiredViewAsType(source, R.id.tv_luggage5, "field 'tvLuggage5'", TextView.class);
    target.tvLuggage6 = Utils.findRequiredViewAsType(source, R.id.tv_luggage6, "field 'tvLuggage6'", TextView.class);
    target.tvLuggage7 = Utils.findRequiredViewAsType(source, R.id.tv_luggage7, "field 'tvLuggage7'", TextView.class);
    target.tvScanedCount = Utils.findRequiredViewAsType(source, R.id.tv_scaned_count, "field 'tvScanedCount'", TextView.class);
    target.tvFoundCount = Utils.findRequiredViewAsType(source, R.id.tv_found_count, "field 'tvFoundCount'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    // tv_found is not stored in a field on the activity; only its click is used.
    view = Utils.findRequiredView(source, R.id.tv_found, "method 'find'");
    tvFoundView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so find
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The NBS enter and exit calls bracket find, so the agent times the whole click handler.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.find(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RFIDRadarActivity target = this.target;
    // target is cleared first, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gradationColorVProgressBar = null;
    target.flightNoMachine = null;
    target.tvLuggage1 = null;
    target.tvLuggage2 = null;
    target.tvLuggage3 = null;
    target.tvLuggage4 = null;
    target.tvLuggage5 = null;
    target.tvLuggage6 = null;
    target.tvLuggage7 = null;
    target.tvScanedCount = null;
    target.tvFoundCount = null;
    target.tvTotalCount = null;

    // Removing the listener drops its hold on the activity, whose find it calls.
    tvFoundView.setOnClickListener(null);
    tvFoundView = null;
  }
}
