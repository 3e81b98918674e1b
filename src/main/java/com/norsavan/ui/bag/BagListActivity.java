/*
 * Shows the bags of one flight, fetched from the server, and lets the user switch between loaded
 * and unloaded bags. onCreate runs initBar, initViews and initDatas in that order. initBar
 * registers the status switch, initViews finds the list, and initDatas reads flightNo and
 * flightDate from the intent, starts query and attaches an adapter that starts empty. When the
 * request returns, the full result is kept in mDatas and switchBag copies the matching subset into
 * the adapter. Each toggle of the switch reruns switchBag on the same mDatas without sending a new
 * request.
 */
package com.norsavan.ui.bag;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.InstalledBagList;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@NBSInstrumented
public class BagListActivity extends BaseActivity {

    private static final String TAG = BagListActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private ListView listView;
    private CommonBaseAdapter<InstalledBagList> mAdapter;
    private String flightNo;
    private String flightDate;
    /**
     * Full, unfiltered server response. It is null until the first successful query, and switchBag
     * does nothing while it is null.
     */
    private List<InstalledBagList> mDatas;
    /**
     * Filter applied to the first response. It starts false, so unloaded bags appear first.
     * Toggling the switch passes its own state straight to switchBag rather than going through
     * this field.
     */
    private boolean isLoaded;

    private void initBar() {
        // 开启导航栏
        setupNavigationBar(R.id.navigation_top_bar);
        // 添加返回按钮
        addBackBtn(null);
        // 已装/未装切换
        searchData(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the sw_status switch drives the filter, and any other compound button
                // reaching this listener is ignored. isChecked true selects loaded bags.
                if (buttonView.getId() == R.id.sw_status) {
                    switchBag(isChecked);
                }
            }
        });
        // 设置页面title
        setTitle(getResources().getString(R.string.installed_bagList));
    }

    private void initDatas() {
        flightNo = getIntent().getExtras().getString("flightNo");
        flightDate =  getIntent().getExtras().getString("flightDate");
        // query builds its URL from flightNo and flightDate, so it must follow the two reads
        // above.
        query();
        mAdapter = new CommonBaseAdapter<InstalledBagList>(BagListActivity.this, R.layout.installed_bag_detail, new ArrayList<InstalledBagList>()) {

            @Override
            public void convert(int position, CommonViewHolder hodler) {
                // Drops the first four characters of the bag number. For example, "1234567890" is
                // shown as "567890".
                hodler.setText(R.id.tv_bag_no, getData().get(position).getBagNo().substring(4));
                hodler.setText(R.id.tv_container_no, getData().get(position).getContainerNo());
                hodler.setText(R.id.tv_cki_number, getData().get(position).getCkiNumber());
                // Status "7" is labelled 已装 (loaded) and every other value 未装 (unloaded), matching
                // the split made in switchBag.
                hodler.setText(R.id.tv_bag_status, "7".equals(getData().get(position).getBagCurStatus())?"已装":"未装");
            }
        };

        listView.setAdapter(mAdapter);

    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.my_listview);
    }


    private void query () {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // Fills the three placeholders of the configured URL template with the stored airport
        // preference and this flight's number and date.
        String url = PFConfig.InstalledBagList.replace("{airport}", App.getInstance().getPreUtils().airport.getValue())
                .replace("{flightNo}", flightNo)
                .replace("{flightDate}", flightDate);
        Log.d(TAG, "url  == " + url);

        // parseNetworkResponse first turns the body into a list, then onResponse or onError runs.
        // Both paths close the busy dialog opened above.
        HttpUtils.get().url(url).build().execute(new Callback<List<InstalledBagList>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                Log.e(TAG, "network error" , e);
                ToastUtil.toast(BagListActivity.this, getResources().getString(R.string.installed_no_data));
            }

            @Override
            public void onResponse(List<InstalledBagList> response, int id) {
                // A null list counts as no data. An empty list still reaches switchBag, which
                // hands the adapter an empty subset.
                if (response != null) {
                    mDatas = response;
                    switchBag(isLoaded);
                } else {
                    ToastUtil.toast(BagListActivity.this, getResources().getString(R.string.installed_no_data));
                }
                hidDialog();
            }

            @Override
            public List<InstalledBagList> parseNetworkResponse(Response response, int id) throws Exception {
                // The body stream can be read only once, so the string is kept for both the log
                // line and the parse.
                String result = response.body().string();
                Log.d(TAG, "response  == " + result);
                // fastjson maps each element of the JSON array onto one InstalledBagList.
                return JSON.parseArray(result, InstalledBagList.class);
            }
        });
    }

    /**
     * 切换显示已装(状态7)或未装的行李
     * @param isLoaded 是否显示已装行李
     */
    private void switchBag(boolean isLoaded) {
        // A new list is built on each call, so mDatas itself is never changed. For example,
        // statuses "7", "3", "7" give two rows when isLoaded is true and one row when it is false.
        if (mDatas != null) {
            List<InstalledBagList> temp = new ArrayList<InstalledBagList>();
            for (InstalledBagList bag :mDatas) {
                if ((!isLoaded && !bag.getBagCurStatus().equals("7")) || (isLoaded && bag.getBagCurStatus().equals("7"))) {
                    temp.add(bag);
                }
            }
            mAdapter.refreshDatas(temp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing brackets creation: tracing starts before super.onCreate, and
        // activityCreateEndIns closes it once the screen is set up.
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
     * Each remaining lifecycle override reports to the NBS hooks around the framework call and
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
