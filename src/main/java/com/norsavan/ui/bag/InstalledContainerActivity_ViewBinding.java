/*
 * Binds the views of InstalledContainerActivity's layout to the activity's fields, and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view. Each lookup
 * uses ButterKnife's findRequiredViewAsType, which throws if the id is absent or the view has
 * another type, so a layout missing any of the seven ids fails at construction.
 */
package com.norsavan.ui.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.views.ClearEditText;

public class InstalledContainerActivity_ViewBinding implements Unbinder {
  private InstalledContainerActivity target;

  @UiThread
  public InstalledContainerActivity_ViewBinding(InstalledContainerActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstalledContainerActivity_ViewBinding(InstalledContainerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swStatus = Utils.findRequiredViewAsType(source, R.id.sw_status, "field 'swStatus'", Switch.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.cet_luggage_no, "field 'clearEditText'", ClearEditText.class);
    target.llT1S1Container = Utils.findRequiredViewAsType(source, R.id.ll_t1_s1_container, "field 'llT1S1Container'", LinearLayout.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvT1Value = Utils.findRequiredViewAsType(source, R.id.tv_t1_value, "field 'tvT1Value'", TextView.class);
    target.tvS1Value = Utils.findRequiredViewAsType(source, R.id.tv_s1_value, "field 'tvS1Value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalledContainerActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call reaches this
    // check and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swStatus = null;
    target.clearEditText = null;
    target.llT1S1Container = null;
    target.tvSummary = null;
    target.tvT1Value = null;
    target.tvS1Value = null;
  }
}
