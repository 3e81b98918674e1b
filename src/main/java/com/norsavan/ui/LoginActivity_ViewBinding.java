/*
 * Wires the login screen's views to LoginActivity. The constructor finds each view by resource id
 * under a root view and stores it in the activity's fields. It attaches listeners that forward
 * every click to target.onClick and every checked change to target.onCheckedChanged. Views whose
 * listeners must be removed later are also kept in this object's own fields, because two of them
 * have no field on the activity. unbind clears the activity's fields and detaches every listener
 * so the views stop referencing the activity.
 */
package com.norsavan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.attr.SwitchCheckBtn;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views and events; unbind sets it to null, and that null also
   * marks the binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Each View field here keeps one view that has a listener, so unbind can detach it; for two of
   * them it is the only reference.
   */
  private View view2131296445;

  private View view2131296424;

  private View view2131297402;

  private View view2131297489;

  private View view2131297494;

  private View view2131297688;

  private View view2131296444;

  private View view2131297450;

  private View view2131297686;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife puts this description in its exception when the id is absent, naming both the
    // field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.btn_select_version, "field 'btnSelectVersion' and method 'onCheckedChanged'");
    // castView fails if the view is not a SwitchCheckBtn; the listener below casts the same view
    // to CompoundButton, so SwitchCheckBtn must be one.
    target.btnSelectVersion = Utils.castView(view, R.id.btn_select_version, "field 'btnSelectVersion'", SwitchCheckBtn.class);
    view2131296445 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches report to this one method, so the activity has to tell them apart by
        // buttonView.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'usernameEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEdit'", EditText.class);
    target.selectLanguageText = Utils.findRequiredViewAsType(source, R.id.tv_select_language, "field 'selectLanguageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_obradex_website, "field 'obradexWebsiteText' and method 'onClick'");
    target.obradexWebsiteText = Utils.castView(view, R.id.tv_obradex_website, "field 'obradexWebsiteText'", TextView.class);
    view2131297402 = view;
    // Every click listener here is debounced and passes the clicked view to target.onClick, which
    // has to dispatch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit hooks bracket the activity's handler so the instrumentation sees
        // exactly that call.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'forgetLanguageText' and method 'onClick'");
    target.forgetLanguageText = Utils.castView(view, R.id.tv_forget_pwd, "field 'forgetLanguageText'", TextView.class);
    view2131297489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_guide, "field 'helpGuideText' and method 'onClick'");
    target.helpGuideText = Utils.castView(view, R.id.tv_help_guide, "field 'helpGuideText'", TextView.class);
    view2131297494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'appVersionText' and method 'onClick'");
    target.appVersionText = Utils.castView(view, R.id.tv_version, "field 'appVersionText'", TextView.class);
    view2131297688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dowload_url, "field 'tvDownloadUrl' and method 'onClick'");
    target.tvDownloadUrl = Utils.castView(view, R.id.tv_dowload_url, "field 'tvDownloadUrl'", TextView.class);
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This id only needs a listener, so the view is neither cast nor stored on the activity; the
    // local field is its only reference for unbind.
    view = Utils.findRequiredView(source, R.id.btn_select_language, "method 'onCheckedChanged'");
    view2131296444 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_pwd, "method 'onClick'");
    view2131297686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps so the binding counts as unbound from this point on.
    this.target = null;

    // Dropping the activity's references lets the view tree be collected separately from the
    // activity instance.
    target.btnSelectVersion = null;
    target.usernameEdit = null;
    target.passwordEdit = null;
    target.selectLanguageText = null;
    target.obradexWebsiteText = null;
    target.forgetLanguageText = null;
    target.helpGuideText = null;
    target.appVersionText = null;
    target.loginBtn = null;
    target.tvDownloadUrl = null;

    ((CompoundButton) view2131296445).setOnCheckedChangeListener(null);
    view2131296445 = null;
    view2131297402.setOnClickListener(null);
    view2131297402 = null;
    view2131297489.setOnClickListener(null);
    view2131297489 = null;
    view2131297494.setOnClickListener(null);
    view2131297494 = null;
    view2131297688.setOnClickListener(null);
    view2131297688 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
    ((CompoundButton) view2131296444).setOnCheckedChangeListener(null);
    view2131296444 = null;
    view2131297686.setOnClickListener(null);
    view2131297686 = null;
  }
}
