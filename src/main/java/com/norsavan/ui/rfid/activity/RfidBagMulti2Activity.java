/*
 * Hosts a four-page ViewPager for one flight's bags, with pages for sorting, returns, outbound
 * query and inbound query, switched by four radio buttons. The flight number, flight date,
 * container number, container type and destination come from the launching Intent. They feed the
 * sorting fragment and a toolbar title that toggles between flight and container views. Fragments
 * read and write the outbound and inbound flight values through the TempInteface getters and
 * setters, so the activity holds the state shared between tabs. Scan results from the base class
 * go to whichever page is showing. Creation enables USB OTG by writing to a sysfs file, and
 * destruction disables it again.
 */
package com.norsavan.ui.rfid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norsavan.App;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.ui.fragment.BagIQueryFragment;
import com.norsavan.ui.fragment.BagOQueryFragment;
import com.norsavan.ui.fragment.BagReturnFragment;
import com.norsavan.ui.fragment.TempInteface;
import com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToolbarHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 集成分拣，退回, 出港查询，进港查询
 */
@NBSInstrumented
public class RfidBagMulti2Activity
        extends ScanFragmentActivity
        implements View.OnClickListener, TempInteface {

    /**
     * Static so other classes can reach the icon without a reference to this activity. Every
     * instance overwrites it in findById, and onDestroy clears it only if it still points at this
     * instance's view.
     */
    public static ImageView iv_icon;
    public NBSTraceUnit _nbs_trace;
    private SimpleFragmentAdapter mFragmentAdapter;
    private ViewPager mViewPager;
    private RadioButton bagPickBtn;
    private RadioButton bagReturnBtn;
    private RadioButton bagQueryOBtn;//出港查询
    private RadioButton bagQueryIbtn;//进港查询
    private RfidBagPickMulti2Fragment bagPickFragment;
    private BagReturnFragment bagReturnFragment;
    private BagIQueryFragment bagIQueryFragment;
    private BagOQueryFragment bagOQueryFragment;

    /**
     * Rebuilt on every tab click, so it only holds the most recent click's analytics record.
     */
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
     * Set only from Intent extras in onCreate, and null when the extra is absent. Used by the
     * sorting fragment and by the toolbar title toggle.
     */
    private String destination;
    private String containerType;
    private String containerNo;

    /**
     * Must run before init, which attaches click listeners to these buttons and sets the pager's
     * adapter.
     */
    private void findById() {
        iv_icon = findViewById(R.id.iv_icon);
        mViewPager = findViewById(R.id.viewpager);
        bagPickBtn = findViewById(R.id.bag_pick_btn);
        bagReturnBtn = findViewById(R.id.bag_return_btn);
        bagQueryOBtn = findViewById(R.id.bag_query_btn);
        bagQueryIbtn = findViewById(R.id.bag_query_ibtn);
    }

    private void init() {
        // The sorting fragment gets the Intent values as creation arguments, so onCreate must read
        // the extras before calling init.
        bagPickFragment = RfidBagPickMulti2Fragment.newInstance(flightNo, flightDate, containerNo, containerType, destination);
        bagReturnFragment = new BagReturnFragment();
        bagIQueryFragment = new BagIQueryFragment();
        bagOQueryFragment = new BagOQueryFragment();

        // List order fixes the page indices that onClick uses: 0 sorting, 1 return, 2 outbound
        // query, 3 inbound query. Reordering this list without changing those indices would open
        // the wrong page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(bagPickFragment);
        fragments.add(bagReturnFragment);
        fragments.add(bagOQueryFragment);
        fragments.add(bagIQueryFragment);

        bagPickBtn.setOnClickListener(this);
        bagReturnBtn.setOnClickListener(this);
        bagQueryOBtn.setOnClickListener(this);
        bagQueryIbtn.setOnClickListener(this);

        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);

    }

    /**
     * Assigned in onCreateOptionsMenu. The toolbar title listener writes to it, so it is only
     * usable once the options menu has been created.
     */
    MenuItem item;

    /**
     * 设置标题栏
     */
    private void setupBar() {
        // Sets the initial title to the flight number and makes the title view clickable so the
        // title can toggle.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(flightNo);
        ToolbarHelper.getToolbarTitleView(this, toolbar).setOnClickListener(v -> {

            Log.i(TAG, "toolbar title on click");

            // 改变toolbar Title
            // 进行显示航班号和无容器之间的转换
            if (!TextUtils.equals(toolbar.getTitle(), flightNo)) {
                toolbar.setTitle(flightNo);
                item.setTitle(destination);
            } else {
                toolbar.setTitle(StringUtils.isBlank(containerNo) ? "无容器" : containerNo);
                item.setTitle(containerType);
            }

        });
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Read by the fragments through TempInteface. The values are whatever the last setter call or
     * Intent extra stored, possibly null.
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
     * Each branch selects the matching pager page and then sends an analytics record with the tab
     * label, the view id as a string and the current timestamp.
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
                // The label, the stringified button id and the formatted time go into the record,
                // which is then reported under a fixed category and label.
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
                // Values are copied into the query fragment only when non-blank. A blank or null
                // flight value therefore leaves whatever the fragment already held instead of
                // clearing it.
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
                // Uses the inbound pair (iflightNo, iflightDate), which only the setters assign.
                // These stay null until some caller sets them.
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
        // Order matters: the extras are read first because setupBar shows flightNo and init passes
        // the values to the sorting fragment. Afterwards OTG is enabled.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_bag);
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing key leaves the field null rather than
        // overwriting it.
        if (intent.hasExtra("flightNo")) {
            this.flightNo = intent.getStringExtra("flightNo");
        }
        if (intent.hasExtra("flightDate")) {
            this.flightDate = intent.getStringExtra("flightDate");
        }
        if (intent.hasExtra("containerNo")){
            this.containerNo = intent.getStringExtra("containerNo");
        }
        if(intent.hasExtra("containerType")){
            this.containerType = intent.getStringExtra("containerType");
        }
        if(intent.hasExtra("destination")){
            this.destination = intent.getStringExtra("destination");
        }
        setupBar();
        findById();
        init();

        // 设置使能
        setOTGEnabled(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu item for the title toggle and shows the destination on it at first,
        // matching the flight view that setupBar starts in.
        getMenuInflater().inflate(R.menu.activity_rfid_bag_multi_2_menu, menu);
        item = menu.findItem(R.id.addition_text);
        item.setTitle(destination);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static icon only if no newer instance has replaced it, so destroying an old
        // activity does not null out a live one's view.
        if (iv_icon == findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        // 设置使能
        setOTGEnabled(false);
    }

    /**
     * Writes "otgenable" or "otgdisable" to a fixed sysfs path. Any failure, including a missing
     * file or denied permission, is printed and swallowed, so callers get no signal. The stream is
     * closed in finally whether or not the write succeeded.
     */
    private void setOTGEnabled(boolean activate) {
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream("/sys/devices/soc/78db000.usb/dpdm_pulldown_enable");
            fo.write(activate ? "otgenable".getBytes() : "otgdisable".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This override and the lifecycle overrides below only report key and lifecycle events to the
     * performance agent around the superclass calls.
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

    /**
     * Called by fragments through TempInteface to store flight values that the query tabs read on
     * their next click.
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
        // Delivers the scanned code to the page currently showing. Pages that do not implement
        // ScanerCallBack silently drop it.
        int position = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(position);
        if (fragment instanceof ScanerCallBack)
            ((ScanerCallBack) fragment).returnScanCode(code);
    }
}
