/*
 * Binds an ArriveCheckActivity to its layout. Required views are looked up by id, checked against
 * the expected type and stored in the activity's fields. Four clickable views (the confirm text,
 * the no-QR text, the right button and the add text) each get a debounced listener, and all four
 * call the same onConfirm. These four views are held only by this binding and not by the activity,
 * so unbind detaches their listeners after nulling the activity fields. unbind works once and
 * throws on a second call.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.views.ClearEditText;

public class ArriveCheckActivity_ViewBinding implements Unbinder {
  private ArriveCheckActivity target;

  /**
   * Click-only views: the activity has no fields for them, so these references are the only way
   * unbind can reach them to remove the listeners.
   */
  private View tvConfirmView;
  private View tvNoQrView;
  private View rightButtonView;
  private View tvAddView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set when this
   * runs.
   */
  @UiThread
  public ArriveCheckActivity_ViewBinding(ArriveCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArriveCheckActivity_ViewBinding(final ArriveCheckActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field name and id differ here: tvTitle is filled from R.id.title, and cetContainerNo below
    // from R.id.cet_luggage_no. Renaming either id in the layout breaks the lookup here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.recyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recycler_container, "field 'recyclerViewContainer'", RecyclerView.class);
    target.llDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_data_container, "field 'llDataContainer'", LinearLayout.class);
    target.llDriver = Utils.findRequiredViewAsType(source, R.id.ll_driver, "field 'llDriver'", LinearLayout.class);
    target.llScanTip = Utils.findRequiredViewAsType(source, R.id.ll_scan_tip, "field 'llScanTip'", LinearLayout.class);
    target.rlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'rlEmptyContainer'", RelativeLayout.class);
    target.llAddContainerInfo = Utils.findRequiredViewAsType(source, R.id.ll_add_container_info, "field 'llAddContainerInfo'", LinearLayout.class);
    target.tvFirstPieceTime = Utils.findRequiredViewAsType(source, R.id.tv_first_piece_time, "field 'tvFirstPieceTime'", TextView.class);
    target.tvLastPieceTime = Utils.findRequiredViewAsType(source, R.id.tv_last_piece_time, "field 'tvLastPieceTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.cetContainerNo = Utils.findRequiredViewAsType(source, R.id.cet_luggage_no, "field 'cetContainerNo'", ClearEditText.class);
    // The description names only the method because no activity field is assigned; a missing id
    // throws with that text.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirm'");
    tvConfirmView = view;
    // Repeated taps are dropped until the main thread's next loop pass, so a double tap does not
    // confirm twice. The instrumentation calls wrap the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirm(p0);
        NBSActionInstrumentation.onClickEventExit();;
      }
    });
    // All four listeners share onConfirm, so the handler must branch on the view it receives.
    // Adding another button means a lookup here, a field above and matching cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.tv_no_qr, "method 'onConfirm'");
    tvNoQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirm(p0);
        NBSActionInstrumentation.onClickEventExit();;
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onConfirm'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirm(p0);
        NBSActionInstrumentation.onClickEventExit();;
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onConfirm'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirm(p0);
        NBSActionInstrumentation.onClickEventExit();;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArriveCheckActivity target = this.target;
    // A null target means unbind already ran; throwing here keeps the listener cleanup from
    // running on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.recyclerViewContainer = null;
    target.llDataContainer = null;
    target.llDriver = null;
    target.llScanTip = null;
    target.rlEmptyContainer = null;
    target.llAddContainerInfo = null;
    target.tvFirstPieceTime = null;
    target.tvLastPieceTime = null;
    target.tvName = null;
    target.tvNumber = null;
    target.cetContainerNo = null;

    // Done after the fields are nulled, because only these binding fields still reach the click
    // views. Detaching the listeners releases the activity they captured.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvNoQrView.setOnClickListener(null);
    tvNoQrView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
