/*
 * Shows a list of BagInfoBean items handed over in the launch intent, with a back area in the
 * header that closes the screen. onCreate runs initIntent, initView and initEvent in that order.
 * The list must be read before initView builds BagListAdapter from it, and the views must exist
 * before initEvent attaches the listeners. The activity itself serves as the click listener for
 * the back area and the item listener for the list.
 */
package com.norsavan.ui.bag;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.BagListAdapter;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.bean.BagInfoBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BaggageListActivty extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;
    private ListView mLvBaggageList;
    /**
     * Starts as an empty list, so the adapter still has data when the intent carries no extras.
     */
    private List<BagInfoBean> aList=new ArrayList<>();
    private LinearLayout mLinBtn;
    private TextView mNavigationTitle;
    private BagListAdapter bagListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and is closed by activityCreateEndIns after the
        // three init steps.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_baggage_list);
        initIntent();
        initView();
        initEvent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mLvBaggageList.setOnItemClickListener(this);
        mLinBtn.setOnClickListener(this);
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            //这里取出来的是序列化之后的数据
            aList = (List<BagInfoBean>) bundle.get("list");

        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mLvBaggageList= (ListView) findViewById(R.id.lv_baggege_list);
        mLinBtn = (LinearLayout) findViewById(R.id.lin_clickback);
        mNavigationTitle = (TextView) findViewById(R.id.navigation_title);
        // The title is set directly on navigation_title here, rather than through the base class's
        // setupNavigationBar used by the other bag screens.
        mNavigationTitle.setText("行李列表");

        // The adapter receives the same list instance that was read from the intent.
        bagListAdapter=new BagListAdapter(aList,BaggageListActivty.this);
        mLvBaggageList.setAdapter(bagListAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only mLinBtn is registered with this listener, so any click that reaches it finishes the
        // activity. The NBS enter and exit calls bracket the click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row clicks pass only through the NBS enter and exit calls, and no other action runs
        // between them.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * This override and the lifecycle ones below report to the NBS hooks around the framework call
     * and otherwise keep the default behaviour.
     */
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
