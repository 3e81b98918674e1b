/*
 * Hosts one fragment at a time in the frameLayout container and passes barcode scans from the
 * laser scanner to it. onCreate builds the first fragment from the Class in the launching Intent's
 * "fragmentName" extra, with the "bundle" extra as its arguments, and creates the scanner with
 * this activity as the callback. Later swaps go through changeFragment or changeFragment2, which
 * push each swap onto the back stack so Back returns to the previous fragment. The scanner is
 * initialised in onResume and freed in onPause.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.LaserDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.obmeren.ScannerUtils;

/**
 * 单fragment 的主界面
 */
@NBSInstrumented
public class NavActivity extends FragmentActivity implements ScanerCallBack {
    private static String TAG = NavActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Last fragment placed in the frame, either here or by a change method; returnScanCode
     * refreshes it from the fragment manager before forwarding a scan.
     */
    private Fragment fragment;
    private ScannerUtils scannerUtils;

    /**
     * Replaces whatever occupies the frame and records the swap on the back stack, so Back or
     * popBackStack restores the prior fragment; the field is set at once although commit only runs
     * the transaction later.
     */
    public void changeFragment(Fragment fragment) {
        this.fragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Same as changeFragment, but the arguments are attached first, because a fragment's arguments
     * must be set before it is added.
     */
    public void changeFragment2(Fragment fragment, Bundle args) {
        this.fragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.setArguments(args);
        ft.replace(R.id.frameLayout, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Normal dispatch to the views and onKeyDown runs first; only a false result for Enter is
        // changed below, so every other key keeps its usual outcome.
        boolean result = super.dispatchKeyEvent(event);
        // swallow unhandled Enter key events
        if (!result && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);

        Intent intent = getIntent();
        // The extra carries a Class object, which is Serializable; when it is absent, no fragment
        // is created here and the frame stays empty.
        Class fragmentName = (Class) intent.getSerializableExtra("fragmentName");

        if (fragmentName != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            try {
                // newInstance needs an accessible no-argument constructor; on failure the error is
                // logged and the commit below runs with nothing in the transaction, leaving the
                // frame empty.
                fragment = (Fragment) fragmentName.newInstance();
                fragment.setArguments(bundle);
                ft.replace(R.id.frameLayout, fragment);
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e(TAG, "error", e);
            }
            // This first fragment is not added to the back stack, so pressing Back while it is
            // shown leaves the activity instead of emptying the frame.
            ft.commit();
        }
        // The activity is both the context and the callback here, so scans come back through
        // returnScanCode below.
        scannerUtils = LaserDeviceFactory.createLaserDevice(this, this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The scanner is released whenever the activity leaves the foreground, and onResume
        // initialises it again, so the two calls stay paired across pause and resume.
        if (scannerUtils != null)
            scannerUtils.free();
        super.onPause();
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
        scannerUtils.init();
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


    /**
     * Undoes the latest change method's transaction; the pop runs asynchronously and does nothing
     * when the back stack is empty.
     */
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }


    @Override
    public void returnScanCode(String code) {
        // Scans go to the fragment shown in the frame (after Back or a swap made without
        // changeFragment too). If that fragment is not a ScanerCallBack, the code is dropped.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (shown != null) fragment = shown;
        if (fragment instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment).returnScanCode(code);
        }
    }
}
