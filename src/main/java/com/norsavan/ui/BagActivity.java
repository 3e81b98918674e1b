/*
 * Baggage management screen with a ViewPager of four fragments: sorting, sort return, outbound
 * query and inbound query, switched by four radio buttons. As a TempInteface it holds an outbound
 * and an inbound flight number and date. These are pushed into the matching query fragment when
 * that tab is tapped. During setup it requests the sort-position dictionary for the current
 * airport, caches it as JSON in preferences and fills the inherited selector; getPosition reads
 * the chosen entry. Scans go to the current page's fragment when it accepts them.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.ui.fragment.BagIQueryFragment;
import com.norsavan.ui.fragment.BagOQueryFragment;
import com.norsavan.ui.fragment.BagPickFragment;
import com.norsavan.ui.fragment.BagReturnFragment;
import com.norsavan.ui.fragment.TempInteface;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 行李管理主界面，包含一个ViewPage和四个Fragment，即行李分拣，行李退回，行李出港查询，行李进港查询
 */
@NBSInstrumented
public class BagActivity extends ScanFragmentActivity implements View.OnClickListener, TempInteface {
    public NBSTraceUnit _nbs_trace;
    private RadioButton bagPickBtn;
    private RadioButton bagReturnBtn;
    private RadioButton bagQueryOBtn;
    private RadioButton bagQueryIbtn;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;
    private BagPickFragment bagPickFragment;
    private BagReturnFragment bagReturnFragment;
    private BagOQueryFragment bagOQueryFragment;
    private BagIQueryFragment bagIQueryFragment;
    /**
     * Static, so it is reachable without this instance. onDestroy clears it only while it still
     * holds this activity's own view.
     */
    public static ImageView iv_icon;

    /**
     * The flightNo/flightDate pair feeds the outbound query and the iflight pair feeds the inbound
     * query. All four are null until their setters are called.
     */
    private String flightNo;
    private String flightDate;
    private String iflightNo;
    private String iflightDate;
    /**
     * Analytics record rebuilt on every tab tap in onClick.
     */
    private TalkingDataBean tdBean;

    private void findById() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        bagPickBtn = (RadioButton) findViewById(R.id.bag_pick_btn);
        bagReturnBtn = (RadioButton) findViewById(R.id.bag_return_btn);
        bagQueryOBtn = (RadioButton) findViewById(R.id.bag_query_btn);
        bagQueryIbtn = (RadioButton) findViewById(R.id.bag_query_ibtn);

    }

    private void init() {
        iv_icon.setOnClickListener(this);
        bagPickFragment = new BagPickFragment();
        bagReturnFragment = new BagReturnFragment();
        bagIQueryFragment = new BagIQueryFragment();
        bagOQueryFragment = new BagOQueryFragment();
        // List order fixes the page indices used in onClick: 0 sorting, 1 return, 2 outbound
        // query, 3 inbound query.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(bagPickFragment);
        mFragmentList.add(bagReturnFragment);
        mFragmentList.add(bagOQueryFragment);
        mFragmentList.add(bagIQueryFragment);
        bagPickBtn.setOnClickListener(this);
        bagReturnBtn.setOnClickListener(this);
        bagQueryOBtn.setOnClickListener(this);
        bagQueryIbtn.setOnClickListener(this);
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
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
     * Set only by the dictionary response in setupBar. It stays null until that arrives, and
     * onError leaves it unset.
     */
    private List<Dict> positionData;

    /**
     * Returns the value of the entry at the selector's current index. With three entries and the
     * second selected, the result is positionData.get(1).getValue(). It returns null before a
     * response arrives or when the response was empty.
     */
    public String getPosition() {
        if (positionData != null && positionData.size() > 0)
            return positionData.get(selectSp.getSelectedItemPosition()).getValue();
        return null;
    }

    @Override
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    @Override
    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    @Override
    public void setIflightNo(String iflightNo) {
        this.iflightNo = iflightNo;
    }

    @Override
    public void setIflightDate(String iflightDate) {
        this.iflightDate = iflightDate;
    }

    /**
     * 设置title，并获取行李状态位置存储于本地
     */
    private void setupBar() {
        //导航栏使用已有资源
        super.setupNavigationBar(getResources().getString(R.string.bag_fragment_bag_pick));

        // The request is asynchronous, so positionData and the selector are filled some time after
        // onCreate returns.
        UserNet.findDict("BagStateSortPositionType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                // The whole list is cached as JSON under BagFeaturePositionTypes, replacing any
                // earlier value, before the in-memory copy is kept.
                String s = JSON.toJSONString(response);
                App.getInstance().getPreUtils().BagFeaturePositionTypes.setValue(s);
                positionData = response;
                // Builds one label per entry in list order, so selector index i matches
                // positionData index i, which getPosition relies on. An empty response gives an
                // empty array.
                String[] strings = new String[positionData.size()];
                for (int i = 0; i < positionData.size(); i++) {
                    strings[i] = positionData.get(i).getValue();
                }
                addSelect(strings, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each case selects the page, sets visibility flags on the fragments and records an
        // analytics event. The event holds the tab name, the view id as a string and the current
        // time. The icon's id has no case, so its clicks only run the instrumentation hooks.
        switch (v.getId()) {
            case R.id.bag_pick_btn:
                mViewPager.setCurrentItem(0);
                bagOQueryFragment.setVisible(false);
                bagIQueryFragment.setVisible(false);
                tdBean = App.getInstance().getTdBean("", "行李分拣", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_return_btn:
                mViewPager.setCurrentItem(1);
                bagReturnFragment.setVisible(true);
                bagOQueryFragment.setVisible(false);
                bagIQueryFragment.setVisible(false);
                tdBean = App.getInstance().getTdBean("", "分拣退回", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_query_btn:
                mViewPager.setCurrentItem(2);
                bagOQueryFragment.setVisible(true);
                bagIQueryFragment.setVisible(false);
                // Stored outbound values are passed on only when not blank, so a blank value never
                // overwrites what the query fragment already holds.
                if (StringUtils.isNotBlank(flightNo)) bagOQueryFragment.setFlightNo(flightNo);
                if (StringUtils.isNotBlank(flightDate)) bagOQueryFragment.setFlightDate(flightDate);
                tdBean = App.getInstance().getTdBean("", "出港查询", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_query_ibtn:
                mViewPager.setCurrentItem(3);
                bagOQueryFragment.setVisible(false);
                bagIQueryFragment.setVisible(true);
                // Same rule for the inbound pair: blank values are not pushed to the inbound query
                // fragment.
                if (StringUtils.isNotBlank(iflightNo)) bagIQueryFragment.setFlightNo(iflightNo);
                if (StringUtils.isNotBlank(iflightDate)) bagIQueryFragment.setFlightDate(iflightDate);
                tdBean = App.getInstance().getTdBean("", "进港查询", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String scanCode) {
        // The scan goes to the adapter's fragment for the current page index. Pages whose fragment
        // does not implement ScanerCallBack ignore scans.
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
        setContentView(R.layout.bag_fragment);
        // setupBar runs first because it only needs the inherited navigation bar and starts the
        // request. Its selector update arrives later, after findById and init have run on the main
        // thread.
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

    @Override
    protected void onDestroy() {
        // Compares by identity with this activity's view. If the static field already points at
        // another instance's icon, it is left in place.
        if (iv_icon == findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroy();
    }

}
