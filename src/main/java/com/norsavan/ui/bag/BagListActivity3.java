/*
 * Reuses the installed-bag layouts to show the passengers behind the bags passed in through the
 * intent, relabelling three header columns. onCreate runs initBar, initViews and initDatas in that
 * order. initViews must follow setContentView so the header views exist, and initDatas needs the
 * listView it finds. The row cells are repurposed: the container column shows the passenger name,
 * the check-in column the departure value, and the status column whether check-in has happened.
 */
package com.norsavan.ui.bag;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BagListActivity3 extends BaseActivity {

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
        // The "bagList" extra is read as a serialized List of BagInfo through an unchecked cast.
        List<BagInfo> bagList = (List<BagInfo>) getIntent().getSerializableExtra("bagList");
        mAdapter = new CommonBaseAdapter<BagInfo>(BagListActivity3.this, R.layout.installed_bag_detail, new ArrayList<BagInfo>()) {

            @Override
            public void convert(int position, CommonViewHolder hodler) {
                BagInfo bagInfo = getData().get(position);
                // Ten-character bag numbers lose their first four characters, so "1234567890"
                // shows as "567890". Null values and other lengths are shown unchanged.
                hodler.setText(R.id.tv_bag_no, bagInfo.getBagNo() != null && bagInfo.getBagNo().length() ==10 ? bagInfo.getBagNo().substring(4) : bagInfo.getBagNo());
                // Uses getPsnNameCn and falls back to getPsnName only when that value is null.
                hodler.setText(R.id.tv_container_no, bagInfo.getPsnNameCn() != null ? bagInfo.getPsnNameCn() : bagInfo.getPsnName());
                hodler.setText(R.id.tv_cki_number, bagInfo.getiDeparture());
                // Only "0" reads as 否 (no). Any other value, including null, reads as 是 (yes).
                hodler.setText(R.id.tv_bag_status, "0".equals(bagInfo.getAlreadyCheckin()) ? "否" : "是");
            }
        };

        listView.setAdapter(mAdapter);
        mAdapter.refreshDatas(bagList);
    }

    private void initViews () {
        listView = (ListView) findViewById(R.id.my_listview);
        ((TextView)findViewById(R.id.tv_container_no)).setText("旅客姓名");
        ((TextView)findViewById(R.id.tv_cki_number)).setText("前程始发地");
        ((TextView)findViewById(R.id.tv_bag_status)).setText("是否值机");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and is closed by activityCreateEndIns at the
        // end of setup.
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
