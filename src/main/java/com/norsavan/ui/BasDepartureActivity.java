/*
 * Looks up the departure record for one flight and shows it in a single fragment container. init
 * first places a SearchFlightFragment in R.id.fragment, and both that form and the launching
 * intent's extras feed a flight number and date into query. query asks BasDepartureNet for the
 * record at the airport stored in preferences and, on success, swaps the container over to a
 * DepartureFragment. Scan codes from ScanFragmentActivity go to whichever fragment currently fills
 * the container. The lifecycle overrides wrap each super call in NBS instrumentation calls.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.ui.fragment.DepartureFragment;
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
public class BasDepartureActivity extends ScanFragmentActivity {
    /**
     * Trace unit field used by the NBS instrumentation; this class never reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    private SearchFlightFragment searchFlightFragment;
    private DepartureFragment departureFragment;
    /**
     * Last record returned with check code "C01"; it is set just before the DepartureFragment is
     * built from it.
     */
    private BasDeparture basDeparture;

    private void findById(){

    }

    /**
     * The search form is committed into the container first, so a later replace in query's
     * callback has a fragment to swap out.
     */
    private void init(){
        searchFlightFragment = new SearchFlightFragment(new SearchFlightFragment.SearchFlightResult() {
            @Override
            public void onResult(String flightNo, String flightDate) {
                query(flightNo,flightDate);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment,searchFlightFragment);
        transaction.commit();
        Intent intent =  getIntent();
        // Both extras must be present for the automatic lookup; with only one, the user starts
        // from the empty search form.
        if (intent.hasExtra("flightNo") && intent.hasExtra("flightDate")){
            query(intent.getStringExtra("flightNo"),intent.getStringExtra("flightDate"));
        }
    }

    /**
     * The progress dialog is shown before the request and hidden in both onError and onResponse,
     * so each outcome closes it.
     */
    private void query(String flightNo,String flightDate){
        showProDialog();
        // The airport code comes from App preferences, so the same flight number and date give
        // different records per configured airport.
        BasDepartureNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new BasDepartureCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callback's own error handling runs first, then the dialog is dismissed.
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                hidDialog();
                // Only "C01" counts as success; any other code shows the server's getCheckResult
                // text as a toast and keeps the current fragment.
                if (response.getCheckCode().equals("C01")){
                    basDeparture = response.getData();
                    departureFragment = DepartureFragment.newInstance(basDeparture);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment,departureFragment);
                    // The reply can arrive after the activity has saved its state, for example
                    // while it is in the background; plain commit would throw
                    // IllegalStateException then.
                    transaction.commitAllowingStateLoss();
                }else{
                    ToastUtil.toast(BasDepartureActivity.this,response.getCheckResult());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so that layout and init fall inside the measured
        // span closed by activityCreateEndIns.
        NBSTraceEngine.startTracing(getClass().getName());




        super.onCreate(savedInstanceState);
        // This layout has to contain R.id.fragment before init adds the search fragment to it.
        setContentView(R.layout.activity_departure);
        findById();
        init();
NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void returnScanCode(String code) {
        // The target is whatever sits in the container now: the search form before a successful
        // lookup and the departure fragment after it. Fragments that do not implement
        // ScanerCallBack drop the code.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof ScanerCallBack){
            ((ScanerCallBack)fragment).returnScanCode(code);
        }
    }

    /**
     * Key presses are logged to instrumentation and then handled by the default behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());



        return super.onKeyDown(keyCode, event);
    }

        @Override
    protected void onRestart() {
          // Restart, resume and start each report a begin event before the super call and an end
          // event after it.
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
          // Stopping is reported to the NBS state monitor before the framework stop runs.
          NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());



        super.onStop();
            }
}
