/*
 * Hosts two pickup pages in a ViewPager, a PickUpPassengerFragment at index 0 and a
 * PickUpMoreFragment at index 1, switched by two radio buttons. Each button tap and the back icon
 * log an analytics event through TalkingDataUtil before acting. Scan results handed to
 * returnScanCode, which overrides the scan activity base, go to whichever page is visible,
 * provided that fragment implements ScanerCallBack.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.ui.fragment.PickUpMoreFragment;
import com.norsavan.ui.fragment.PickUpPassengerFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;

/**
 * 旅客提取
 */
@NBSInstrumented
public class PickUpActivity extends ScanFragmentActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ViewPager mViewPager;

    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;


    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private PickUpPassengerFragment pickUpOneFragment;
    private PickUpMoreFragment pickUpMoreFragment;
    /**
     * Rebuilt on every tap. It holds the latest analytics event and is not read anywhere else in
     * this class.
     */
    private TalkingDataBean tdBean;
    private void findById() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
    }


    /**
     * Creates both fragments once and hands them to the adapter through the list. The list order
     * (passenger first) is what radio_button_1 → 0 and radio_button_2 → 1 assume, so reordering
     * the adds breaks both the buttons and scan routing.
     */
    private void init() {
        pickUpOneFragment = new PickUpPassengerFragment();
        pickUpMoreFragment = new PickUpMoreFragment();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(pickUpOneFragment);
        mFragmentList.add(pickUpMoreFragment);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        //为mViewPager设置Adapter
        mViewPager.setAdapter(mFragmentAdapter);
        // Opens on the passenger page.
        mViewPager.setCurrentItem(0);
    }

    private void setupBar() {
        TextView title = (TextView) findViewById(R.id.navigation_title);
        title.setText(getResources().getString(R.string.bag_frgment_pick_up));
        ImageView icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        ImageView setup = (ImageView) findViewById(R.id.btn_setup);
        setup.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets inflation, setupBar, findById and init. findById must run before init,
        // because init uses the views it found.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_up_fragment);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.radio_button_1:
                // Each event passes an empty first argument, the button label, the view id as text
                // and the current time as yyyy-MM-dd HH:mm:ss, all before the page switch or
                // finish.
                tdBean = App.getInstance().getTdBean("","旅客提取-扫描提取btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this,"示例航空行李","示例航空行李",tdBean);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_button_2:
                tdBean = App.getInstance().getTdBean("","旅客提取-切换提取btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this,"示例航空行李","示例航空行李",tdBean);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_icon:
                tdBean = App.getInstance().getTdBean("","旅客提取-返回btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this,"示例航空行李","示例航空行李",tdBean);
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets its super call with the agent's begin and end hooks so that
     * step is timed. onStop only reports the stop.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }

    /**
     * Looks up the fragment for the visible page through the adapter. The code is forwarded only
     * when that fragment implements ScanerCallBack; otherwise the scan is dropped without notice.
     */
    @Override
    public void returnScanCode(String code) {
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(currentItem);
        if (fragment instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment).returnScanCode(code);
        }
    }
}
