/*
 * Feedback screen with one text field and a navigation bar. The bar's image setup button is hidden
 * and replaced by a text save button. Save sends the entered text through UserNet.addSuggest under
 * a progress dialog and closes the screen on success. The back icon just finishes. The lifecycle
 * methods report to the tracing agent.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

@NBSInstrumented
public class SuggestActivity extends BaseFragmentActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest);
        setupBar();
        // Must run before any click arrives, because onClick reads contentEt without a null check.
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void findById() {
        contentEt = (EditText) findViewById(R.id.et_content);
    }

    private void init() {

    }

    /**
     * The back icon and the save text both use this activity as their click listener, so onClick
     * tells them apart by id.
     */
    private void setupBar() {
        TextView title = (TextView) findViewById(R.id.navigation_title);
        title.setText("意见反馈");

        ImageView backBt = (ImageView) findViewById(R.id.iv_icon);
        backBt.setOnClickListener(this);

        ImageView setUpImg = (ImageView) findViewById(R.id.btn_setup);
        setUpImg.setVisibility(View.GONE);
        TextView setUpTv = (TextView) findViewById(R.id.btn_setup_textview);
        setUpTv.setVisibility(View.VISIBLE);
        setUpTv.setText("保存");
        setUpTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_setup_textview:
                String content = contentEt.getText().toString();
                // Blank input, as judged by StringUtils.isBlank, shows a prompt and sends no
                // request. The break still reaches the click-exit hook at the end.
                if (StringUtils.isBlank(content)) {
                    ToastUtil.toast(this, "请填写内容");
                    break;
                }
                // Both network callbacks hide this dialog, so it closes on either outcome.
                showProDialog();
                UserNet.addSuggest(content, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the dialog is hidden. The screen stays open with the
                        // text intact, so pressing save again resends it.
                        hidDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the user is thanked and the screen closes, which discards the
                        // text.
                        hidDialog();
                        ToastUtil.toast(SuggestActivity.this, "谢谢您的建议");
                        finish();
                    }
                });
                break;
            case R.id.iv_icon:
                finish();
                break;
            default:
                break;
        }
        // Every case ends with break rather than return, so each click reaches this exit hook.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
