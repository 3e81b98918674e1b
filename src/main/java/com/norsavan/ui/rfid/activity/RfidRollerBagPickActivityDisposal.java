/*
 * Runs an RFID bag-sorting screen. A reader is opened from the start/stop control and then polled
 * every 100 ms for a single tag; the bag number cut from each newly seen tag's EPC is sent to the
 * sort-bind service, and the response code decides whether the screen turns green, shows a colored
 * warning dialog or only shows a toast. The flight, date, airport and container fields are filled
 * from responses or from the container picker and go out with every bind request, so they carry
 * state from one scan to the next. The start/stop label doubles as the scanning state: onStart
 * resumes polling only when it shows the stop label, onStop and onDestroy dispose the poll, and
 * onDestroy frees the device.
 */
package com.norsavan.ui.rfid.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.App;
import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.attr.TextSpinner;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.FlightBagsActivity;
import com.norsavan.ui.Rfid6310Demo;
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.ui.newui.activity.ContainerSetActivity;
import com.norsavan.ui.rfid.fragment.RfidBagPickFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.milerio.selderix6310.Reader;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class RfidRollerBagPickActivityDisposal extends BaseFragmentActivity {

    /**
     * Static list of every distinct tag reported by the reader callback, in first-seen order.
     * Being static, it outlives this instance, which is why init clears it.
     */
    public static List<Rfid6310Demo.InventoryTagMap> lsTagList = new ArrayList<Rfid6310Demo.InventoryTagMap>();

    /**
     * Maps an upper-cased EPC to its position in lsTagList. A new EPC gets the current map size as
     * its index, which matches the list slot its entry is appended to as long as both start empty
     * and grow together.
     */
    public Map<String, Integer> dtIndexMap = new LinkedHashMap<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_bag_no)
    AutoSoftInputEditText etBagNo;

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_container_no)
    TextView tvContainerNo;
    @BindView(R.id.tv_container_type)
    TextView tvContainerType;
    @BindView(R.id.tv_scanned_container_num)
    TextView tvScannedContainerNum;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_flight_route)
    TextView tvFlightRoute;
    @BindView(R.id.tv_bag_pick_num)
    TextView tvBagPickNum;
    @BindView(R.id.tv_bag_back_num)
    TextView tvBagBackNum;
    @BindView(R.id.btn_pick)
    Button pickBtn;
    @BindView(R.id.btn_reset)
    Button resetBtn;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.sv_background)
    ScrollView svBackground;
    @BindView(R.id.tv_bag_pick_num_title)
    TextView tvBagPickNumTitle;
    @BindView(R.id.tv_bag_back_num_title)
    TextView tvBagBackNumTitle;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.ok_btn)
    TextView okBtn;


    /**
     * Plays the result sounds: index 0 after a successful bind, index 1 whenever the error dialog
     * opens.
     */
    VoiceUtils voiceUtils;
    /**
     * Reader created by RfidDeviceFactory in init. It is opened and closed by the start/stop
     * control, polled by startScan and freed in onDestroy.
     */
    private IRfidDevice rfidScanUtils;

    /**
     * Holds the dialog built from the deleted-bag list in updateDeleteBagsDate.
     */
    private Dialog showDeleteBagDialog;
    /**
     * Flight number, flight date, airport and container number for the current sort. clear() nulls
     * them, and updateInfo, the C06 branch or onActivityResult fill them in. flightNo and
     * flightDate gate the pick-count and container-count screens.
     */
    String flightNo;
    String flightDate;
    String airport;
    String containerNo;
    /**
     * Tick number of the poll at which the screen is reset if no tag has been seen since. 0 means
     * no reset is pending.
     */
    private Long noShowTimes;
    /**
     * scanDisposable is the 100 ms polling chain; startDisposable is the 2-second delay before
     * scanning begins after the reader opens.
     */
    private Disposable scanDisposable;
    private Disposable startDisposable;
    /**
     * Bag number from the last tag that triggered a bind. A tag with the same number is not bound
     * again until the no-tag countdown clears this to an empty string.
     */
    private String beforeBagNo;

    /**
     * Request code that lets onActivityResult pick out the result of ContainerSetActivity.
     */
    private static final int REQUEST_CONTAINER_NO = 1;

    /**
     * Set around each singleScan call in the poll. While it is true, a tick records a null tag
     * instead of starting another read.
     */
    private boolean scanflag;

    /**
     * Selected power level, 1 to 30. init sets it to 10 before the menu is built, and
     * onCreateOptionsMenu unboxes it as power - 1 to select the spinner item, so it has to be set
     * first.
     */
    private Integer power;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before setupBar and init, because both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_bag_roller);
        ButterKnife.bind(this);
        setupBar();
        init();
    }

    /**
     * Builds the toolbar menu: a home item that closes the screen and a labelled power spinner.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rfid_bag_roller_menu, menu);
        MenuItem item1 = menu.findItem(R.id.action_home);
        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                RfidRollerBagPickActivityDisposal.this.finish();
                return true;
            }
        });

        MenuItem item2 = menu.findItem(R.id.spinner);
        TextSpinner textSpinner = (TextSpinner) item2.getActionView();
        textSpinner.setText("功率:");
        textSpinner.setTextColor(getResources().getColor(R.color.white));
        Spinner spinner = textSpinner.getSpinner();
        // Fills the spinner with the strings "1" to "30", so position p stands for power p + 1.
        String[] powerList = new String[30];
        for (int i = 1; i <= powerList.length; i++) {
            powerList[i - 1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(this, spinner, powerList, getResources().getColor(R.color.white));
        // With the default power of 10 this selects position 9, the item "10".
        spinner.setSelection(power - 1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Turns the spinner position into a power value: position 9 posts
                // FrequencyEvent(10), which onMessageEvent then stores in power.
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
     * Resets the shared tag list and the form, then creates and initialises the reader. Opening
     * the reader is left to the start control.
     */
    private void init() {
        power = 10;
        lsTagList.clear();
        clear();
        noShowTimes = 0L;
        voiceUtils = new VoiceUtils(RfidRollerBagPickActivityDisposal.this);
        rfidScanUtils = RfidDeviceFactory.createUtils();
        Log.i(TAG, "init");
        rfidScanUtils.init();


    }

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the form to its empty state and drops the flight and container context. The next
     * bind request therefore goes out with null flight and container fields until a response or
     * the picker fills them again.
     */
    private void clear() {
        etBagNo.setText("");
        tvContainerNo.setText("");
        tvContainerType.setText("BY");
        tvScannedContainerNum.setText("--");
        tvFlightNo.setText("----");
        tvFlightRoute.setText("----");
        tvBagPickNum.setText("0/0");
        tvBagBackNum.setText("0/0");
        airport = null;
        flightNo = null;
        flightDate = null;
        containerNo = null;
    }

    /**
     * Routes every bound click. Most targets open another screen; btn_pick binds the typed number,
     * ll_start toggles the reader, and btn_reset clears the form.
     */
    @OnClick({R.id.tv_container_no, R.id.tv_flight_no, R.id.tv_bag_pick_num, R.id.tv_bag_back_num, R.id.btn_pick, R.id.tv_scanned_container_num, R.id.ok_btn,R.id.btn_reset,R.id.ll_start})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_container_no:
                intent = new Intent(this, ContainerSetActivity.class);
                startActivityForResult(intent, REQUEST_CONTAINER_NO);
                break;
            case R.id.tv_flight_no:
                startActivity(RfidRollerBagQueryActivity.class);

                break;
            case R.id.tv_bag_pick_num:
                // The flight-bags screen needs both a flight number and a date, so it only opens
                // once a response or the picker has set them.
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(this, getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(this, FlightBagsActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                startActivity(intent);
                break;
            case R.id.tv_bag_back_num:
                startActivity(RfidRollerBagReturnActivity.class);
                break;
            case R.id.btn_pick:
                // A manual pick always sends containerTypeMix false. Mixing is only requested
                // again from the C35 dialog.
                bagBindByScanResult(etBagNo.getText().toString(), false);
                break;
            case R.id.tv_scanned_container_num:
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(this, getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(this, ContainerActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("from", RfidBagPickFragment.class.getName());
                startActivity(intent);
                break;
            case R.id.ll_start:
                // The button label is the only record of whether scanning is on: the start label
                // means the reader is closed.
                if (okBtn.getText().toString().equals("开始")) {
                    showProDialog(getString(R.string.hint_busy), "RFID启动中");
                    Log.v(TAG,"rfidScanUtils.open1");
                    // If open() fails, the dialog is hidden and no timer is started, so the label
                    // stays on start and the user can try again.
                    if (!rfidScanUtils.open()) {
                        Log.v(TAG,"rfidScanUtils.open2");
                        hidDialog();
                        ToastUtil.toast(RfidRollerBagPickActivityDisposal.this, "打开失败");
                        break;
                    }
                    //等待初始化完成后再开始扫描
                    startDisposable = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long o) {
                            RfidRollerBagPickActivityDisposal.MsgCallback callback = new RfidRollerBagPickActivityDisposal.MsgCallback();
                            Log.v(TAG,"rfidScanUtils.startScan");
                            rfidScanUtils.startScan(callback);
                            okBtn.setText("结束");
                            okBtn.setTextColor(getResources().getColor(R.color.red));
                            okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_red));
                            startScan();
                            hidDialog();
                        }
                    });

                } else {
                    // The scan and its poll are stopped before the device is closed.
                    if (scanDisposable != null) {
                        scanDisposable.dispose();
                    }
                    rfidScanUtils.stopScan();
                    rfidScanUtils.close();
                    okBtn.setText("开始");
                    okBtn.setTextColor(getResources().getColor(R.color.green));
                    okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_green));
                }

                break;
            // Only clears the form; the reader and the poll keep running.
            case R.id.btn_reset:
                clear();
                break;

        }

        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * do bind by scan happen result
     *
     * @param bagNo the scan result
     */
    final void bagBindByScanResult(final String bagNo, boolean containerTypeMix) {
        if (bagNo == null || bagNo.length() < 6) {
            ToastUtil.toast(RfidRollerBagPickActivityDisposal.this, "请输入正确的行李号");
            return;
        }
        // The number is written into the input field first, so a scanned bag is shown even if the
        // request fails.
        RfidRollerBagPickActivityDisposal.this.etBagNo.setText(bagNo);
        showProDialog();

        BagReturn br = new BagReturn();
        // The airport comes from stored preferences, not from the airport field, which is only
        // filled in by responses.
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        br.containerType = tvContainerType.getText().toString();
        // True only when called back from the C35 dialog after the user confirms mixing; the
        // request is then repeated with the same number.
        br.containerTypeMix = containerTypeMix;
        br.cargoClass = "rfid";

        BagStatusNet.sortBind(br, new BagReturnResponseCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error", e);
                ToastUtil.toast(RfidRollerBagPickActivityDisposal.this, "网络异常");
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // The progress dialog is hidden before any branch, so every outcome, including a
                // null response, ends the busy state.
                hidDialog();
                if (response == null) {
                    Log.e(TAG, "network error");
                    showErrorDialog(bagNo, "网络异常", null, "重新分拣", null);
                    return;
                }

                // Resets colors left from the previous result before the new code is applied.
                viewChangeToNormal();
                String bagNoOld = response.getBagNo();
                if (response.checkCode.equals("C01")) {
                    viewChangeToGreen();
                    updateInfo(response);
                    voiceUtils.play(0);
                } else if (response.checkCode.equals("C04")) {
                    showErrorDialog(bagNoOld, "检测到" + response.getFlightNo() + "航班行李", null, "重新分拣", null);
                } else if (response.checkCode.equals("C17")) {
                    updateInfo(response);
                    showErrorDialog(bagNoOld, "值机删除", null, "重新分拣", null);
                } else if (response.checkCode.equals("C02") && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(airport)) {
                    showErrorDialog(bagNoOld, "不存在的行李", null, "重新分拣", null);
                } else if ("C22".equals(response.checkCode)) {
                    showErrorDialog(bagNoOld, "容器已经关闭", null, "重新分拣", null);
                } else if (response.checkCode.equals("C35")) {
                    String nowBagType = tvContainerType.getText().toString();
                    String oldBagType = response.containerType;
                    // Offers to mix. The button re-sends the bag number from the response with
                    // containerTypeMix true, and the dialog is dismissed after that new request
                    // has started.
                    showErrorDialog(bagNoOld, "性质不一致，是否混装？行李性质为" + nowBagType + ", 容器性质为" + oldBagType, null, "确定混装", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bagBindByScanResult(response.getBagNo(), true);
                        }
                    });
                } else if ("C30".equals(response.checkCode)) {
                    ToastUtil.toast(RfidRollerBagPickActivityDisposal.this, "改签行李");
                } else if ("C03".equals(response.checkCode)) {
                    ToastUtil.toast(RfidRollerBagPickActivityDisposal.this, "检测到多件行李");
                } else if (response.checkCode.equals("C06")) {
                    updateInfo(response);

                    // For C06 the container from the response replaces the current one, so later
                    // binds go to that container. Its number is split into class, code and carrier
                    // for display.
                    RfidRollerBagPickActivityDisposal.this.containerNo = response.getContainerNo();
                    String  containerType = response.containerType;
                    String containerCode = StringUtils.getContainerNo(containerNo);
                    String containerClass = StringUtils.getContainerType(containerNo);
                    String containerCarrier = StringUtils.getContainerTail(containerNo);

                    tvContainerNo.setText(containerClass + "  " + containerCode + "  " + containerCarrier);
                    tvContainerType.setText(containerType);

                    showErrorDialog(bagNoOld, "行李已分拣", null, "重新分拣", null);

                } else if (response.checkCode.equals("C33")) {
                    updateInfo(response);
                    // The only dialog with a yellow background instead of the default red, and its
                    // button just closes it.
                    showErrorDialog(bagNoOld, "开检行李", R.color.yellow, "知道了", null);
                } else {
                    updateInfo(response);
                    // An empty bag number in the response falls back to the scanned number, so the
                    // dialog always shows a number.
                    if (bagNoOld == null || bagNoOld.equals("")) {
                        bagNoOld = bagNo;
                    }

                    showErrorDialog(bagNoOld, response.checkResult, null, "重新分拣", null);

                }
            }
        });


    }

    /**
     * Receives tags from the reader's continuous inventory started with startScan(callback). It
     * only records them in lsTagList; binding is driven by the singleScan poll.
     */
    public class MsgCallback implements RFIDCallback {
        @Override
        public void onResponse(RFIDTagInfo rfidTagInfo) {
            // EPCs are upper-cased so that hex in either case maps to the same dtIndexMap key.
            String strEPC = rfidTagInfo.epcID.toUpperCase();
            Reader.rrlib.beginSound(true);
            Integer index = dtIndexMap.get(strEPC);
            // A first sighting appends a new entry with a read count of 1. A repeat increments the
            // count of the entry at the stored index and replaces its RSSI with the latest
            // reading.
            if (index == null) {
                dtIndexMap.put(strEPC, dtIndexMap.size());
                Rfid6310Demo.InventoryTagMap newtag = new Rfid6310Demo.InventoryTagMap();
                newtag.strEPC = strEPC;
                newtag.strRSSI = String.valueOf(rfidTagInfo.optimizedRSSI);
                newtag.nReadCount = 1;
                lsTagList.add(newtag);
            } else {
                Rfid6310Demo.InventoryTagMap oldtag = lsTagList.get(index);
                oldtag.nReadCount++;
                oldtag.strRSSI = String.valueOf(rfidTagInfo.optimizedRSSI);
            }

            for(int i = 0 ; i < lsTagList.size(); i++){
                Log.v(TAG,i+ " strEPC = "+lsTagList.get(i).strEPC);
            }
        }

        /**
         * Errors reported by the reader are ignored; 0 is always returned.
         */
        @Override
        public int onError(int errCode) {
            return 0;
        }

    }

    /**
     * Starts the 100 ms single-scan poll, disposing any earlier poll first so only one chain runs.
     * Each tick reads at most one tag off the main thread and hands a one-entry map of tick number
     * to tag, possibly null, to the main thread, where the bag number is extracted and bound.
     */
    private void startScan() {
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        // Clearing the countdown means the first empty tick (tick 0) already equals noShowTimes
        // and resets the view straight away.
        noShowTimes = 0L;
        Observable<Long> obs = Observable.interval(100, TimeUnit.MILLISECONDS);
        scanDisposable = obs.map(new Function<Long, Map<Long, RFIDTagInfo>>() {

            @Override
            public Map<Long, RFIDTagInfo> apply(Long time) {
                Log.i(TAG, Thread.currentThread().getName() + "定时器" + time + "scanflag:" + scanflag);
                Map<Long, RFIDTagInfo> rfidTagInfoMap = new HashMap<>();
                RFIDTagInfo oTmpTagInfo = null;
                if (!scanflag) {
                    scanflag = true;
                    oTmpTagInfo = rfidScanUtils.singleScan();
                    scanflag = false;
                }

                // The tick number travels with the tag so the subscriber can compare it with
                // noShowTimes.
                rfidTagInfoMap.put(time, oTmpTagInfo);

                return rfidTagInfoMap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<Long, RFIDTagInfo>>() {
                    @Override
                    public void accept(Map<Long, RFIDTagInfo> map) {
                        try {
                            // The map always holds exactly one entry, so keys[0] is this tick's
                            // number.
                            Long[] keys = map.keySet().toArray(new Long[1]);
                            Long time = keys[0];
                            RFIDTagInfo oRFIDTagInfo = map.get(time);
                            String ret = null;
                            if (oRFIDTagInfo != null) {
                                // The bag number is the 10 characters at indexes 6 to 15 of the
                                // EPC, so EPCs shorter than 16 characters are treated as no tag.
                                if (oRFIDTagInfo.epcID != null && oRFIDTagInfo.epcID.length() >= 16) {
                                    ret = oRFIDTagInfo.epcID.substring(6, 16);
                                }
                            }

                            // A bind happens only when the bag number differs from beforeBagNo.
                            // Reading the same tag again just cancels the pending reset.
                            if (ret == null || !ret.equals(beforeBagNo)) {
                                if (ret == null) {

                                    Log.i(TAG, Thread.currentThread().getName() + "no tag " + String.valueOf(noShowTimes) + " " + time + " " + DateUtils.format(new Date(), "HH:mm:ss") + " will resh? " + noShowTimes.equals(time));
                                    // Trace with no tag from tick 5 on: tick 5 sets noShowTimes to
                                    // 25, ticks 6 to 24 change nothing, and tick 25 resets the
                                    // view and clears beforeBagNo (about 2 seconds later). Tick 26
                                    // then sets 46.
                                    if (noShowTimes.equals(time)) {
                                        viewChangeToNormal();
                                        beforeBagNo = "";
                                    }
                                    if (noShowTimes < time) {
                                        noShowTimes = time + 20L;
                                    }
                                } else {
                                    // A new tag cancels the countdown and is remembered before
                                    // binding, so the following ticks that read it do not bind it
                                    // again.
                                    noShowTimes = 0L;
                                    beforeBagNo = ret;
                                    bagBindByScanResult(ret, false);
                                }
                            } else {
                                Log.i(TAG, Thread.currentThread().getName() + " find tag");
                                noShowTimes = 0L;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error", e);
                        }

                    }
                });

    }

    /**
     * Takes the container chosen in ContainerSetActivity. The raw number goes into containerNo for
     * binding, and its class, code and carrier parts are shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CONTAINER_NO) {
            containerNo = data.getStringExtra("containerNo");
            String containerType = data.getStringExtra("containerType");
            String containerCode = data.getStringExtra("containerCode");
            String containerClass = data.getStringExtra("containerClass");
            String containerCarrier = data.getStringExtra("containerCarrier");
            tvContainerNo.setText(containerClass + "  " + containerCode + "  " + containerCarrier);
            tvContainerType.setText(containerType);
        }

    }

    /**
     * Success style: green backgrounds, white text, the pick button reading "分拣成功", and the hint
     * shown. It is undone by viewChangeToNormal at the next response or when the no-tag countdown
     * runs out.
     */
    final void viewChangeToGreen() {
        llBackground.setBackgroundColor(getResources().getColor(R.color.green));
        svBackground.setBackgroundColor(getResources().getColor(R.color.green));

        tvFlightNo.setTextColor(getResources().getColor(R.color.white));
        tvFlightRoute.setTextColor(getResources().getColor(R.color.white));
        tvBagPickNum.setTextColor(getResources().getColor(R.color.white));

        okBtn.setTextColor(getResources().getColor(R.color.white));
        okBtn.setBackgroundResource(R.drawable.bg_circle_48dp_stroke_1dp_white);


        tvContainerType.setTextColor(getResources().getColor(R.color.white));
        tvContainerType.setBackgroundResource(R.drawable.bg_top_corner_10dp_deep_green);

        pickBtn.setText("分拣成功");
        pickBtn.setTextColor(getResources().getColor(R.color.green));
        pickBtn.setBackgroundResource(R.color.white);

        resetBtn.setTextColor(getResources().getColor(R.color.red));
        resetBtn.setBackgroundResource(R.color.white);

        tvBagPickNumTitle.setTextColor(getResources().getColor(R.color.white));
        tvBagBackNumTitle.setTextColor(getResources().getColor(R.color.white));
        tvBagBackNum.setTextColor(getResources().getColor(R.color.white));
        vLine.setBackgroundResource(R.color.green);

        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.green));
        getSupportActionBar().setBackgroundDrawable(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.green));
        }
        tvHint.setVisibility(View.VISIBLE);

    }


    /**
     * <pre>&nbsp;&nbsp;view变成正常样式是从前一个状态变化过来的,
     * 前一个状态包括绿色警告,红色警告,黄色警告,这里把这些样式都恢复,
     * 进而使整个样式变成正常样式
     * </pre>
     */
    final void viewChangeToNormal() {
        llBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
        svBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));

        tvFlightNo.setTextColor(getResources().getColor(R.color.grey_text));
        tvFlightRoute.setTextColor(getResources().getColor(R.color.grey_text));
        tvBagPickNum.setTextColor(getResources().getColor(R.color.grey_text));

        // The start/stop button is restyled to match its current label, so restoring the normal
        // style does not make it look like the other state.
        if (okBtn.getText().toString().equals("开始")) {
            okBtn.setTextColor(getResources().getColor(R.color.green));
            okBtn.setBackgroundResource(R.drawable.bg_circle_48dp_stroke_1dp_green);
        } else {
            okBtn.setTextColor(getResources().getColor(R.color.red));
            okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_red));
        }

        tvContainerType.setTextColor(getResources().getColor(R.color.white));
        tvContainerType.setBackgroundResource(R.drawable.bg_top_corner_10dp_blue);

        pickBtn.setText("分拣");
        pickBtn.setTextColor(getResources().getColor(R.color.white));
        pickBtn.setBackgroundResource(R.drawable.bg_corner_2dp_blue);

        resetBtn.setTextColor(getResources().getColor(R.color.white));
        resetBtn.setBackgroundResource(R.drawable.bg_corner_2dp_red);

        tvBagPickNumTitle.setTextColor(getResources().getColor(R.color.grey_text));
        tvBagBackNumTitle.setTextColor(getResources().getColor(R.color.grey_text));
        tvBagBackNum.setTextColor(getResources().getColor(R.color.grey_text));
        vLine.setBackgroundResource(R.color.gay_background);

        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        tvHint.setVisibility(View.GONE);
    }


    /**
     * The warning dialog currently shown by showErrorDialog, if any. It is kept so a new warning
     * can replace the old one.
     */
    private MaterialDialog dialog;

    /**
     * 查询之后更新view,结果保存在成员变量中
     *
     * @param response
     */
    final void updateInfo(BagReturnResponse response) {
        airport = response.getAirport();
        if (response.getFlightDate() != null) {
            flightDate = DateUtils.format(response.getFlightDate());
        }
        if (response.getFlightNo() != null) {
            flightNo = response.getFlightNo();
            tvFlightNo.setText(flightNo);
        }
        if (response.getDeparture() != null && response.getDestination() != null) {
            tvFlightRoute.setText(response.getDeparture() + "-" + response.getDestination());
        }
        if (response.sortedCount != null && response.totalCount != null) {
            tvBagPickNum.setText(response.sortedCount + "/" + response.totalCount);
        }
        if (response.containerCount != null) {
            tvScannedContainerNum.setText(response.containerCount + "");
        }
        updateDeleteBagsDate(airport, flightNo, flightDate);


    }

    /**
     * 更新已退订行李数
     *
     * @param airport
     * @param flightNo
     * @param flightDate
     */
    private void updateDeleteBagsDate(String airport, String flightNo, String flightDate) {
        // Queries only with a non-blank airport and flight number and a non-null date. Otherwise
        // the returned-bag count keeps its previous text.
        if (StringUtils.isNotBlank(airport) && StringUtils.isNotBlank(flightNo) && flightDate != null) {
            BagInfoNet.queryByFlight(airport, flightNo, flightDate, new BagInfoListCallback() {

                @Override
                public void onResponse(List<BagInfo> response, int id) {
                    // An empty or null list leaves the count unchanged. Otherwise bags whose
                    // status is not "4" are counted: 3 bags with one at "4" show "0/2".
                    if (response != null && response.size() > 0) {
                        showDeleteBagDialog = DialogUtil.deleteBagShowDialog(RfidRollerBagPickActivityDisposal.this, response);
                        int deletedBagCount = 0;
                        for (BagInfo bagInfo : response) {
                            if (!"4".equals(bagInfo.getBagCurStatus())) {
                                deletedBagCount++;
                            }
                        }
                        tvBagBackNum.setText("0/" + (deletedBagCount));
                    }
                }

            });
        }
    }

    /**
     * 展示错误的信息,警告,错误,黄灯时,展示的content布局一样
     *
     * @param bagNumber
     * @param hint
     * @param colorId   默认是红色
     * @param btnText   重新分拣
     * @param listener  重新分拣监听器
     */
    final void showErrorDialog(String bagNumber, String hint, @ColorRes Integer colorId, String btnText, final View.OnClickListener listener) {

        if (dialog != null && dialog.isShowing()) {
            // The old dialog's dismiss listener is removed first; otherwise dismissing it would
            // reset the colors to grey after the new tint has been applied.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        voiceUtils.play(1);

        LinearLayout bagBackEndBindFailView = (LinearLayout) LayoutInflater.from(RfidRollerBagPickActivityDisposal.this).inflate(R.layout.dialog_rfid_bag_roller_warning, null);
        TextView tvBagNo = (TextView) bagBackEndBindFailView.findViewById(R.id.tv_bag_no);
        tvBagNo.setText(bagNumber);
        TextView tvHint = (TextView) bagBackEndBindFailView.findViewById(R.id.tv_hint);
        tvHint.setText(hint);
        Button btnOK = (Button) bagBackEndBindFailView.findViewById(R.id.btn_ok);
        btnOK.setText(btnText);

        dialog = MaterialDialogUtil.showCustomView(this, bagBackEndBindFailView, null, null);
        WindowManager.LayoutParams wl = dialog.getWindow
                ().getAttributes();

        // The dialog leaves a 40 dp margin in width: at density 2 on a 1080 px wide screen, the
        // width is 1000 px.
        wl.width = UIUtil.getScreenWidth(this) - (int) (40 * getResources().getDisplayMetrics().density);
        // The top edge sits just under the status bar and the action bar, and the height stops 20
        // dp above the bottom of the screen.
        wl.y = UIUtil.getStatusBarHeight(this) + getSupportActionBar().getHeight();
        wl.height = UIUtil.getScreenHeight(this) - wl.y - (int) (20 * getResources().getDisplayMetrics().density);
        wl.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(wl);
        if(colorId==null){
            colorId = R.color.red_background;
        }
        llBackground.setBackgroundColor(getResources().getColor(colorId));
        svBackground.setBackgroundColor(getResources().getColor(colorId));
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(colorId));
        getSupportActionBar().setBackgroundDrawable(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorId));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
                svBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
                ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
                getSupportActionBar().setBackgroundDrawable(drawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        if (listener != null) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dialog.dismiss();
                }
            });
        } else {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        // The start timer is disposed as well, so a pending 2-second delay cannot start scanning
        // on a destroyed screen, and the reader is freed last.
        super.onDestroy();
        if (startDisposable != null) {
            startDisposable.dispose();
        }
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        rfidScanUtils.free();
    }


    // This method will be called when a FrequencyEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        power = event.frequency;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Polling is resumed only if scanning was on when the screen stopped; the reader itself
        // was left open.
        if (okBtn.getText().toString().equals("结束")) {
            startScan();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Only the poll is stopped here. The reader stays open and its inventory callback keeps
        // running until the stop control or onDestroy.
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }

    }

}
