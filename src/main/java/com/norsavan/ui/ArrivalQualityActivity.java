/*
 * Arrival-service screen that starts with a flight search fragment, which has two callbacks. The
 * first stacks a flight detail fragment in the same container. The second opens a separate unload
 * detail activity. onCreate binds the views, sets up the toolbar and then builds the fragments.
 * Scanned codes go to the fragment the manager reports for the container. The other lifecycle
 * overrides only wrap the superclass calls with NBS tracing hooks.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.ArrivalQualityFlightFragment;
import com.norsavan.ui.fragment.SearchFlightFragment;
import com.norsavan.ui.newui.activity.DisplayUnloadFromAirplaneDetailActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

/**
 * Description:到港服务
 */
@NBSInstrumented
public class ArrivalQualityActivity extends ScanFragmentActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    /**
     * Kept as a field because the first search callback hides this same instance when it pushes
     * the detail fragment.
     */
    private SearchFlightFragment searchFlightFragment;

    private void findById() {
    }

    private void init() {
        // First callback shows the chosen flight inside this activity. The airport is read from
        // stored preferences when the callback fires, not taken from the search fragment. All
        // three arguments are set before the fragment is added, so it can read them from its
        // arguments.
        searchFlightFragment = new SearchFlightFragment((flightNo, flightDate) -> {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            ArrivalQualityFlightFragment arrivalQualityFlightFragment = new ArrivalQualityFlightFragment();
            Bundle bundle = new Bundle();
            bundle.putString("airport", App.getInstance().getPreUtils().airport.getValue());
            bundle.putString("flightNo", flightNo);
            bundle.putString("flightDate", flightDate);
            arrivalQualityFlightFragment.setArguments(bundle);
            // Hiding instead of removing keeps the search fragment and its entered values alive.
            // Because of addToBackStack, Back reverses both the hide and the add and shows the
            // search form again.
            transaction.hide(searchFlightFragment);
            transaction.add(R.id.fragment, arrivalQualityFlightFragment);
            // Title is the flight number followed by the fixed suffix, so flight "MU5101" gives
            // "MU5101航班详情".
            title.setText(flightNo + "航班详情");
            transaction.addToBackStack(null);
            transaction.commit();
        }, (flightNo, flightDate) -> {
            Intent intent = new Intent();
            intent.setClass(ArrivalQualityActivity.this, DisplayUnloadFromAirplaneDetailActivity.class);
            intent.putExtra("airport", App.getInstance().getPreUtils().airport.getValue());
            intent.putExtra("flightNo", flightNo);
            intent.putExtra("flightDate", flightDate);
            startActivity(intent);
        });

        // Initial transaction is not added to the back stack, so Back from the search form leaves
        // the activity instead of emptying the container.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.fragment, searchFlightFragment);
        // Sets the arrival-date label for the search form before the commit is applied.
        searchFlightFragment.setFlightDateLabel("到达日期");
        transaction.commit();

    }

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        // Navigation icon closes only this screen, while any toolbar menu item calls
        // finishActivityLists on the App instance.
        toolbar.setNavigationOnClickListener(v -> ArrivalQualityActivity.this.finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same home menu into the framework's options menu, separately from the
        // toolbar.inflateMenu call in setupBar.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String scanCode) {
        // Once a flight is chosen, the fragment found here is the one shown in the container. The
        // scan is passed on only if it implements ScanerCallBack and is dropped otherwise.
        Fragment item = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (item instanceof ScanerCallBack) {
            ((ScanerCallBack) item).returnScanCode(scanCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrival_quality);
        // Binding must come before setupBar and init, because both use the toolbar and title
        // fields that ButterKnife fills.
        ButterKnife.bind(this);
        findById();
        setupBar();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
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

}
