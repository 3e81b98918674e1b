/*
 * Hosts four fragments in a ViewPager switched by four radio buttons, and passes scanner input to
 * whichever page is current. onCreate sets the layout, then setupBar requests the load position
 * dictionary, then findById and init build the fragment list and adapter. Each button click logs
 * an analytics event, moves the pager to its page index and marks exactly one fragment visible.
 * Through TempInteface the activity serves flight data to its fragments: the first number and date
 * pair comes from the launching intent, the second is written through its setters. Position
 * choices arrive asynchronously and feed a stored JSON preference and a selector read back by
 * getPosition.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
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
import com.norsavan.ui.fragment.LoadContainerPickFragment;
import com.norsavan.ui.fragment.LoadPickFragment;
import com.norsavan.ui.fragment.LoadQueryFragment;
import com.norsavan.ui.fragment.LoadReturnFragment;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class LoadActivity extends ScanFragmentActivity implements View.OnClickListener, TempInteface {

    public NBSTraceUnit _nbs_trace;
    private ViewPager mViewPager;
    /**
     * Button order matches mFragmentList order: bag, container, return and query map to pages 0 to
     * 3.
     */
    private RadioButton bagLoadBtn, containerLoadBtn, loadReturnBtn, loadQueryBtn;
    private LoadPickFragment bagPickFragment;
    private LoadContainerPickFragment loadContainerPickFragment;
    private LoadReturnFragment loadReturnFragment;
    private LoadQueryFragment loadQueryFragment;
    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;
    private TalkingDataBean tdBean;
    /**
     * In this code flightNo and flightDate are read only from the intent, while iflightNo and
     * iflightDate change only through their setters.
     */
    private String flightNo, flightDate, iflightNo, iflightDate;
    /**
     * Null until the dictionary request succeeds; getPosition returns null while it is null or
     * empty.
     */
    private List<Dict> positionData;

    //初始化控件
    private void findById() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        bagLoadBtn = (RadioButton) findViewById(R.id.bag_load_btn);
        containerLoadBtn = (RadioButton) findViewById(R.id.container_load_btn);
        loadReturnBtn = (RadioButton) findViewById(R.id.load_return_btn);
        loadQueryBtn = (RadioButton) findViewById(R.id.load_query_btn);
    }

    private void init() {
        Intent intent = getIntent();
        // Both extras are optional; when absent the fields stay null and the matching getters
        // return null.
        if (intent.hasExtra("flightNo")) {
            flightNo = intent.getStringExtra("flightNo");
        }
        if (intent.hasExtra("flightDate")) {
            flightDate = intent.getStringExtra("flightDate");
        }
        //实例化Fragment
        bagPickFragment = new LoadPickFragment();
        loadContainerPickFragment = new LoadContainerPickFragment();
        loadReturnFragment = new LoadReturnFragment();
        loadQueryFragment = new LoadQueryFragment();
        //加入列表
        mFragmentList = new ArrayList<Fragment>();
        // Insertion order fixes each fragment's pager index, which the setCurrentItem calls in
        // onClick and the lookup in returnScanCode depend on.
        mFragmentList.add(bagPickFragment);
        mFragmentList.add(loadContainerPickFragment);
        mFragmentList.add(loadReturnFragment);
        mFragmentList.add(loadQueryFragment);
        //设置listener
        bagLoadBtn.setOnClickListener(this);
        containerLoadBtn.setOnClickListener(this);
        loadReturnBtn.setOnClickListener(this);
        loadQueryBtn.setOnClickListener(this);
        //初始化adapter
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(),
                mFragmentList);
        //绑定adapter
        mViewPager.setAdapter(mFragmentAdapter);
        //默认显示第一页
        mViewPager.setCurrentItem(0);
        //显示当前页面
        bagPickFragment.setVisible(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bag_load_btn:
                // Each case records an analytics event carrying the item label, the clicked view
                // id and a timestamp, then selects its page; the four cases repeat this with
                // indices 0 to 3.
                tdBean = App.getInstance().getTdBean("", "行李装载Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(LoadActivity.this, "示例行李", "示例行李", tdBean);
                // setVisible is called on all four fragments so exactly one is flagged visible; a
                // new page needs a line in every case as well as its own case.
                mViewPager.setCurrentItem(0);
                //显示当前页面
                bagPickFragment.setVisible(true);
                loadContainerPickFragment.setVisible(false);
                loadReturnFragment.setVisible(false);
                loadQueryFragment.setVisible(false);
                break;
            case R.id.container_load_btn:
                tdBean = App.getInstance().getTdBean("", "容器装载Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(LoadActivity.this, "示例行李", "示例行李", tdBean);
                mViewPager.setCurrentItem(1);
                //显示当前页面
                bagPickFragment.setVisible(false);
                loadContainerPickFragment.setVisible(true);
                loadReturnFragment.setVisible(false);
                loadQueryFragment.setVisible(false);
                break;
            case R.id.load_return_btn:
                tdBean = App.getInstance().getTdBean("", "行李拉退Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(LoadActivity.this, "示例行李", "示例行李", tdBean);
                mViewPager.setCurrentItem(2);
                //显示当前页面
                bagPickFragment.setVisible(false);
                loadContainerPickFragment.setVisible(false);
                loadReturnFragment.setVisible(true);
                loadQueryFragment.setVisible(false);
                break;
            case R.id.load_query_btn:
                tdBean = App.getInstance().getTdBean("", "装载速查Item", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(LoadActivity.this, "示例行李", "示例行李", tdBean);
                mViewPager.setCurrentItem(3);
                //显示当前页面
                bagPickFragment.setVisible(false);
                loadContainerPickFragment.setVisible(false);
                loadReturnFragment.setVisible(false);
                loadQueryFragment.setVisible(true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getFlightNo() {
        return flightNo;
    }

    @Override
    public void setFlightNo(String value) {
    }

    @Override
    public String getFlightDate() {
        return flightDate;
    }

    @Override
    public void setFlightDate(String value) {
    }

    @Override
    public String getIflightNo() {
        return iflightNo;
    }

    @Override
    public void setIflightNo(String value) {
        iflightNo = value;
    }

    @Override
    public String getIflightDate() {
        return iflightDate;
    }

    @Override
    public void setIflightDate(String value) {
        iflightDate = value;
    }

    /**
     * 将扫描码转交给当前页面处理。
     */
    @Override
    public void returnScanCode(String code) {
        // getCurrentItem gives the page index, e.g. 2 after tapping the return button, and the
        // adapter's fragment at that index receives the code; a page that does not implement
        // ScanerCallBack drops the scan without any message.
        int current = mViewPager.getCurrentItem();
        Fragment frag = mFragmentAdapter.getItem(current);
        if (frag instanceof ScanerCallBack) {
            ((ScanerCallBack) frag).returnScanCode(code);
        }
    }

    private void setupBar() {
        super.setupNavigationBar("行李装载");
        // The dictionary is fetched for the stored airport; on error only the base callback runs,
        // so positionData stays null and no selector is added.
        UserNet.findDict("BagStateLoadPositionType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                // The response is saved as JSON in the BagFeaturePositionTypes preference and also
                // kept in positionData for getPosition.
                String json = JSON.toJSONString(response);
                App.getInstance().getPreUtils().BagFeaturePositionTypes.setValue(json);
                positionData = response;
                // spData holds the display values in positionData's order, so selector index i
                // maps back to positionData.get(i); e.g. three dict entries give a three-entry
                // array.
                String[] spData = new String[positionData.size()];
                for (int i = 0; i < positionData.size(); i++) {
                    spData[i] = positionData.get(i).getValue();
                }
                addSelect(spData, null);
            }
        });
    }

    /**
     * Uses selectSp's selected index into positionData and returns that entry's value; returns
     * null before the dictionary loads or when it came back empty.
     */
    public String getPosition() {
        if (null != positionData && positionData.size() > 0) {
            return positionData.get(selectSp.getSelectedItemPosition()).getValue();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findById needs the layout inflated by setContentView, and init needs the views findById
        // looks up, so this order must stay.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_fragment);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the other lifecycle overrides below, this wraps the super call in instrumentation
        // hooks and adds no logic of its own.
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
