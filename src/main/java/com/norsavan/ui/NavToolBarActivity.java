/*
 * Hosts one fragment at a time in the frameLayout container under a toolbar, and passes barcode
 * scans from the laser scanner to that fragment. onCreate installs the toolbar as the action bar,
 * builds the first fragment from the Intent's "fragmentName" Class and "bundle" arguments, takes
 * the bar title from that bundle's "title" entry, and registers the activity in the App's list.
 * Later swaps through changeFragment or changeFragment2 go onto the back stack. The scanner is
 * initialised in onResume and freed in onPause, and the App registration is removed in onDestroy.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.norsavan.App;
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
 * 单fragment 的主界面，带ToolBar
 */
@NBSInstrumented
public class NavToolBarActivity extends AppCompatActivity implements ScanerCallBack {
    /**
     * Set once in onCreate and installed as the support action bar, which is the bar that
     * getSupportActionBar returns in onCreate and setTitle.
     */
    Toolbar toolbar;
    private static String TAG = NavToolBarActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    /**
     * Last fragment placed in the frame; returnScanCode replaces it with the fragment currently in
     * the frame before forwarding a scan.
     */
    private Fragment fragment;
    private ScannerUtils scannerUtils;

    /**
     * Replaces the frame's content and pushes the swap onto the back stack; the field is set at
     * once although the transaction runs after commit.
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
     * Arguments are attached before the fragment is added, because a fragment's arguments cannot
     * be set once it is added.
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
        // Views and onKeyDown see the key first; only an Enter key that nobody handled is turned
        // into a consumed result.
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
        setContentView(R.layout.activity_nav_tool_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must run before any getSupportActionBar call; the title code later in onCreate and
        // setTitle both rely on this bar.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The toolbar's navigation button closes the whole activity rather than popping
                // one fragment, so every fragment pushed by changeFragment goes with it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Intent intent = getIntent();
        // A null extra means no fragment is created and no title is read from the bundle.
        Class fragmentName = (Class) intent.getSerializableExtra("fragmentName");
        if (fragmentName != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            try {
                // If the class lacks an accessible no-argument constructor, the error is logged
                // and an empty transaction is committed below.
                fragment = (Fragment) fragmentName.newInstance();
                fragment.setArguments(bundle);
                ft.replace(R.id.frameLayout, fragment);
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e(TAG, "error", e);
            }
            ft.commit();
            // The same bundle serves as the fragment's arguments and as the title source; a
            // missing or zero-length "title" keeps the bar's current title.
            if (bundle != null) {
                String title = bundle.getString("title");
                if (title != null && title.length() > 0) {
                    getSupportActionBar().setTitle(title);
                }
            }
        }
        // Registers this activity in the App-wide list; onDestroy removes it again, so each
        // creation is matched by one removal.
        App.getInstance().addActivityToLists(this);

        // The activity is the scan callback, so results arrive in returnScanCode.
        scannerUtils = LaserDeviceFactory.createLaserDevice(this, this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        App.getInstance().removeActivityFromList(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The scanner is released on every pause; onResume initialises it again.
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
     * Pops the newest swap made by a change method; the pop is asynchronous and has no effect when
     * the back stack is empty.
     */
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * A String argument selects this overload over Activity's CharSequence version because it is
     * the more specific match; a null title is ignored, while a zero-length one is applied, unlike
     * the check in onCreate.
     */
    public void setTitle(String title) {
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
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
