/*
 * Shows a test screen that hosts one RfidDistTestFragment in the frame_layout container, with a
 * toolbar whose back arrow closes the activity. onCreate inflates the layout, wires the toolbar,
 * then adds the fragment. The options menu adds a spinner of levels 1 to 30, and each choice is
 * posted on the default EventBus as a FrequencyEvent. Scan results that reach returnScanCode from
 * ScanFragmentActivity are passed to whichever fragment currently sits in frame_layout.
 */
package com.norsavan.ui.rfid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.norsavan.attr.TextSpinner;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.ui.rfid.fragment.RfidDistTestFragment;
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
public class RfidDistTestActivity extends ScanFragmentActivity {
    public NBSTraceUnit _nbs_trace;
    
    /**
     * Spinner taken from the menu's TextSpinner; it stays null until onCreateOptionsMenu has run.
     */
    Spinner spinner;

    private void findById() {
        
  }
    
    /**
     * Adds a new fragment instance to frame_layout in one transaction, so it needs the layout from
     * setContentView and runs last in onCreate.
     */
    private void init() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_layout, RfidDistTestFragment.newInstance());
        
        fragmentTransaction.commit();
    }

    
    private void setupBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // ToolbarHelper draws the title as a centred view, so the next line clears the default
        // title and only the centred one shows.
        ToolbarHelper.addMiddleTitle(this, "rfid测试", toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before setupBar and init, since both look up views (toolbar,
        // frame_layout) in it.
        setContentView(R.layout.activity_rfid_dist_test);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_rfid_bag_menu, menu);
        TextSpinner item = (TextSpinner) menu.findItem(R.id.spinner).getActionView();
     
        item.setText("功率:");
        item.setTextColor(getResources().getColor(R.color.white));
        spinner = item.getSpinner();
        
        
        // Builds the labels "1" to "30": index i-1 holds i, so spinner position p stands for level
        // p+1.
        String frequencyArr[] = new String[30];
        for (int i = 1;i<=30;i++) {
            frequencyArr[i-1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(this, spinner, frequencyArr,getResources().getColor(R.color.white));
        // Position 29 is the last entry, "30", so the spinner starts at the highest level.
        spinner.setSelection(29);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Converts the zero-based position back to the level. For example, position 4
                // posts FrequencyEvent(5) to the default EventBus's subscribers.
                EventBus.getDefault().post(new FrequencyEvent(position+1));
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return true;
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override public void returnScanCode(String scanCode) {
        // The fragment is looked up on each scan rather than cached. A scan is dropped without
        // notice when the container holds no ScanerCallBack fragment.
        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment1 instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment1).returnScanCode(scanCode);
        }
    }

}
