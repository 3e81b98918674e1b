/*
 * Hosts the same four-page ViewPager (sorting, return, outbound query, inbound query) behind four
 * radio buttons, without reading any Intent extras. The sorting fragment is built with no
 * arguments, and the flight values start null until fragments set them through TempInteface. Its
 * options menu holds a power spinner of values 1 to 30. Each selection posts a FrequencyEvent on
 * the default EventBus for any subscriber. Scan codes from the base class are routed to the
 * visible page if it implements ScanerCallBack.
 */
package com.norsavan.ui.rfid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.norsavan.ui.fragment.BagIQueryFragment;
import com.norsavan.ui.fragment.BagOQueryFragment;
import com.norsavan.ui.fragment.BagReturnFragment;
import com.norsavan.ui.fragment.TempInteface;
import com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment;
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
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 集成分拣，退回, 出港查询，进港查询
 */
@NBSInstrumented
public class RfidBagMultiActivity
        extends ScanFragmentActivity
        implements View.OnClickListener, TempInteface {

    /**
     * Static handle to the icon view. findById overwrites it per instance, and onDestroy clears it
     * only when it still belongs to this instance.
     */
    public static ImageView iv_icon;
    public NBSTraceUnit _nbs_trace;
    /**
     * Page list in pager order. Positions 0 to 3 must stay in step with the indices used in
     * onClick.
     */
    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;
    private ViewPager mViewPager;
    private RadioButton bagPickBtn;
    private RadioButton bagReturnBtn;
    private RadioButton bagQueryOBtn;//出港查询
    private RadioButton bagQueryIbtn;//进港查询
    private RfidBagPickMultiFragment bagPickFragment;
    private BagReturnFragment bagReturnFragment;
    private BagIQueryFragment bagIQueryFragment;
    private BagOQueryFragment bagOQueryFragment;

    private List<Dict> positionData;

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the options menu exists.
     */
    Spinner spinner;

    private TalkingDataBean tdBean;

    // 出港航班号
    private String flightNo;
    // 出港航班日期
    private String flightDate;

    // 进港航班号
    private String iflightNo;
    // 进港航班日期
    private String iflightDate;

    /**
     * Must run before init, which registers listeners on these buttons and sets the pager's
     * adapter.
     */
    private void findById() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        bagPickBtn = (RadioButton) findViewById(R.id.bag_pick_btn);
        bagReturnBtn = (RadioButton) findViewById(R.id.bag_return_btn);
        bagQueryOBtn = (RadioButton) findViewById(R.id.bag_query_btn);
        bagQueryIbtn = (RadioButton) findViewById(R.id.bag_query_ibtn);
    }

    private void init() {
        bagPickFragment = new RfidBagPickMultiFragment();
        bagReturnFragment = new BagReturnFragment();
        bagIQueryFragment = new BagIQueryFragment();
        bagOQueryFragment = new BagOQueryFragment();

        // Outbound query is added before inbound, so page 2 is outbound and page 3 is inbound, as
        // onClick expects.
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

    /**
     * 设置标题栏
     */
    private void setupBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Puts the sorting title from resources in the toolbar's middle. The back arrow just
        // finishes the activity.
        ToolbarHelper.addMiddleTitle(this, getResources().getString(R.string.bag_fragment_bag_pick), toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Exposed through TempInteface so fragments can read values stored by other tabs.
     */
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
     * Each tab switches the pager to its page and sends an analytics record with the tab label,
     * the button id as a string and the current time.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        String id;
        switch (view.getId()) {
            // 分拣
            case R.id.bag_pick_btn:
                mViewPager.setCurrentItem(0);
                id = "行李分拣";
                tdBean = App.getInstance().getTdBean("", id, view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            // 退回
            case R.id.bag_return_btn:
                mViewPager.setCurrentItem(1);
                id = "分拣退回";
                tdBean = App.getInstance().getTdBean("", id, view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            // 出港查询
            case R.id.bag_query_btn:
                mViewPager.setCurrentItem(2);
                // Only non-blank values are pushed into the query fragment, so a null flight
                // number leaves the fragment's previous value in place.
                if (StringUtils.isNotBlank(flightNo)) {
                    bagOQueryFragment.setFlightNo(flightNo);
                }
                if (StringUtils.isNotBlank(flightDate)) {
                    bagOQueryFragment.setFlightDate(flightDate);
                }
                id = "出港查询";
                tdBean = App.getInstance().getTdBean("", id, view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            // 进港查询
            case R.id.bag_query_ibtn:
                mViewPager.setCurrentItem(3);
                if (StringUtils.isNotBlank(iflightNo)) {
                    bagIQueryFragment.setFlightNo(iflightNo);
                }
                if (StringUtils.isNotBlank(iflightDate)) {
                    bagIQueryFragment.setFlightDate(iflightDate);
                }
                id = "进港查询";
                tdBean = App.getInstance().getTdBean("", id, view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupBar runs before findById and init. No Intent data is read here, unlike the variant
        // that takes flight and container extras.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_bag);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_rfid_bag_menu, menu);

        // The menu item's action view must be a TextSpinner. Its inner Spinner is used for the
        // power selection.
        MenuItem item = menu.findItem(R.id.spinner);
        TextSpinner textSpinner = (TextSpinner) item.getActionView();
        textSpinner.setText("功率:");
        textSpinner.setTextColor(getResources().getColor(R.color.white));
        spinner = textSpinner.getSpinner();
        // Fills slots 0 to 29 with "1" to "30", so a position p stands for power p + 1.
        String[] frequncy = new String[30];
        for (int i = 1; i <= 30; i++) {
            frequncy[i-1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(this, spinner, frequncy, getResources().getColor(R.color.white));
        // Index 4 selects "5" as the default power.
        spinner.setSelection(4);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Converts the position to the displayed value, so position 4 posts
                // FrequencyEvent(5). Subscribers receive it through the default EventBus.
                EventBus.getDefault().post(new FrequencyEvent(position + 1));
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    /**
     * This override and the lifecycle overrides after it add performance-agent reporting around
     * the superclass calls and change no behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
    protected void onDestroy() {
        // Unlike the variant with OTG control, this clears the static icon before super.onDestroy,
        // and only if no newer instance has taken it over.
        if (iv_icon == findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroy();
    }

    /**
     * Fragments call these setters through TempInteface. The values are pushed to the query pages
     * on their next tab click.
     */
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

    @Override
    public void returnScanCode(String code) {
        // Picks the adapter item at the pager's current position. The code is forwarded only when
        // that page implements ScanerCallBack, and dropped otherwise.
        int position = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(position);
        if (fragment instanceof ScanerCallBack)
            ((ScanerCallBack) fragment).returnScanCode(code);
    }
}
