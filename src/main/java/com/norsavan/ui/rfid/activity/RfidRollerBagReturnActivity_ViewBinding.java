/*
 * Binds the views of a roller-bag return screen to fields of RfidRollerBagReturnActivity and
 * routes three clicks to that activity's onClick, using Butter Knife. The constructor fills the
 * activity's fields and attaches listeners. unbind() undoes this, and may run only once. The three
 * clickable views are kept here only so unbind can detach their listeners.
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

public class RfidRollerBagReturnActivity_ViewBinding implements Unbinder {
  private RfidRollerBagReturnActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the activity gets its own reference
   * through pickBtn.
   */
  private View pickBtnView;

  private View llStartView;

  private View btnBagReturnAllView;

  @UiThread
  public RfidRollerBagReturnActivity_ViewBinding(RfidRollerBagReturnActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RfidRollerBagReturnActivity_ViewBinding(final RfidRollerBagReturnActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, and the quoted description goes into that
    // error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", AutoSoftInputEditText.class);
    // Found and cast in two steps because this one view both fills a field and gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_pick, "field 'pickBtn' and method 'onClick'");
    target.pickBtn = Utils.castView(view, R.id.btn_pick, "field 'pickBtn'", Button.class);
    pickBtnView = view;
    // The debouncing listener drops rapid repeat clicks, and the enter and exit calls bracket the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    target.svBackground = Utils.findRequiredViewAsType(source, R.id.sv_background, "field 'svBackground'", ScrollView.class);
    // This view gets a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onClick'");
    llStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // All three listeners call the same onClick, which can tell them apart only by the View it
    // receives.
    view = Utils.findRequiredView(source, R.id.btn_bag_return_all, "method 'onClick'");
    btnBagReturnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RfidRollerBagReturnActivity target = this.target;
    // Because target is cleared just below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.etBagNo = null;
    target.pickBtn = null;
    target.okBtn = null;
    target.tvHint = null;
    target.llBackground = null;
    target.svBackground = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    pickBtnView.setOnClickListener(null);
    pickBtnView = null;
    llStartView.setOnClickListener(null);
    llStartView = null;
    btnBagReturnAllView.setOnClickListener(null);
    btnBagReturnAllView = null;
  }
}
