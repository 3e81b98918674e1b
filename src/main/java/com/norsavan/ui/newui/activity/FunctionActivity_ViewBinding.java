/*
 * Assigns FunctionActivity's gvFunction from the view tree and clears it on unbind. The lookup
 * throws if gv_function is missing or is not a GridView, and a second unbind throws
 * IllegalStateException.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;

public class FunctionActivity_ViewBinding implements Unbinder {
  private FunctionActivity target;

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target) {
    // Without an explicit root, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target, View source) {
    this.target = target;

    target.gvFunction = Utils.findRequiredViewAsType(source, R.id.gv_function, "field 'gvFunction'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionActivity target = this.target;
    // target is nulled by the first unbind, so this check rejects a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvFunction = null;
  }
}
