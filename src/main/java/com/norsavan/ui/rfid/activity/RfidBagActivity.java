/*
 * Four-page baggage screen driven by radio buttons and a ViewPager, whose page indexes 0 to 3
 * match the order of mFragmentList. Each button switches the page, marks only its own fragment as
 * visible, records an analytics event and, for the two query pages, hands over any stored flight
 * number and date. The RFID device is created once in init, initialized off the main thread and
 * opened on every resume, and closed and freed on every pause. Hardware key codes 520 and 293
 * trigger a single tag read, and the decoded bag number goes to the fragment of the page being
 * shown. Scanner codes received through returnScanCode go to the same page's fragment.
 */
package com.norsavan.ui.rfid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.norsavan.ui.rfid.fragment.RfidBagPickFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.NoFastClickUtils;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.ToolbarHelper;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.milerio.IRfidDevice;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Four-tab baggage screen. RFID tags are read by a hardware key and, like scanner codes, sent
 * to the pager's current item.
 */
@NBSInstrumented
public class RfidBagActivity extends ScanFragmentActivity implements View.OnClickListener, TempInteface {

    /**
     * Static, so it outlives this instance; onDestroy clears it only when it still points at this
     * activity's own view, so a reference set by another instance is kept.
     */
    public static ImageView iv_icon;
    public NBSTraceUnit _nbs_trace;
    private ViewPager mViewPager;

    private RadioButton bagPickBtn;

    private RadioButton bagReturnBtn;

    private RadioButton bagQueryOBtn;

    private RadioButton bagQueryIbtn;

    private RfidBagPickFragment bagPickFragment;

    private BagReturnFragment bagReturnFragment;

    private BagIQueryFragment bagIQueryFragment;

    private BagOQueryFragment bagOQueryFragment;

    //存放Fragment的list
    private ArrayList<Fragment> mFragmentList;
    /**
     * Page index set with every setCurrentItem call. onKeyDown refreshes it from the pager before
     * routing tags, so a swiped page also gets them.
     */
    private int currentPosion = 0;
    private SimpleFragmentAdapter mFragmentAdapter;
    /**
     * Created in init and never replaced; onResume runs init and open on it, and onPause runs
     * close and free, so each resume reopens the device.
     */
    private IRfidDevice rfidScanUtils;
    /**
     * Holds the pending device start from onResume; onPause disposes it so open is not called on a
     * device that has already been closed.
     */
    private Disposable initDisposable;
    private VoiceUtils voiceUtils;

    /**
     * Flight values for the outbound (flightNo, flightDate) and inbound (iflightNo, iflightDate)
     * query pages, written through the TempInteface setters and pushed into those pages when their
     * buttons are clicked.
     */
    private String flightNo;
    private String iflightNo;
    private String flightDate;
    private String iflightDate;
    /**
     * Replaced with a new analytics bean on every tab click.
     */
    private TalkingDataBean tdBean;
    Spinner spinner;

    private List<Dict> positionData;


    //初始化View
    private void findById() {
        // Must run after setContentView and before init, which registers click listeners on these
        // buttons.
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        bagPickBtn = (RadioButton) findViewById(R.id.bag_pick_btn);
        bagReturnBtn = (RadioButton) findViewById(R.id.bag_return_btn);
        bagQueryOBtn = (RadioButton) findViewById(R.id.bag_query_btn);
        bagQueryIbtn = (RadioButton) findViewById(R.id.bag_query_ibtn);
    }


    private void init() {
        bagPickFragment = new RfidBagPickFragment();
        bagReturnFragment = new BagReturnFragment();
        bagIQueryFragment = new BagIQueryFragment();
        bagOQueryFragment = new BagOQueryFragment();

        // The order here fixes the page indexes: 0 pick, 1 return, 2 outbound query, 3 inbound
        // query. onClick and onKeyDown rely on the same numbering.
        mFragmentList = new ArrayList<>();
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
        currentPosion = 0;
        mViewPager.setCurrentItem(currentPosion);
        // Page 0 is shown first, so only the pick fragment starts out flagged visible.
        bagPickFragment.setVisible(true);


        // Only creates the device object; it is initialized and opened later, in onResume.
        rfidScanUtils = RfidDeviceFactory.createUtils();

        voiceUtils = new VoiceUtils(this);

    }

