/*
 * Fetches and lists the in-flight bag details for one flight. onCreate copies the flight,
 * second-flight and status filters from the launching intent into fields, binds the ListView and
 * then calls query. query packs those fields into an InFlight object and posts it as JSON to
 * PFConfig.BagQueryPVGDetailFlightNo. parseNetworkResponse turns the reply into InFlightDetail
 * objects, which onResponse hands to a new InFlightAdapter. A progress dialog covers the request
 * and is dismissed on both success and error, while the remaining overrides only report lifecycle
 * and key events to the NBS instrumentation.
 */
package com.norsavan.ui.bag;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.dapter.bag.InFlightAdapter;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.InFlight;
import com.tallevia.model.bag.InFlightDetail;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@NBSInstrumented
public class InFlightActivity extends BaseActivity {

    private static final String TAG = InFlightActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    private ListView listView;

    /**
     * Filter values copied unchanged from the intent extras in onCreate and sent as they are in
     * the request; a blank iFlightNo also causes query to mark the request with isTransfer "2".
     */
    private String flightNo;
    private String iFlightNo;
    private String status;
    private String chkStatus;
    private String delStatus;
    private String destination;
    /**
     * Decides in query whether destination is sent as destination ("0") or as iDeparture ("1").
     */
    private String isPVG;

    /**
     * Raw long values read with getLong, so a missing extra becomes 0; query formats both as
     * yyyy-MM-dd strings before sending.
     */
    private long flightDate;
    private long iFlightDate;
    private String userAirport;

    private void initBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        setTitle(getResources().getString(R.string.in_flight_activity_title));
    }

    /**
     * Must run after listView is assigned, because the success callback sets the list's adapter.
     */
    private void query() {
        showProDialog(getString(R.string.hint_busy),
                getString(R.string.hint_search));

        InFlight inFlight = new InFlight();
        inFlight.flightNo = flightNo;
        inFlight.flightDate = DateUtils.parserDate(flightDate, "yyyy-MM-dd");
        inFlight.userAirport = userAirport;
        // isTransfer is only written when iFlightNo is blank; with a second flight number it keeps
        // whatever InFlight initialises it to.
        if (StringUtils.isBlank(iFlightNo)) {
            inFlight.isTransfer = "2";
        }

        inFlight.iFlightNo = iFlightNo;
        inFlight.iFlightDate = DateUtils
                .parserDate(iFlightDate, "yyyy-MM-dd");
        inFlight.status = status;
        inFlight.chkStatus = chkStatus;
        inFlight.delStatus = delStatus;
        // Only one of destination and iDeparture carries the value and the other is sent empty:
        // isPVG "0" with destination X gives destination=X, iDeparture=""; "1" gives iDeparture=X,
        // destination=""; any other isPVG leaves both unset.
        if ("0".equals(isPVG)) {
            inFlight.destination = destination;
            inFlight.iDeparture = "";
        } else if ("1".equals(isPVG)) {
            inFlight.iDeparture = destination;
            inFlight.destination = "";
        }

        String json = JSON.toJSONString(inFlight);
        Log.d(TAG, "json  == " + json);
        Log.d(TAG, "url  == " + PFConfig.BagQueryPVGDetailFlightNo);
        HttpUtils.postString().content(json)
                .url(PFConfig.BagQueryPVGDetailFlightNo).build()
                .execute(new Callback<List<InFlightDetail>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        Log.e(TAG, "network error", e);
                        ToastUtil
                                .toast(InFlightActivity.this, getResources()
                                        .getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<InFlightDetail> details, int id) {
                        // A null list leaves the previous adapter in place, but the dialog is
                        // still dismissed.
                        if (details != null) {
                            InFlightAdapter adapter = new InFlightAdapter(
                                    InFlightActivity.this, details);
                            listView.setAdapter(adapter);
                        }
                        hidDialog();
                    }

                    @Override
                    public List<InFlightDetail> parseNetworkResponse(
                            Response httpResponse, int id)
                            throws IOException {
                        // The body is read into a string once here, and the parsed list is what
                        // onResponse later receives.
                        String response = httpResponse.body().string();
                        Log.d(TAG, "response  == " + response);
                        List<InFlightDetail> data = JSON.parseArray(response,
                                InFlightDetail.class);
                        return data;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_flight);
        initBar();

        // getExtras() is used without a check, so this screen has to be started with an extras
        // Bundle.
        flightNo = getIntent().getExtras().getString("flightNo");
        flightDate = getIntent().getExtras().getLong("flightDate");
        userAirport = getIntent().getExtras().getString("userAirport");

        iFlightNo = getIntent().getExtras().getString("iFlightNo");
        iFlightDate = getIntent().getExtras().getLong("iFlightDate");
        status = getIntent().getExtras().getString("status");
        chkStatus = getIntent().getExtras().getString("chkStatus");
        delStatus = getIntent().getExtras().getString("delStatus");
        destination = getIntent().getExtras().getString("destination");
        isPVG = getIntent().getExtras().getString("isPVG");

        listView = (ListView) findViewById(R.id.my_listview);

        // Called last so that every field and listView are set before the request is built.
        query();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityCreateEndIns();
    }

    /**
     * The lifecycle and key overrides below only report to the NBS agent and otherwise defer to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
                .onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor
                .getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityStartEndIns();
    }

    @Override
    protected void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor
                .getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
