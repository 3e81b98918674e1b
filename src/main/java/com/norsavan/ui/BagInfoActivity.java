/*
 * Baggage information screen with two ViewPager pages, baggage details and message details,
 * switched by two radio buttons whose labels are set in code. Setup sets the navigation title,
 * then looks up views, then creates the fragments and adapter. Tapping the message tab also calls
 * initData on its fragment. Scan results go to the current page's fragment when it implements
 * ScanerCallBack.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.BagBsmFragment;
import com.norsavan.ui.fragment.BagInfoFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;

/**
 * 行李信息界面，包含两个Fragment，即行李详情，报文详情
 */
@NBSInstrumented
public class BagInfoActivity extends ScanFragmentActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private RadioButton bagBtn;
    private RadioButton containerBtn;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;
    /**
     * Its clicks reach onClick, which has no case for its id, so tapping it only runs the
     * instrumentation hooks.
     */
    public ImageView ivIcon;
    private BagInfoFragment bagInfoFragment;
    private BagBsmFragment bsmFragment;

    private void findById() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        bagBtn = (RadioButton) findViewById(R.id.bag_btn);
        containerBtn = (RadioButton) findViewById(R.id.container_btn);
        // Replaces the layout's button texts: the first tab shows baggage details and the second
        // shows message details.
        bagBtn.setText("行李详情");
        containerBtn.setText("报文详情");
    }

    private void init() {
        ivIcon.setOnClickListener(this);
        bagInfoFragment = new BagInfoFragment();
        bsmFragment = new BagBsmFragment();
        // List order puts the baggage fragment on page 0 and the message fragment on page 1,
        // matching the indices in onClick.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(bagInfoFragment);
        mFragmentList.add(bsmFragment);
        containerBtn.setOnClickListener(this);
        bagBtn.setOnClickListener(this);
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 设置Title
     */
    private void setupBar() {
        super.setupNavigationBar("行李信息");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bag_btn:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.container_btn:
                mViewPager.setCurrentItem(1);
                // Message data is loaded on every tap of this tab, after the page switch; this is
                // the only call to initData in this class.
                bsmFragment.initData();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String scanCode) {
        // The current page index picks the fragment from the adapter. Scans are dropped when that
        // fragment is not a ScanerCallBack.
        int index = mViewPager.getCurrentItem();
        Fragment item = mFragmentAdapter.getItem(index);
        if (item instanceof ScanerCallBack) {
            ((ScanerCallBack) item).returnScanCode(scanCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        // setupBar only sets the inherited navigation title. findById must run before init,
        // because init registers listeners on the views it found.
        setupBar();
        findById();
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
