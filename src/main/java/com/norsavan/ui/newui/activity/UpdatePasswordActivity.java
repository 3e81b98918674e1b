/*
 * Lets the user change a password. The account field is filled from the launching intent, and each
 * of the three password fields has a toggle that switches it between masked and plain text. Submit
 * trims all four fields, checks them locally and, only if every check passes, sends the change
 * through UserNet with a progress dialog shown. The response body is parsed into a BaseResponse. A
 * success code shows a dialog whose button finishes this screen and opens the login screen; any
 * other code shows the server's message, and a network error shows a toast.
 */
package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BaseResponse;
import com.norsavan.ui.LoginActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

@NBSInstrumented
public class UpdatePasswordActivity extends BaseFragmentActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tb_old_password)
    ToggleButton tbOldPassword;
    @BindView(R.id.tb_new_password)
    ToggleButton tbNewPassword;
    @BindView(R.id.tb_confirm_password)
    ToggleButton tbConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
   		NBSTraceEngine.startTracing(this.getClass().getName());
super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        Thread.setDefaultUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        ButterKnife.bind(this);
        setupBar();
        initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

    private void initView() {
        // The account comes only from the "account" extra and is sent as typed, with no check of
        // its own; an absent extra leaves the field empty.
        etAccount.setText(getIntent().getStringExtra("account"));
        // Each toggle shows or hides its password field in plain text
        tbOldPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etOldPassword.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // Moves the cursor back to the end after the transformation changes, so typing
                // continues after the existing text.
                etOldPassword.setSelection(etOldPassword.length());
            }
        });
        tbNewPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etNewPassword.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                etNewPassword.setSelection(etNewPassword.length());
            }
        });
        tbConfirmPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etConfirmPassword.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                etConfirmPassword.setSelection(etConfirmPassword.length());
            }
        });
    }

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Alert dialogs pass a null listener, and only the success dialog supplies one.
     */
    private void showResultDialog(int resultImgResId, String msg, View.OnClickListener clickListener) {
        DialogUtil.showConfirm(UpdatePasswordActivity.this, resultImgResId, msg, clickListener).show();
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        updatePassword();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The checks run in a fixed order and stop at the first failure with an alert and no request:
     * old password not empty, new password accepted by RegexValidateUtil.isValidPassword, then
     * confirmation equal to the new password.
     */
    private void updatePassword() {
        String account = etAccount.getText().toString().trim();
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        // Trimming means surrounding spaces never count, so "abcd1234 " and "abcd1234" are the
        // same password in every check and in the request.
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        if (oldPassword == null || oldPassword.length() == 0) {
            showResultDialog(R.drawable.ic_alert, "输入旧密码", null);
            return;
        }
        if (!RegexValidateUtil.isValidPassword(newPassword)) {
            showResultDialog(R.drawable.ic_alert, "合法密码是字符+数字且不小于8位，新密码不合法", null);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            showResultDialog(R.drawable.ic_alert, "确认密码和设置的密码不一致", null);
            return;
        }
        // The progress dialog is shown before the request and hidden at the start of both onError
        // and onResponse, so it closes on every completed call.
        showProDialog();
        UserNet.updatePassword(account, oldPassword, newPassword, true, new Callback<BaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(TAG, "network error:", e);
                hidDialog();
                ToastUtil.toast(UpdatePasswordActivity.this, getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BaseResponse baseResponse, int i) {
                hidDialog();
                // A response with no checkCode, or with "C01", counts as success; any other code
                // shows the server's checkResult text in an alert.
                if (baseResponse.checkCode == null || "C01".equals(baseResponse.checkCode)) {
                    showResultDialog(R.drawable.ic_commit_success, "修改成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view,this);
                            // Finishing before starting LoginActivity takes this screen off the
                            // back stack, so the user lands on the login screen.
                            UpdatePasswordActivity.this.finish();
                            Intent intent = new Intent();
                            intent.setClass(UpdatePasswordActivity.this, LoginActivity.class);
                            UpdatePasswordActivity.this.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    showResultDialog(R.drawable.ic_alert, baseResponse.checkResult, null);
                }
            }

            @Override
            public BaseResponse parseNetworkResponse(Response response, int i) throws Exception {
                // Runs before onResponse; the response body can be read only once, so it is kept
                // in a string used both for the JSON log and for fastjson's mapping into
                // BaseResponse.
                String body = response.body().string();
                Logger.json(body);
                BaseResponse baseResponse = JSONObject.parseObject(body, BaseResponse.class);
                return baseResponse;
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Only records the key press; handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


	@Override
	protected void onRestart() {
		// Each lifecycle override wraps its super call in begin and end tracing calls, so the
		// traced span covers exactly the framework's work.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}



}