    private void setupBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Unlike the arrival screen, the title comes from a string resource.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_bag);
        setupBar();
        // setupBar, findById and init run in this order, after the layout is set, because each one
        // looks up views in it.
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_rfid_bag_menu, menu);
        MenuItem item = menu.findItem(R.id.spinner);
        TextSpinner textSpinner = (TextSpinner) item.getActionView();
        textSpinner.setText("功率:");
        textSpinner.setTextColor(getResources().getColor(R.color.white));
        spinner = textSpinner.getSpinner();
        String[] values = new String[30];
        for (int i = 1; i <= 30; i++) {
            values[i - 1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(RfidBagActivity.this, spinner, values, Integer.valueOf(getResources().getColor(R.color.white)));
        // Index 4 preselects the value "5" from the 1 to 30 entries.
        spinner.setSelection(4);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // The posted value is the index plus one, so index 4 sends 5.
                EventBus.getDefault().post(new FrequencyEvent(position + 1));
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return true;
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Each case keeps currentPosion and the pager in step, so a click on bag_query_btn selects
        // index 2, which holds bagOQueryFragment in mFragmentList.
        switch (view.getId()) {
            case R.id.bag_pick_btn:
                currentPosion = 0;
                mViewPager.setCurrentItem(currentPosion);
                bagPickFragment.setVisible(true);
                bagReturnFragment.setVisible(false);
                bagIQueryFragment.setVisible(false);
                bagOQueryFragment.setVisible(false);

                // Records an event with a label for the tab, the clicked view id as text and the
                // current time formatted as yyyy-MM-dd HH:mm:ss.
                tdBean = App.getInstance().getTdBean("", "行李分拣", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_return_btn:
                currentPosion = 1;
                mViewPager.setCurrentItem(currentPosion);
                bagPickFragment.setVisible(false);
                bagReturnFragment.setVisible(true);
                bagIQueryFragment.setVisible(false);
                bagOQueryFragment.setVisible(false);
                tdBean = App.getInstance().getTdBean("", "分拣退回", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_query_btn:
                currentPosion = 2;
                mViewPager.setCurrentItem(currentPosion);
                bagPickFragment.setVisible(false);
                bagReturnFragment.setVisible(false);
                bagIQueryFragment.setVisible(false);
                bagOQueryFragment.setVisible(true);
                // Blank or null values are not passed on, so the page keeps whatever flight it
                // already holds.
                if (StringUtils.isNotBlank(flightNo)) {
                    bagOQueryFragment.setFlightNo(flightNo);
                }
                if (StringUtils.isNotBlank(flightDate)) {
                    bagOQueryFragment.setFlightDate(flightDate);
                }
                tdBean = App.getInstance().getTdBean("", "出港查询", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_query_ibtn:
                currentPosion = 3;
                mViewPager.setCurrentItem(currentPosion);
                bagPickFragment.setVisible(false);
                bagReturnFragment.setVisible(false);
                bagIQueryFragment.setVisible(true);
                bagOQueryFragment.setVisible(false);
                if (StringUtils.isNotBlank(iflightNo)) {
                    bagIQueryFragment.setFlightNo(iflightNo);
                }
                if (StringUtils.isNotBlank(iflightDate)) {
                    bagIQueryFragment.setFlightDate(iflightDate);
                }
                tdBean = App.getInstance().getTdBean("", "进港查询", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(this, "东航行李", "东航行李", tdBean);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        Log.v(TAG, "keyCode = " + keyCode);
        // A read happens only for key codes 520 or 293, and only when
        // NoFastClickUtils.isFastClick(2000) returns false; any other key goes straight to the
        // superclass.
        if ((keyCode == 520 || keyCode == 293) && !NoFastClickUtils.isFastClick(2000)) {
            Log.v(TAG, "isFastClick");
            String rfid = null;
            // singleScan returns null when no tag is read, and rfid then stays null.
            RFIDTagInfo rfidTagInfo = rfidScanUtils.singleScan();
            if (rfidTagInfo != null) {
                rfid = rfidTagInfo.epcID;
                // The tag's EPC is decoded with the airport value from the stored preferences.
                rfid = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), rfid);
            }
            // An empty or null decoded result skips the sound and the routing.
            if (null != rfid && rfid.length() > 0) {
                voiceUtils.play(3);
                // Takes the 10 characters at indexes 6 to 15, so the decoded string must be at
                // least 16 long; for a 24-character result, indexes 16 to 23 are ignored.
                String bagNo = rfid.substring(6, 16);
                currentPosion = mViewPager.getCurrentItem();
                // A position outside 0 to 3 matches no case and the bag number is dropped.
                switch (currentPosion) {
                    case 0:
                        bagPickFragment.setRfidData(bagNo);
                        break;
                    case 1:
                        bagReturnFragment.setRfidData(bagNo);
                        break;
                    case 2:
                        bagOQueryFragment.setRfidData(bagNo);
                        break;
                    case 3:
                        bagIQueryFragment.setRfidData(bagNo);
                        break;
                }
            }

        }
        // Reached on every path, so key events still pass to the superclass after a tag read.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null before the first onResume has subscribed.
        if (initDisposable != null) {
            initDisposable.dispose();
        }
        // Close comes before free; onResume runs init and open again, so pausing and resuming
        // restarts the device.
        rfidScanUtils.close();
        rfidScanUtils.free();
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
        // The progress dialog stays up until the open result is handled on the main thread.
        showProDialog("初始化Rfid设备", "正在初始化");
        initDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                Log.i(TAG, "init");
                // init runs on an io thread because it blocks; the single emitted value only
                // signals that it has finished.
                rfidScanUtils.init();
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // open runs on the main thread once init is done; a false result shows a toast and
                // the dialog is hidden either way.
                boolean ret = rfidScanUtils.open();
                hidDialog();
                if (ret) {
                    Log.v(TAG, "open sucess");
                } else {
                    ToastUtil.toast(RfidBagActivity.this, "open fail");
                }
            }
        });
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
        // Comparing with this activity's own view leaves the static field alone if another
        // instance has already replaced it.
        if (iv_icon != null && iv_icon == findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroy();
    }


    /**
     * These accessors implement TempInteface and only store or return the four flight fields that
     * onClick reads.
     */
    @Override
    public String getFlightNo() {
        return flightNo;
    }

    @Override
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    @Override
    public String getIflightNo() {
        return iflightNo;
    }

    @Override
    public void setIflightNo(String iflightNo) {
        this.iflightNo = iflightNo;
    }

    @Override
    public String getFlightDate() {
        return flightDate;
    }

    @Override
    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    @Override
    public String getIflightDate() {
        return iflightDate;
    }

    @Override
    public void setIflightDate(String iflightDate) {
        this.iflightDate = iflightDate;
    }

    @Override
    public void returnScanCode(String scanCode) {
        // Uses the pager's live page and takes the fragment from the adapter, whereas the arrival
        // screen looks it up by container id.
        int position = mViewPager.getCurrentItem();
        Fragment currentFragment = mFragmentAdapter.getItem(position);
        if (currentFragment instanceof ScanerCallBack) {
            ((ScanerCallBack) currentFragment).returnScanCode(scanCode);
        }
    }
}
