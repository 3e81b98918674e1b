/*
 * Hosts a swipeable pager of four baggage pages (pick, return and two transit queries) and
 * switches between them from a row of radio buttons. The activity also keeps the outbound and
 * inbound flight number and date that the pages read and write through the TempInteface getters
 * and setters. It copies non-blank flight numbers into the query pages when their tab is clicked.
 * Scanned barcodes are passed on to whichever page is showing. onCreate must load the layout
 * before findById, and findById must run before init, which wires listeners onto the found
 * buttons.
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

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.BagPickFragment;
import com.norsavan.ui.fragment.BagReturnFragment;
import com.norsavan.ui.fragment.TempInteface;
import com.norsavan.ui.fragment.TransitBagQueryFragment;
import com.norsavan.ui.fragment.TransitQueryFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;

@NBSInstrumented
public class TransitActivity extends ScanFragmentActivity implements
        View.OnClickListener, TempInteface{
    public NBSTraceUnit _nbs_trace;

    /**
     * Pager whose page index is the position of each fragment in mFragmentList, so index 0 to 3
     * matches the order built in init.
     */
    private ViewPager mViewPager;
    private RadioButton bagPickBtn;
    private RadioButton bagReturnBtn;
    private RadioButton bagQueryOBtn;
    private RadioButton bagQueryIbtn;

    private BagPickFragment bagPickFragment;
    private BagReturnFragment bagReturnFragment;
    private TransitQueryFragment transitQueryFragment;
    private TransitBagQueryFragment transitBagQueryFragment;
    private ArrayList<Fragment> mFragmentList;

    private SimpleFragmentAdapter mFragmentAdapter;

    /**
     * Shared flight state: the plain names hold the outbound flight and the i-prefixed names the
     * inbound one; all four stay null until a setter is called.
     */
    private String flightNo;
    private String flightDate;
    private String iflightNo;
    private String iflightDate;

    /**
     * 初始化控件
     */
    private void findById() {
        // Each lookup returns null if the id is absent from the loaded layout, so this must run
        // after setContentView.
        this.mViewPager = (ViewPager) findViewById(R.id.viewpager);
        this.bagPickBtn = (RadioButton) findViewById(R.id.bag_pick_btn);
        this.bagReturnBtn = (RadioButton) findViewById(R.id.bag_return_btn);
        this.bagQueryOBtn = (RadioButton) findViewById(R.id.bag_query_btn);
        this.bagQueryIbtn = (RadioButton) findViewById(R.id.bag_query_ibtn);
    }

    /**
     * Builds the four page fragments once and keeps references so onClick can push flight numbers
     * into the same instances the pager shows.
     */
    private void init() {
        this.bagPickFragment = new BagPickFragment();
        this.bagReturnFragment = new BagReturnFragment();
        this.transitQueryFragment=new TransitQueryFragment();
        this.transitBagQueryFragment=new TransitBagQueryFragment();
        this.mFragmentList = new ArrayList<Fragment>();
        // Insertion order fixes page indices: 0 pick, 1 return, 2 transit query, 3 transit bag
        // query; onClick's setCurrentItem values depend on it.
        this.mFragmentList.add(this.bagPickFragment);
        this.mFragmentList.add(this.bagReturnFragment);
        this.mFragmentList.add(this.transitQueryFragment);
        this.mFragmentList.add(this.transitBagQueryFragment);

        this.bagPickBtn.setOnClickListener(this);
        this.bagReturnBtn.setOnClickListener(this);
        this.bagQueryOBtn.setOnClickListener(this);
        this.bagQueryIbtn.setOnClickListener(this);

        this.mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(),
                this.mFragmentList);
        this.mViewPager.setAdapter(this.mFragmentAdapter);
        // Opens on the pick page, index 0.
        this.mViewPager.setCurrentItem(0);

    }

    /**
     * 设置标题栏
     */
    private void setupBar() {
        ((TextView) findViewById(R.id.navigation_title)).setText(getResources().getString(
                R.string.bag_activity_bag_pick));

        ((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_setup)).setVisibility(View.GONE);
    }

    @Override
    public String getFlightDate() {
        return flightDate;
    }

    @Override
    public String getFlightNo() {
        return flightNo;
    }

    @Override
    public String getIflightDate() {
        return iflightDate;
    }

    @Override
    public String getIflightNo() {
        return iflightNo;
    }

    /**
     * Maps each radio button to its page index, with extra setup for the return and query pages.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.bag_pick_btn:
                this.mViewPager.setCurrentItem(0);
                break;
            case R.id.bag_return_btn:
                this.mViewPager.setCurrentItem(1);
                // Marks the return page visible each time its tab is chosen.
                this.bagReturnFragment.setVisible(true);
                break;
            case R.id.bag_query_btn:
                this.mViewPager.setCurrentItem(2);
                // Blank or null flight numbers are skipped, so the query page keeps any value it
                // already had instead of being cleared.
                if (StringUtils.isNotBlank(flightNo)) {
                    transitQueryFragment.setOutFlightNo(flightNo);
                }
                if (StringUtils.isNotBlank(iflightNo)) {
                    transitQueryFragment.setInFlightNo(iflightNo);
                }
                break;
            case R.id.bag_query_ibtn:
                // Same hand-off as the transit query page, but aimed at the bag query fragment on
                // page 3.
                this.mViewPager.setCurrentItem(3);
                if (StringUtils.isNotBlank(flightNo)) {
                    transitBagQueryFragment.setOutFlightNo(flightNo);
                }
                if (StringUtils.isNotBlank(iflightNo)) {
                    transitBagQueryFragment.setInFlightNo(iflightNo);
                }
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs setupBar, then findById, then init; init would fail on null views if findById came
        // later.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.transit_fragment);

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
     * Routes a scan to the page on screen: for example, if the pager shows index 1, the adapter's
     * item at 1 receives the code, provided it implements ScanerCallBack; otherwise the code is
     * ignored.
     */
    @Override
    public void returnScanCode(String barCode) {
        int index = this.mViewPager.getCurrentItem();
        Fragment currentFragment = mFragmentAdapter.getItem(index);
        if (currentFragment instanceof ScanerCallBack) {
            ((ScanerCallBack) currentFragment).returnScanCode(barCode);
        }
    }


    /**
     * Setters are called by the pages; values persist on the activity so a later tab click can
     * read them.
     */
    @Override
    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    @Override
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;

    }

    @Override
    public void setIflightDate(String iflightDate) {
        this.iflightDate = iflightDate;
    }

    @Override
    public void setIflightNo(String iflightNo) {
        this.iflightNo = iflightNo;
    }

}
