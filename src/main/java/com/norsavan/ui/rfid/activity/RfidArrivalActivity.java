/*
 * Screen with a toolbar whose back arrow finishes the activity, plus a menu spinner offering the
 * values 1 to 30. Picking a spinner entry posts a FrequencyEvent with the chosen value on the
 * default EventBus, so any subscriber elsewhere receives it; the spinner starts on 30. Scanner
 * codes arriving through returnScanCode are passed on to the fragment found in R.id.fragment1, if
 * it implements ScanerCallBack. The remaining lifecycle and key overrides only surround the
 * superclass call with NBS instrumentation hooks.
 */
package com.norsavan.ui.rfid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.norsavan.attr.TextSpinner;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.util.ToolbarHelper;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class RfidArrivalActivity extends ScanFragmentActivity {
    public NBSTraceUnit _nbs_trace;
    private TalkingDataBean tdBean;
    /**
     * Spinner taken from the menu's TextSpinner action view; it stays null until
     * onCreateOptionsMenu has run.
     */
    Spinner spinner;


    /**
     * Called from onCreate after setContentView, because findViewById needs the inflated layout to
     * find the toolbar.
     */
    private void setupBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.addMiddleTitle(this, "到达行李", toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit hooks bracket the click handling so the agent can time it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_arrival);
        setupBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_rfid_bag_menu, menu);
        MenuItem item = menu.findItem(R.id.spinner);
        TextSpinner textSpinner = (TextSpinner) item.getActionView();
        textSpinner.setText("功率:");
        textSpinner.setTextColor(getResources().getColor(R.color.white));
        spinner = textSpinner.getSpinner();
        // Entries are the strings "1" to "30", so the value i sits at index i - 1.
        String[] values = new String[30];
        for (int i = 1; i <= 30; i++) {
            values[i - 1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(RfidArrivalActivity.this, spinner, values, Integer.valueOf(getResources().getColor(R.color.white)));
        // Index 29 preselects "30", the last and highest entry.
        spinner.setSelection(29);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Adding 1 turns the index back into the shown value: index 0 posts 1 and index 29
                // posts 30.
                EventBus.getDefault().post(new FrequencyEvent(position + 1));
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the agent, then leaves all handling to the superclass.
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

    @Override
    public void returnScanCode(String scanCode) {
        // The target is whatever fragment occupies R.id.fragment1; when there is none, or it does
        // not implement ScanerCallBack, the code is dropped.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment1);
        if (currentFragment instanceof ScanerCallBack) {
            ((ScanerCallBack) currentFragment).returnScanCode(scanCode);
        }
    }
}
