/*
 * Manages containers across three pages in a ViewPager: container close, container replace and
 * bag-in-container replace fragments. Three radio buttons select the page by index, in the same
 * order the fragments are added to mFragmentList. onCreate sets the layout and then runs setupBar,
 * findById and init. init depends on the views that findById looks up. Scan codes from
 * ScanFragmentActivity go to the fragment on the current page, and the lifecycle overrides only
 * add NBS instrumentation around the super calls.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.ContainerBagReplaceFragment;
import com.norsavan.ui.fragment.ContainerCloseFragment;
import com.norsavan.ui.fragment.ContainerReplaceFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;

@NBSInstrumented
public class ContainerActivity extends ScanFragmentActivity implements View.OnClickListener {
    /**
     * Trace unit field for the NBS instrumentation; it is not used in this class.
     */
    public NBSTraceUnit _nbs_trace;

    private ViewPager mViewPager;
    private ContainerCloseFragment mCloseFragment;
    private ContainerReplaceFragment mReplaceFg;
    private ContainerBagReplaceFragment mBagReplaceFg;
    private SimpleFragmentAdapter mFragmentAdapter;
    /**
     * Page order is list order: index 0 is close, 1 is replace, 2 is bag replace, which matches
     * the indices used in onClick.
     */
    private ArrayList<Fragment> mFragmentList;
    private RadioButton radioButton1, radioButton2, radioButton3;

    private void findById() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button_3);
    }

    /**
     * It must run after findById, because it attaches listeners to the radio buttons and an
     * adapter to the pager found there.
     */
    private void init() {
        mCloseFragment = new ContainerCloseFragment();
        mReplaceFg = new ContainerReplaceFragment();
        mBagReplaceFg = new ContainerBagReplaceFragment();
        mFragmentList = new ArrayList<>();

        mFragmentList.add(mCloseFragment);
        mFragmentList.add(mReplaceFg);
        mFragmentList.add(mBagReplaceFg);

        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);

        // The adapter receives the same list instance, so it and returnScanCode see the same
        // fragments for each index.
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Sets the header title from resources and hides the setup button. Clicks on R.id.iv_icon are
     * routed to onClick, where no case matches them.
     */
    private void setupBar() {
        TextView titleTv = (TextView) findViewById(R.id.navigation_title);
        titleTv.setText(getResources().getString(R.string.container_fragment_container_manage));
        findViewById(R.id.iv_icon).setOnClickListener(this);
        findViewById(R.id.btn_setup).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
           // The enter and exit instrumentation calls bracket the whole switch, so every click is
           // recorded even when no case matches.
           NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Each radio button maps to a fixed page index; pressing the second button, for
            // example, shows index 1, the replace fragment.
            case R.id.radio_button_1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_button_2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.radio_button_3:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
           NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());




        super.onCreate(savedInstanceState);
        // The layout has to exist before setupBar and findById, since both look up views in it.
        setContentView(R.layout.container_fragment);
        setupBar();
        findById();
        init();
NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void returnScanCode(String code) {
        // The fragment is asked from the adapter by the pager's current index, so the code goes to
        // the visible page. Pages that do not implement ScanerCallBack ignore it.
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(currentItem);
        if (fragment instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment).returnScanCode(code);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
           // The key is recorded for instrumentation and then handled by the default behaviour.
           NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());



        return super.onKeyDown(keyCode, event);
    }

        @Override
    protected void onRestart() {
          // Restart, resume and start each put begin and end instrumentation events around the
          // framework call.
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
          // The stop is reported to the NBS state monitor before super.onStop runs.
          NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());



        super.onStop();
            }
}
