/*
 * Connects DepartureConfirmFragment to its inflated layout. The constructor looks up the four text
 * views and three buttons and stores the text views in the fragment's fields; unbind later
 * releases them. A missing view makes the required-view lookup fail at bind time, not at first
 * use. Each button gets a debouncing listener that forwards to the fragment's onClick inside
 * instrumentation enter and exit calls.
 */
package com.norsavan.ui.newui.departure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DepartureConfirmFragment_ViewBinding implements Unbinder {
  private DepartureConfirmFragment target;

  /**
   * The button views are kept so that unbind can detach their listeners.
   */
  private View view2131297038;

  private View view2131297027;

  private View view2131297208;

  @UiThread
  public DepartureConfirmFragment_ViewBinding(final DepartureConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.etActSortCount = Utils.findRequiredViewAsType(source, R.id.et_act_sort_count, "field 'etActSortCount'", TextView.class);
    target.actContainerCountTv = Utils.findRequiredViewAsType(source, R.id.act_container_count_tv, "field 'actContainerCountTv'", TextView.class);
    target.containerInfoTv = Utils.findRequiredViewAsType(source, R.id.container_info_tv, "field 'containerInfoTv'", TextView.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    view2131297038 = view;
    // All three buttons route to the same fragment onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_barcode_btn, "method 'onClick'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.self_btn, "method 'onClick'");
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartureConfirmFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etActSortCount = null;
    target.actContainerCountTv = null;
    target.containerInfoTv = null;
    target.resultText = null;

    // Each listener captures the fragment, so detaching them stops the buttons from holding on to
    // it.
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
  }
}
