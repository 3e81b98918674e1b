/*
 * Shows a list of bags that the caller passes in through the intent, with no network request.
 * onCreate sets the layout and then runs initBar, initViews and initDatas. initDatas needs the
 * listView found by initViews; it builds an adapter over an empty list and then hands it the
 * intent's list. Each row shows the bag number, container, check-in number and a status text
 * produced by Utils.getBagStatus.
 */
package com.norsavan.ui.bag;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BagListActivity2 extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ListView listView;
    private CommonBaseAdapter<BagInfo> mAdapter;

    private void initBar() {
        // 开启导航栏
        setupNavigationBar(R.id.navigation_top_bar);
        // 添加返回按钮
        addBackBtn(null);
        // 设置页面title
        setTitle(getResources().getString(R.string.installed_bagList));
    }

    private void initDatas() {
        // The "bagList" extra is read as a serialized List of BagInfo. The cast is unchecked, so a
        // different element type stored under that key only fails when rows are bound.
        List<BagInfo> bagList = (List<BagInfo>) getIntent().getSerializableExtra("bagList");
        mAdapter = new CommonBaseAdapter<BagInfo>(BagListActivity2.this, R.layout.installed_bag_detail, new ArrayList<BagInfo>()) {

            @Override
            public void convert(int position, CommonViewHolder hodler) {
                BagInfo bagInfo = getData().get(position);
                // A bag number of exactly ten characters loses its first four, so "1234567890"
                // shows as "567890". Null values and other lengths are shown unchanged.
                hodler.setText(R.id.tv_bag_no, bagInfo.getBagNo() != null && bagInfo.getBagNo().length() ==10 ? bagInfo.getBagNo().substring(4) : bagInfo.getBagNo());
                hodler.setText(R.id.tv_container_no, bagInfo.getContainerNo());
                hodler.setText(R.id.tv_cki_number, bagInfo.getCkiNumber());
                // Status text comes from Utils.getBagStatus, not from the single "7" check used in
                // BagListActivity.
                hodler.setText(R.id.tv_bag_status, Utils.getBagStatus(bagInfo.getBagCurStatus()));
            }
        };

        // The adapter is attached first and filled afterwards: the view is bound before
        // refreshDatas replaces the empty starting list.
        listView.setAdapter(mAdapter);
        mAdapter.refreshDatas(bagList);
    }

    private void initViews () {
        listView = (ListView) findViewById(R.id.my_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and is closed by activityCreateEndIns after the
        // screen and data are set up.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // 设置加载页面
        setContentView(R.layout.installed_bag_list_);

        // 初始化导航栏
        initBar();

        // 初始化控件
        initViews();

        // 初始化数据
        initDatas();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Each lifecycle override below reports to the NBS hooks around the framework call and
     * otherwise keeps the default behaviour.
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
