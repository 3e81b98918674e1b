/*
 * Hosts a flight's loading workflow as four ViewPager pages (bag load, container load, load
 * return, load query), switched by four radio buttons. onCreate reads flightNo and flightDate from
 * the launching intent and shows the flight number as the toolbar title. It then builds the
 * fragment list and hands it to the pager adapter. Each button click records an analytics event,
 * moves the pager to its page and flags only that page's fragment as visible. Scans from the base
 * class go to the fragment on the current page, and the options menu posts the chosen level on the
 * default EventBus. Through TempInteface, fragments can read the flight fields and store iflightNo
 * and iflightDate here.
 */
package com.norsavan.ui.rfid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.norsavan.App;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.TextSpinner;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.ui.fragment.LoadContainerPickFragment;
import com.norsavan.ui.fragment.LoadQueryFragment;
import com.norsavan.ui.fragment.LoadReturnFragment;
import com.norsavan.ui.fragment.TempInteface;
import com.norsavan.ui.rfid.fragment.RfidBagLoadFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToolbarHelper;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class RfidLoadActivity extends ScanFragmentActivity implements View.OnClickListener, TempInteface {
    public NBSTraceUnit _nbs_trace;
    private RadioButton bagLoadBtn;
    private RadioButton containerLoadBtn;
    private RadioButton loadReturnBtn;
    private RadioButton loadQueryBtn;
    private List<Dict> positionData;
    private RfidBagLoadFragment bagPickFragment;
    private LoadContainerPickFragment loadContainerPickFragment;

    private LoadQueryFragment loadQueryFragment;

    private LoadReturnFragment loadReturnFragment;
    /**
     * viewpager
     */
    private ViewPager mViewPager;

    private SimpleFragmentAdapter mFragmentAdapter;

    /**
     * The order of this list fixes the page indices used elsewhere: 0 bag load, 1 container load,
     * 2 load return, 3 load query.
     */
    private ArrayList<Fragment> mFragmentList;
    private TalkingDataBean tdBean;
    /**
     * flightNo and flightDate are assigned only from intent extras in onCreate, and stay null when
     * an extra is absent.
     */
    private String flightNo;
    private String flightDate;
    /**
     * iflightNo and iflightDate start null and change only through the TempInteface setters.
     */
    private String iflightNo;
    private String iflightDate;

    private void findById() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        bagLoadBtn = (RadioButton) findViewById(R.id.bag_load_btn);
        containerLoadBtn = (RadioButton) findViewById(R.id.container_load_btn);
        loadReturnBtn = (RadioButton) findViewById(R.id.load_return_btn);
        loadQueryBtn = (RadioButton) findViewById(R.id.load_query_btn);

    }

    private void init() {
        // The bag-load fragment is the only one given the flight, so flightNo and flightDate must
        // be read before init runs.
        bagPickFragment = RfidBagLoadFragment.newInstance(flightNo, flightDate);
        loadContainerPickFragment = new LoadContainerPickFragment();
        loadReturnFragment = new LoadReturnFragment();
        loadQueryFragment = new LoadQueryFragment();
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(bagPickFragment);
        mFragmentList.add(loadContainerPickFragment);
        mFragmentList.add(loadReturnFragment);
        mFragmentList.add(loadQueryFragment);
        bagLoadBtn.setOnClickListener(this);
        containerLoadBtn.setOnClickListener(this);
        loadReturnBtn.setOnClickListener(this);
        loadQueryBtn.setOnClickListener(this);
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Page 0 is shown first, so only its fragment is flagged visible here; the other three are
        // not flagged until a button is clicked.
        mViewPager.setCurrentItem(0);
        bagPickFragment.setVisible(true);
    }

    Spinner spinner;

    private void setupBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Shows the flight number as the centred title; onCreate reads it from the intent before
        // calling setupBar.
        ToolbarHelper.addMiddleTitle(this, flightNo, toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Hides the action bar's own title so only the centred title from ToolbarHelper shows;
            // the null check guards against a missing action bar.
            ab.setDisplayShowTitleEnabled(false);
        }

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

        // The layout comes first so findById can find the pager and buttons. The extras are read
        // next because setupBar and init both use them.
        setContentView(R.layout.activity_rfid_load);
        Intent intent = getIntent();
        if (intent.hasExtra("flightNo")) {
            flightNo = intent.getStringExtra("flightNo");
        }
        if (intent.hasExtra("flightDate")) {
            flightDate = intent.getStringExtra("flightDate");
        }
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
        
        
        // Labels "1" to "30": position p means level p+1. The default selection 29 is level 30,
        // and choosing position 9 posts FrequencyEvent(10).
        String frequencyArr[] = new String[30];
        for (int i = 1;i<=30;i++) {
            frequencyArr[i-1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(this, spinner, frequencyArr,getResources().getColor(R.color.white));
        spinner.setSelection(29);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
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
        // Records the key code with the class name, then returns the superclass result unchanged.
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
        // Resolves the current page through the adapter built from mFragmentList. The scan is
        // forwarded only if that fragment implements ScanerCallBack; otherwise it is dropped.
        int currentItem = mViewPager.getCurrentItem();
        Fragment item = mFragmentAdapter.getItem(currentItem);
        if (item instanceof ScanerCallBack) {
            ((ScanerCallBack) item).returnScanCode(scanCode);
        }

    }

    /**
     * Each branch sends an analytics bean tagged with the button's id and the current time, then
     * switches the pager to that button's index in mFragmentList. It then passes true to
     * setVisible on that page's fragment and false on the other three. An unknown id changes
     * nothing.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bag_load_btn:
                // The event time is formatted as "yyyy-MM-dd HH:mm:ss", and the view id becomes a
                // string by concatenation with "".
                tdBean = App.getInstance()
                        .getTdBean("", "行李装载Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                mViewPager.setCurrentItem(0);
                bagPickFragment.setVisible(true);
                loadContainerPickFragment.setVisible(false);
                loadReturnFragment.setVisible(false);
                loadQueryFragment.setVisible(false);

                break;
            case R.id.container_load_btn:
                tdBean = App.getInstance()
                        .getTdBean("", "容器装载Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                mViewPager.setCurrentItem(1);
                bagPickFragment.setVisible(false);
                loadContainerPickFragment.setVisible(true);
                loadReturnFragment.setVisible(false);
                loadQueryFragment.setVisible(false);

                break;

            case R.id.load_query_btn:
                tdBean = App.getInstance()
                        .getTdBean("", "装载速查Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                // Query is page 3 and return is page 2, matching the list order rather than the
                // order of the cases here.
                mViewPager.setCurrentItem(3);
                bagPickFragment.setVisible(false);
                loadContainerPickFragment.setVisible(false);
                loadReturnFragment.setVisible(false);
                loadQueryFragment.setVisible(true);

                break;

            case R.id.load_return_btn:
                tdBean = App.getInstance()
                        .getTdBean("", "行李拉退Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                mViewPager.setCurrentItem(2);
                bagPickFragment.setVisible(false);
                loadContainerPickFragment.setVisible(false);
                loadReturnFragment.setVisible(true);
                loadQueryFragment.setVisible(false);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The TempInteface getters return the intent values read in onCreate, or null if those extras
     * were missing.
     */
    @Override
    public String getFlightNo() {
        return flightNo;
    }

    @Override
    public void setFlightNo(String flightNo) {

    }

    @Override
    public String getFlightDate() {
        return flightDate;
    }

    @Override
    public void setFlightDate(String flightDate) {

    }

    @Override
    public String getIflightNo() {
        return iflightNo;
    }

    /**
     * Stores the value for later getIflightNo calls; nothing else in this class reads it.
     */
    @Override
    public void setIflightNo(String iflightNo) {
        this.iflightNo = iflightNo;
    }

    @Override
    public String getIflightDate() {
        return iflightDate;
    }

    @Override
    public void setIflightDate(String iflightDate) {
        this.iflightDate = iflightDate;
    }

}
