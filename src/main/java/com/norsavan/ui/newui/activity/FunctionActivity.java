/*
 * Shows a grid of function entries handed over by the caller. onCreate binds the grid, sets up the
 * toolbar titled "全部功能" ("all functions"), then init reads the "functionItems" extra and wraps it
 * in a FunctionItemAdapter. Grid taps go to that adapter's functionItemOnclick listener, so both
 * the items and their click behavior come from the adapter. The caller must store a serializable
 * List under "functionItems"; any other type there makes the cast throw ClassCastException.
 */
package com.norsavan.ui.newui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsavan.adapter.FunctionItemAdapter;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class FunctionActivity extends BaseFragmentActivity {
    /**
     * Trace unit used by the NBS instrumentation hooks; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;


    /**
     * Assigned by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.gv_function)
    GridView gvFunction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        ButterKnife.bind(this);
        // Order matters: init uses gvFunction, so it must run after bind, while setupBar looks up
        // its toolbar directly with findViewById.
        setupBar();
        init();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        List functionItems = (List) getIntent().getSerializableExtra("functionItems");
        FunctionItemAdapter functionItemAdapter = new FunctionItemAdapter(this,functionItems,false);
        gvFunction.setAdapter(functionItemAdapter);
        // Uses a listener field owned by the adapter, so the click handling stays with the item
        // data.
        gvFunction.setOnItemClickListener(functionItemAdapter.functionItemOnclick);
        //进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setupBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("全部功能");
        // Back navigation finishes only this screen.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only add NBS begin/end hooks around the super
        // call.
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
