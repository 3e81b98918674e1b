/*
 * Hosts a four-page ViewPager of bag and flight fragments, switched by four radio buttons, in an
 * activity that also receives scanned codes. onCreate inflates the layout, binds the views, sets
 * up the toolbar, and then builds the fragments and the adapter. After that, a radio click moves
 * the pager and calls the chosen fragment's setupBar. returnScanCode forwards each scan to
 * whichever page is showing. The lifecycle and key methods wrap their super calls with NBS tracing
 * calls.
 */
package com.norsavan.ui.newui.bag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.flight.FlightFragment;
import com.norsavan.ui.flight.FlightLinkFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BagActivity extends ScanFragmentActivity {

    /**
     * The order of this list is the page index: bagPickFragment is 0, bagPickReturnFragment 1,
     * flightLinkFragment 2 and flightDynamicFragment 3, the same indices onClick uses.
     */
    private List<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.rb_bag_pick)
    RadioButton rbBagPick;
    @BindView(R.id.rb_bag_pick_return)
    RadioButton rbBagPickReturn;
    @BindView(R.id.rb_flight_link)
    RadioButton rbFlightLink;
    @BindView(R.id.rb_flight_dynamic)
    RadioButton rbFlightDynamic;

    /**
     * These fields are kept alongside the list so that onClick can call setupBar on a page's
     * fragment directly.
     */
    private BagPickFragment bagPickFragment;
    private BagPickReturnFragment bagPickReturnFragment;
    private FlightLinkFragment flightLinkFragment;
    private FlightFragment flightDynamicFragment;


    /**
     * Needs mViewPager already bound, so it must run after ButterKnife.bind in onCreate.
     */
    private void init() {
        bagPickFragment = new BagPickFragment();
        bagPickReturnFragment = new BagPickReturnFragment();
        flightLinkFragment = new FlightLinkFragment();
        flightDynamicFragment = new FlightFragment();

        mFragmentList = new ArrayList<>();
        mFragmentList.add(bagPickFragment);
        mFragmentList.add(bagPickReturnFragment);
        mFragmentList.add(flightLinkFragment);
        mFragmentList.add(flightDynamicFragment);

        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);

        // With four pages, a limit of 4 keeps every page alive once it is created, so switching
        // tabs does not destroy and rebuild the other pages.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mFragmentAdapter);
        /*设置默认界面*/
        mViewPager.setCurrentItem(0);
    }

    private void setupBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the title so the toolbar shows no activity label; the navigation icon closes the
        // activity.
        setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Each case pairs a page index with that page's fragment and calls the fragment's setupBar
     * after switching. A click with any other id only passes through the tracing enter and exit
     * calls.
     */
    @OnClick({R.id.rb_bag_pick, R.id.rb_bag_pick_return, R.id.rb_flight_link, R.id.rb_flight_dynamic})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {

            case R.id.rb_bag_pick:
                mViewPager.setCurrentItem(0);
                bagPickFragment.setupBar();
                break;
            case R.id.rb_bag_pick_return:
                mViewPager.setCurrentItem(1);
                bagPickReturnFragment.setupBar();
                break;
            case R.id.rb_flight_link:
                mViewPager.setCurrentItem(2);
                flightLinkFragment.setupBar();
                break;
            case R.id.rb_flight_dynamic:
                mViewPager.setCurrentItem(3);
                flightDynamicFragment.setupBar();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // setContentView must come before ButterKnife.bind, which looks up the bound fields' views
        // in the inflated layout. init then relies on mViewPager being bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        ButterKnife.bind(this);
        setupBar();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode,event);
    }


    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


    @Override
    public void returnScanCode(String code) {
        int position = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(position);
        if (fragment instanceof ScanerCallBack) {
            ScanerCallBack callBack = ((ScanerCallBack) fragment);
            callBack.returnScanCode(code);
        }

    }
}
