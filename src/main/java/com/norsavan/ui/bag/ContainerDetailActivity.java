/*
 * Shows the contents of one container. onCreate reads flight number, flight date and container
 * number from the launching intent. getContainerDetailData then sends one GET request built from
 * those values and the airport held in the app's preference utilities, and binds the returned JSON
 * array to the list view. iniUI and iniData must run before the request, because the request reads
 * the three fields and its response handler writes into listview.
 */
package com.norsavan.ui.bag;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.util.HttpUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.dapter.bag.ContainerDetailAdapter;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.ContainerDetail;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@NBSInstrumented
public class ContainerDetailActivity extends BaseActivity {

    private static String TAG = ContainerDetailActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    /**
     * Each is set once from an intent extra in iniData and joined into the request path; a missing
     * extra is concatenated as the text null.
     */
    private String flightNo;
    private String flightDate;
    private String containerNo;

    private ListView listview;

    private void setView() {

    }

    private void getContainerDetailData() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // The path is the configured base, then airport, flight number, flight date and container
        // number separated by slashes; with airport A, flight F1, date D1 and container C1 it ends
        // in A/F1/D1/C1.
        String url = PFConfig.BagQueryContainerDetailByFlightNoAndFlightDate + App
                .getInstance().getPreUtils().airport.getValue() + "/" + flightNo + "/" +
                flightDate + "/" + containerNo;
        Log.d(TAG, "url == " + url);
        HttpUtils.get().url(url).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read here, and its raw string becomes the value handed to
                // onResponse; no parsing happens at this stage.
                String result = response.body().string();
                Log.d(TAG, "response== " + result);
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error", e);
                hidDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hidDialog();
                // The dialog is hidden before this check, so a blank body still closes it but
                // leaves the list unchanged.
                if (StringUtils.isNullOrBlank(response)) return;
                // The body must be a JSON array of ContainerDetail objects; each response replaces
                // the adapter instead of updating the previous one.
                List<ContainerDetail> containerDetails = JSONObject.parseArray(response,
                        ContainerDetail.class);
                ContainerDetailAdapter adapter = new ContainerDetailAdapter
                        (ContainerDetailActivity.this, containerDetails);
                listview.setAdapter(adapter);
            }
        });
    }

    private void iniData() {
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
        containerNo = getIntent().getStringExtra("containerNo");
    }

    private void iniUI() {
        listview = (ListView) findViewById(R.id.listview);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        setTitle(getResources().getString(R.string.container_detail_activity_title));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the request is sent, so the measured
        // span covers layout and setup but not the network reply.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_detail);
        initBar();
        iniUI();
        iniData();
        setView();
        getContainerDetailData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        // Each lifecycle override reports to the tracing agent around the matching super call and
        // adds no behavior of its own.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
