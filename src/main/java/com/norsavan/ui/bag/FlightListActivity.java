/*
 * Shows a list of flights that the caller passes as a serializable flightList extra; no network
 * request is made. initDatas builds a CommonBaseAdapter over an empty list. Its convert method
 * fills flight number, formatted flight date, departure and destination into each item_flight row.
 * The adapter is attached to the list view and then receives the passed flights through
 * refreshDatas, so initViews must run first.
 */
package com.norsavan.ui.bag;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.net.bean.Flight;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 多航班列表
 */
@NBSInstrumented
public class FlightListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private ListView listView;

    /**
     * Anonymous subclass defined in initDatas; its convert method reads the flight for each row
     * from getData by position.
     */
    private CommonBaseAdapter<Flight> mAdapter;

    /**
     * 初始化顶部标题栏
     */
    private void initBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        setTitle("航班列表");
    }

    private void initDatas() {
        Intent intent = getIntent();
        List<Flight> flights = (List<Flight>) intent.getSerializableExtra("flightList");

        // The adapter starts empty and is attached before refreshDatas supplies the real list, so
        // the list view stays bound to this one adapter throughout.
        mAdapter = new CommonBaseAdapter<Flight>(this, R.layout.item_flight, new ArrayList<Flight>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                Flight flight = getData().get(position);
                holder.setText(R.id.flight_no, flight.getFlightNo());
                // The date uses the one-argument DateUtils.format, unlike the fixed patterns used
                // on the flight detail screen.
                holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
                holder.setText(R.id.departure, flight.getDeparture());
                holder.setText(R.id.destination, flight.getDestination());
            }
        };

        listView.setAdapter(mAdapter);
        mAdapter.refreshDatas(flights);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.my_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket the whole setup; the other lifecycle overrides
        // only report to the agent around their super calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list);
        initBar();
        initViews();
        initDatas();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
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
