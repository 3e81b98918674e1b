/*
 * Shows the details of one flight's departure record under a toolbar with back and home actions.
 * init puts a SearchFlightFragment in R.id.fragment, and its result or the launching intent's
 * flightNo and flightDate extras go to query. query fetches the record for the airport stored in
 * preferences and replaces the search form with a DepartureShowDetailFragment when the check code
 * is "C01". Otherwise it shows the server's message as a toast. onCreate must bind views with
 * ButterKnife before setupBar touches the toolbar. Scan codes are passed on to the fragment in the
 * container, and the lifecycle overrides only add NBS instrumentation around the super calls.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.ui.fragment.DepartureShowDetailFragment;
import com.norsavan.ui.fragment.SearchFlightFragment;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import okhttp3.Call;

@NBSInstrumented
public class BasDepartureDetailShowActivity extends ScanFragmentActivity {
    /**
     * Trace unit field used by the NBS instrumentation; this class does not touch it.
     */
    public NBSTraceUnit _nbs_trace;
    private SearchFlightFragment searchFlightFragment;
    private DepartureShowDetailFragment departureFragment;
    /**
     * Holds the record from the last successful reply; it is also what the detail fragment is
     * created from.
     */
    private BasDeparture basDeparture;
    /**
     * Injected by ButterKnife.bind in onCreate; it is null until then.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private TextView titleTv;

    /**
     * The search fragment is added before any lookup runs, so the replace in the response always
     * has a current fragment to swap out.
     */
    private void init() {
        searchFlightFragment = new SearchFlightFragment(new SearchFlightFragment.SearchFlightResult() {
            @Override
            public void onResult(String flightNo, String flightDate) {
                query(flightNo, flightDate);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment, searchFlightFragment);
        transaction.commit();
        Intent intent = getIntent();
        // The lookup runs right away only when both extras exist; a partial pair leaves the user
        // on the search form.
        if (intent.hasExtra("flightNo") && intent.hasExtra("flightDate")) {
            query(intent.getStringExtra("flightNo"), intent.getStringExtra("flightDate"));
        }
    }

    /**
     * The dialog opened here is closed on both the error path and the response path.
     */
    private void query(String flightNo, String flightDate) {
        showProDialog();
        // The airport code comes from App preferences, so one flight number and date are resolved
        // within the configured airport.
        BasDepartureNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new BasDepartureCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callback's base error handling runs before the dialog is dismissed.
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                hidDialog();
                // A check code other than "C01" keeps the current fragment and displays
                // getCheckResult as a toast.
                if (response.getCheckCode().equals("C01")) {
                    basDeparture = response.getData();
                    departureFragment = DepartureShowDetailFragment.newInstance(basDeparture);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment, departureFragment);
                    // Allowing state loss lets a reply that arrives after onSaveInstanceState
                    // still swap in the detail view instead of throwing.
                    transaction.commitAllowingStateLoss();
                } else {
                    ToastUtil.toast(BasDepartureDetailShowActivity.this, response.getCheckResult());
                }
            }
        });
    }

    /**
     * The toolbar becomes the support action bar with an empty title. Its navigation icon closes
     * only this activity, while any item in the home menu is handed to
     * App.getInstance().finishActivityLists().
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> BasDepartureDetailShowActivity.this.finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same home menu is also inflated into the options menu, which the support action bar
        // shows on the toolbar set in setupBar.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure);
        // Binding must come after setContentView, which creates the toolbar view, and before
        // setupBar, which dereferences it.
        ButterKnife.bind(this);
        setupBar();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void returnScanCode(String code) {
        // Before a successful lookup the container holds the search form, and afterwards the
        // detail fragment; the code is forwarded only if that fragment implements ScanerCallBack.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment).returnScanCode(code);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded and the default key handling still decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start each bracket the super call with begin and end instrumentation
        // events.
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
        // The stop is reported to the NBS state monitor ahead of the framework stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
