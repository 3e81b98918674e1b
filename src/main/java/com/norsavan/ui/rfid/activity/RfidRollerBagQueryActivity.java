/*
 * Shows a two-page screen in which two radio buttons switch a ViewPager between an outbound and an
 * inbound bag query fragment, under a title bar whose icon closes the activity. onCreate sets the
 * layout, then setupBar, findById and init run in that order. findById must come before init,
 * because init attaches listeners to the buttons and the adapter to the pager that it looked up.
 * Lifecycle, click and key methods also report to the NBS instrumentation agent around the
 * superclass calls.
 */
package com.norsavan.ui.rfid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.BagIQueryFragment;
import com.norsavan.ui.fragment.BagOQueryFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@NBSInstrumented
public class RfidRollerBagQueryActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * radioButton1 selects pager page 0 and radioButton2 selects page 1.
     */
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private SimpleFragmentAdapter mFragmentAdapter;
    private ViewPager mViewPager;
    private BagIQueryFragment bagIQueryFragment;
    private BagOQueryFragment bagOQueryFragment;
    /**
     * Page order of the pager: index 0 holds bagOQueryFragment and index 1 holds
     * bagIQueryFragment, matching the indices that onClick uses.
     */
    private ArrayList<Fragment> mFragmentList;

    /**
     * Must run after setContentView, or findViewById finds no views; init then dereferences these
     * fields.
     */
    private void findById(){
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        radioButton1 =(RadioButton)findViewById(R.id.radio_button_1);
        radioButton2=(RadioButton)findViewById(R.id.radio_button_2);
        radioButton1.setText("出港速查");
        radioButton2.setText("进港速查");
    }

    /**
     * The icon gets this activity as its listener, so a tap reaches onClick, which finishes the
     * screen; the setup button is hidden rather than wired.
     */
    private void setupBar() {
        TextView textView = (TextView) findViewById(R.id.navigation_title);
        textView.setText("行李查询");
        ImageView ivIcon=(ImageView) findViewById(R.id.iv_icon);
        ivIcon.setOnClickListener(this);
        View btnSetup = findViewById(R.id.btn_setup);
        btnSetup.setVisibility(View.GONE);

    }
    public NBSTraceUnit _nbs_trace;

    /**
     * 初始化数据
     */
    private void init() {

        bagIQueryFragment=new BagIQueryFragment();
        bagOQueryFragment=new BagOQueryFragment();
        mFragmentList = new ArrayList<Fragment>();
        // The add order fixes the page indices, so radio_button_1 opens the outbound fragment;
        // swapping these two lines would swap what each button shows.
        mFragmentList.add(bagOQueryFragment);
        mFragmentList.add(bagIQueryFragment);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(),
                mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // The screen always opens on page 0, the outbound query.
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the switch, and every case ends in break rather than
        // return, so the exit call is always reached.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.radio_button_1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_button_2:
                mViewPager.setCurrentItem(1);
                break;

            case R.id.iv_icon:

                finish();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns ends it after init, so
        // the whole screen setup is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before setupBar and findById look up views in it.
        setContentView(R.layout.pick_up_fragment);
        setupBar();
        findById();//初始化
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Only reports the key to the agent; the superclass still handles it, so Back behaves as
     * usual.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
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

    protected void onStart() {
        // Start and stop are reported to the state monitor before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
