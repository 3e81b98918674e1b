/*
 * Connects UpdatePasswordActivity to its layout. It fills the toolbar, title, the four text fields
 * and the three toggles, and makes the submit button call the activity's onClick through a
 * debouncing listener. unbind clears all of these and may run only once.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  /**
   * The submit button is kept so that unbind can remove its listener.
   */
  private View view2131493240;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here with an exception naming the field, so all nine
    // views must exist in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.tbOldPassword = Utils.findRequiredViewAsType(source, R.id.tb_old_password, "field 'tbOldPassword'", ToggleButton.class);
    target.tbNewPassword = Utils.findRequiredViewAsType(source, R.id.tb_new_password, "field 'tbNewPassword'", ToggleButton.class);
    target.tbConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tb_confirm_password, "field 'tbConfirmPassword'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view2131493240 = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so a
    // double tap cannot send two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * A second call throws because target is already null; otherwise each field and the submit
   * listener is cleared so the views no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.etOldPassword = null;
    target.etAccount = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.tbOldPassword = null;
    target.tbNewPassword = null;
    target.tbConfirmPassword = null;

    view2131493240.setOnClickListener(null);
    view2131493240 = null;
  }
}
