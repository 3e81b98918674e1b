/*
 * Runs an RFID bag-sorting screen. Once started, a one-second timer tries at most one RFID tag
 * read per tick, cuts a bag number out of the decoded tag and submits it with the current flight
 * and container to the sort-bind service; the laser scanner callback and a manual button feed the
 * same submission path. processReturnData turns the server's check code into either a green
 * success view or a coloured alert dialog posted through handler, and updateInfo copies flight,
 * route and count data into fields that other screens are opened with. The start button's label
 * ("开始" or "结束") doubles as the scanning state read by onResume, onPause, viewChangeToNormal and
 * the default dialog action. Reader power comes from an action-bar spinner over EventBus, which is
 * registered only between onStart and onStop.
 */
package com.norsavan.ui.rfid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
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
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.ui.flight.FlightDetailFragment;
import com.norsavan.ui.newui.activity.ContainerSetActivity;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.ui.rfid.DialogAttachData;
import com.norsavan.ui.rfid.fragment.RfidBagPickFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.ToastUtil;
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
import com.obmeren.LaserDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.obmeren.ScannerUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class RfidRollerBagPickActivity extends BaseFragmentActivity implements ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sv_background)
    ScrollView svBackground;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_flight_route)
    TextView tvFlightRoute;
    @BindView(R.id.tv_bag_pick_num_title)
    TextView tvBagPickNumTitle;
    @BindView(R.id.tv_bag_pick_num)
    TextView tvBagPickNum;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_bag_no)
    AutoSoftInputEditText etBagNo;
    @BindView(R.id.tv_container_type)
    TextView tvContainerType;
    @BindView(R.id.tv_bag_back_num_title)
    TextView tvBagBackNumTitle;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_bag_back_num)
    TextView tvBagBackNum;
    @BindView(R.id.tv_alert_text)
    TextView tvAlertText;
    @BindView(R.id.tv_container_no)
    TextView tvContainerNo;
    @BindView(R.id.tv_scanned_container_num)
    TextView tvScannedContainerNum;
    @BindView(R.id.btn_pick)
    Button pickBtn;
    @BindView(R.id.btn_reset)
    Button resetBtn;

    /**
     * Request code shared by the container picker opened from the container field and from
     * non-luggage laser scans; onActivityResult reads the container extras only for this code.
     */
    private static final int REQUEST_CONTAINER_NO = 1;

    /**
     * Message what for handler; every alert from processReturnData is sent with this value, and
     * handler ignores any other value.
     */
    private static final int DIALOG_DELAY = 1;

    /**
     * Non-null while the scan timer runs; startScan returns early when it is set, and the stop
     * button and onPause dispose it and set it back to null so the timer can be started again.
     */
    private Disposable scanDisposable;
    private IRfidDevice rfidScanUtils;
    /**
     * Set while singleScan is in progress; a tick that finds it set emits no bag number instead of
     * starting a second read.
     */
    private boolean scanflag;
    private VoiceUtils voiceUtils;
    /**
     * The alert dialog currently or last shown by showErrorDialog; it is dismissed before a new
     * one replaces it.
     */
    private MaterialDialog dialog;

    /**
     * 在已经成功分拣过的行李号
     */
    private List<String> localAlreadyBags = new ArrayList<>();

    /**
     * 未找到标签后恢复界面前等待的定时器次数
     */
    private final static Long NO_SHOW_TIME_LIMIT = 20L;

    /**
     * 未找到标签时恢复界面的定时器计数
     */
    private Long noShowTimes;
    /**
     * 上一次扫描得到的行李号
     */
    private String beforeBagNo;

    private String airport;
    private String flightNo;
    private String flightDate;
    /**
     * Flight date formatted from the last response that carried a flight number; the flight detail
     * and bag list screens get this value rather than flightDate.
     */
    private String serverFlightDate;
    /**
     * Departure and destination come from responses and go into a bind request only when exactly
     * three characters long.
     */
    private String departure;
    private String destination;
    /**
     * Container chosen through the picker, a laser scan or a C06 response; it is sent as
     * containerNo with every bind request and cleared by clear.
     */
    private String containerNo;
    /**
     * Holds the dialog last built by updateDeleteBagsDate.
     */
    private Dialog showDeleteBagDialog;

    /**
     * Shows the alert for a DIALOG_DELAY message on the main thread. It writes the bag number and
     * hint into tvAlertText and shows the error dialog with the message's button text, listener
     * and colour.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DIALOG_DELAY:
                    // Each alert message carries a DialogAttachData; processReturnData fills the
                    // bag number, hint and button text, and in some cases a listener and a colour.
                    final DialogAttachData data = (DialogAttachData) msg.obj;
                    //如果没传onClickListener，则默认的为继续分拣
                    if (data.onClickListener == null) {
                        // The default action calls startScan only while the label reads "结束";
                        // startScan returns at once if a timer is already running, so this never
                        // stacks timers.
                        data.onClickListener = v -> {
                            if (okBtn.getText().toString().equals("结束")) {
                                startScan();
                            }
                        };
                    }
                    // Falls back to the number in the input field when the response gave no bag
                    // number.
                    if (data.bagNo == null || data.bagNo.length() == 0) {
                        data.bagNo = etBagNo.getText().toString();
                    }
                    tvAlertText.setText(data.bagNo + " " + data.hint);
                    showErrorDialog(data.bagNo, data.hint, data.resourceId, data.buttonText, data.onClickListener);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Views are bound before init because init calls clear, which writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_bag_roller);
        ButterKnife.bind(this);
        setupBar();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sends one bag to the sort-bind service with the current flight, container and container
     * type, then hands the response to processReturnData. A null number or one shorter than six
     * characters only raises a toast and sends nothing. containerTypeMix is false for scans and
     * the pick button, and true only when the user confirms a C35 mixed-type alert.
     */
    private void bagBindByScanResult(final String bagNo, boolean containerTypeMix) {
        if (bagNo == null || bagNo.length() < 6) {
            ToastUtil.toast(this, "请输入正确的行李号");
            return;
        }
        etBagNo.setText(bagNo);
        showProDialog();
        final BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        // A departure or destination of any length other than three stays unset in the request.
        if (departure != null && departure.length() == 3) {
            br.departure = departure;
        }
        if (destination != null && destination.length() == 3) {
            br.destination = destination;
        }
        // The container type is read from the on-screen label, which clear sets to BY and which
        // the container picker or a C06 response can change.
        br.containerType = tvContainerType.getText().toString();
        br.containerTypeMix = containerTypeMix;
        //数据来源为rfid
        br.cargoClass = "rfid";
        // The progress dialog shown above is hidden in both callbacks: onError hides it directly,
        // and onResponse does so through processReturnData.
        BagStatusNet.sortBind(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(TAG, "network error", e);
                ToastUtil.toast(RfidRollerBagPickActivity.this, "网络异常");
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int i) {
                processReturnData(response, bagNo);
            }
        });
    }

    /**
     * Resets the screen to an empty session: placeholder texts, no flight or container, and the
     * normal grey colours.
     */
    private void clear() {
        etBagNo.setText("");
        tvContainerNo.setText("");
        tvContainerType.setText("BY");
        tvScannedContainerNum.setText("--");
        // An empty previous number lets the next scanned tag count as new, even if it is the bag
        // that was scanned just before the reset.
        beforeBagNo = "";
        tvFlightNo.setText("----");
        tvFlightRoute.setText("----");
        tvBagPickNum.setText("0/0");
        tvBagBackNum.setText("0/0");

        airport = null;
        flightNo = null;
        flightDate = null;
        containerNo = null;
        // Once the successful bags are forgotten, a rescanned bag is sent to the server again
        // instead of only showing the repeat message.
        localAlreadyBags.clear();
        viewChangeToNormal();
    }

    /**
     * Reader power, 20 by default. The spinner offers 1 to 30, so 20 maps to spinner index 19, and
     * onMessageEvent replaces it with each selected value.
     */
    private Integer power;

    /**
     * Prepares the session. It resets the UI, creates the RFID device, initialises it on an io
     * thread and then opens it on the main thread, and creates the laser scanner. scannerUtils has
     * to be created here because onResume, which always follows onCreate, calls scannerUtils.init.
     */
    private void init() {
        power = 20;
        clear();

        noShowTimes = 0L;
        voiceUtils = new VoiceUtils(this);
        rfidScanUtils = RfidDeviceFactory.createUtils();
        showProDialog("初始化RFID设备", "正在连接");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                Log.i(TAG, "init");
                rfidScanUtils.init();
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // open runs only after init has completed on the background thread; a failed open
                // is reported by toast, and the start button tries to open the device again.
                boolean openSucess = rfidScanUtils.open();
                hidDialog();
                if (openSucess) {
                    Log.v(TAG, "open sucess");
                } else {
                    ToastUtil.toast(RfidRollerBagPickActivity.this, "open fail");
                }
            }
        });
        //调用扫描
        scannerUtils = LaserDeviceFactory.createLaserDevice(this, this);
    }

    /**
     * Turns a sort-bind response into UI feedback. C01 shows green, plays sound 0, records the bag
     * in localAlreadyBags and stops, while C30 and C03 only show a toast. Every other code, and a
     * null response, posts a DIALOG_DELAY message so that handler shows an alert. C35 and C33
     * build their own button and return early; the rest fall through to the shared "重新分拣" button
     * and the default action.
     */
    private void processReturnData(BagReturnResponse response, final String bagNo) {
        hidDialog();
        // The message is obtained up front because most branches end by filling and posting it.
        Message msg = handler.obtainMessage();
        DialogAttachData data = new DialogAttachData();
        String hint;
        String buttonText;
        if (response != null) {
            String responseBagNo = response.getBagNo();
            // Resets the colours first so that an earlier green success state does not remain
            // behind a new alert.
            viewChangeToNormal();
            String checkCode = response.checkCode;
            if (checkCode.equals("C01")) {
                viewChangeToGreen();
                updateInfo(response);
                voiceUtils.play(0);
                // Only bags that got C01 are added, so later scans of the same tag skip the server
                // and show a repeat message instead.
                localAlreadyBags.add(responseBagNo);
                return;
            } else if (checkCode.equals("C04")) {
                data.bagNo = responseBagNo;
                hint = "检测到" + response.getFlightNo() + "航班行李";

            } else if (checkCode.equals("C17")) {
                //值机删除
                updateInfo(response);
                data.bagNo = responseBagNo;
                hint = "值机删除";
            } else if (checkCode.equals("C18")) {
                //其他目的地的行李
                updateInfo(response);
                data.bagNo = responseBagNo;
                hint = "检测到其他目的地的行李 " + response.getDestination();
            } else if (checkCode.equals("C02")
                    && StringUtils.isNotBlank(flightDate)
                    && StringUtils.isNotBlank(flightNo)
                    && StringUtils.isNotBlank(airport)) {
                // C02 counts as an unknown bag only when flight date, number and airport are all
                // known; otherwise it falls to the last branch, which shows the server's
                // checkResult.
                Log.v(TAG, "xxxxxx C02");
                data.bagNo = responseBagNo;
                hint = "不存在的行李";
            } else if ("C22".equals(checkCode)) {
                data.bagNo = responseBagNo;
                hint = "容器已经关闭";
            } else if (checkCode.equals("C35")) {
                // The mismatch hint compares the type shown on screen with the container type
                // returned by the server.
                String containerType = tvContainerType.getText().toString();
                data.bagNo = responseBagNo;
                hint = "性质不一致，是否混装？行李性质为" + containerType + ", 容器性质为" + response.containerType;
                buttonText = "确定混装";
                data.hint = hint;
                data.buttonText = buttonText;
                // Confirming resends the same bag with containerTypeMix true; the dialog is
                // dismissed after this listener runs.
                data.onClickListener = v -> bagBindByScanResult(response.getBagNo(), true);
                msg.what = DIALOG_DELAY;
                msg.obj = data;
                // Posting the message builds the dialog on the thread that owns handler, the main
                // thread on which the activity was constructed.
                handler.sendMessageDelayed(msg, 1);
                return;
            } else if ("C30".equals(checkCode)) {
                // C30 and C03 end with a toast only: no alert, no sound and no change to the
                // flight data.
                ToastUtil.toast(this, "改签行李");

                return;
            } else if ("C03".equals(checkCode)) {
                ToastUtil.toast(this, "检测到多件行李");

                return;
            } else if (checkCode.equals("C06")) {
                updateInfo(response);
                // C06 also adopts the container reported by the server, so later binds in this
                // session use it.
                containerNo = response.getContainerNo();
                String containerType = response.containerType;
                if (containerNo != null) {
                    // The container text is split into class, code and carrier by StringUtils
                    // helpers and shown in that order, separated by two spaces.
                    String containerCode = StringUtils.getContainerNo(containerNo);
                    String containerClass = StringUtils.getContainerType(containerNo);
                    String containtCarrier = StringUtils.getContainerTail(containerNo);
                    tvContainerNo.setText(containerClass + "  " + containerCode + "  " + containtCarrier);
                }
                tvContainerType.setText(containerType);
                data.bagNo = responseBagNo;
                hint = "行李已分拣";

            } else if (checkCode.equals("C33")) {
                updateInfo(response);
                data.bagNo = responseBagNo;
                // C33 alerts use yellow instead of the default red, with a plain acknowledge
                // button that keeps the default action.
                data.resourceId = R.color.yellow;
                hint = "开检行李";
                buttonText = "知道了";
                data.hint = hint;
                data.buttonText = buttonText;
                msg.what = DIALOG_DELAY;
                msg.obj = data;
                handler.sendMessageDelayed(msg, 1);
                return;
            } else {
                updateInfo(response);
                // Unknown codes show the server's checkResult as the hint, labelled with the
                // returned bag number, or with the submitted number when the returned one is null
                // or empty.
                data.bagNo = responseBagNo == null || responseBagNo.equals("")
                        ? bagNo
                        : responseBagNo;
                hint = response.checkResult;
            }

        } else {
            // A null response is reported like a network error, using the submitted bag number.
            Log.e(TAG, "network error");
            data.bagNo = bagNo;
            hint = "网络异常";
        }
        // Shared tail for C04, C17, C18, C02, C22, C06, unknown codes and null responses; no
        // onClickListener is set, so handler installs the default action.
        buttonText = "重新分拣";
        data.hint = hint;
        data.buttonText = buttonText;
        msg.what = DIALOG_DELAY;
        msg.obj = data;
        handler.sendMessageDelayed(msg, 1);
    }

    /**
     * Uses the toolbar as the action bar with an empty title; the navigation icon closes the
     * screen.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    /**
     * 展示信息窗
     *
     * @param bgNo
     * @param hint
     * @param resourceId
     * @param onClickListener
     */
    private void showErrorDialog(String bgNo, String hint, @ColorRes Integer resourceId, String buttonText, View.OnClickListener onClickListener) {
        // Only one alert is kept at a time. The old dialog's dismiss listener is removed before
        // dismissing, so it cannot repaint the screen grey after the new colours below are
        // applied.
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        // Sound index 1 goes with an alert; processReturnData plays index 0 on success.
        voiceUtils.play(1);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_rfid_bag_roller_warning, null);
        TextView tv = contentView.findViewById(R.id.tv_bag_no);
        tv.setText(bgNo);
        tv = contentView.findViewById(R.id.tv_hint);
        tv.setText(hint);
        Button btn = contentView.findViewById(R.id.btn_ok);
        btn.setText(buttonText);
        // Tapping outside cannot close the dialog, so its button is the usual way to close it and,
        // with that, restore the colours.
        dialog = MaterialDialogUtil.showCustomView2(this, contentView, null, null);
        dialog.getWindow().setDimAmount(0.2f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // A null colour means the default red background; C33 passes yellow.
        if (resourceId == null) {
            resourceId = R.color.red_background;
        }
        // While the dialog is up, both backgrounds, the action bar and, from Lollipop on, the
        // status bar take the alert colour.
        llBackground.setBackgroundColor(getResources().getColor(resourceId));
        svBackground.setBackgroundColor(getResources().getColor(resourceId));
        ColorDrawable cd = new ColorDrawable(getResources().getColor(resourceId));
        getSupportActionBar().setBackgroundDrawable(cd);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(resourceId));
        }
        // Dismissing restores the grey background and the primary bar colour that
        // viewChangeToNormal also uses.
        dialog.setOnDismissListener(d -> {
            llBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
            svBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
            ColorDrawable cd1 = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
            getSupportActionBar().setBackgroundDrawable(cd1);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // The caller's action runs first and the dialog closes after it; for C35 the resend
        // request starts before the dismiss listener restores the colours.
        if (onClickListener != null) {
            btn.setOnClickListener(v -> {
                onClickListener.onClick(v);
                dialog.dismiss();
            });
        } else {
            btn.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
    }

    /**
     * Starts the scanning loop: on every tick it tries one RFID read, and the result is handled on
     * the main thread. The loop runs until the stop button or onPause disposes scanDisposable.
     */
    private void startScan() {
        // Returning when a timer already exists keeps repeated calls from handler, onResume or the
        // start button from creating parallel loops.
        if (scanDisposable != null) {
            return;
        }
        // Starts a fresh countdown. With noShowTimes at 0, a miss on tick 0 resets the view at
        // once, and a miss on any later tick starts the wait.
        noShowTimes = 0L;
        // interval first fires after one second and numbers its ticks 0, 1, 2 and so on. Each tick
        // becomes a one-entry map from the tick number to the decoded tag text, which is null when
        // nothing was read.
        scanDisposable = Observable.interval(1000L, TimeUnit.MILLISECONDS).map(new Function<Long, Map<Long, String>>() {
            @Override
            public Map<Long, String> apply(Long aLong) {

                String ret = null;
                Log.i(TAG, Thread.currentThread().getName() + ", 定时器" + aLong + ", scanflag:" + scanflag);
                Map<Long, String> data = new HashMap<>();

                if (scanflag) {
                    data.put(aLong, ret);
                    return data;
                } else {
                    // The flag stays set during singleScan and is cleared after it, so a tick that
                    // arrives during a read emits null.
                    scanflag = true;
                    RFIDTagInfo tagInfo = rfidScanUtils.singleScan();
                    if (tagInfo != null) {
                        String epc = tagInfo.epcID;
                        // The EPC is decoded with the configured airport; characters 6 to 15 of
                        // the result later become the bag number.
                        ret = RfidEncodeDecodeUtils.decodeRfidTag(
                                App.getInstance().getPreUtils().airport.getValue(),
                                epc);
                        data.put(aLong, ret);
                    } else {
                        data.put(aLong, ret);
                    }
                    scanflag = false;
                }
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<Long, String>>() {
            @Override
            public void accept(Map<Long, String> data) {

                try {
                    // The map always holds exactly one key, the tick number.
                    Long aLong = data.keySet().toArray(new Long[1])[0];
                    String ret = data.get(aLong);
                    Log.i(TAG, Thread.currentThread().getName() + ",定时器" + aLong + ",data " + (ret == null ? "null" : "" + ret));

                    String bagNo = null;
                    if (ret != null) {
                        // Takes the ten characters at indexes 6 to 15. Text shorter than 16
                        // characters throws here, and the catch below logs it and skips the tick.
                        bagNo = ret.substring(6, 16);
                    }
                    //找到了
                    if (bagNo != null && !bagNo.equals(beforeBagNo)) {
                        // A new bag resets the countdown and becomes the previous number, so the
                        // same tag read on later ticks is not resubmitted.
                        noShowTimes = 0L;
                        beforeBagNo = bagNo;
                        Log.v(TAG, "bagBindByScanResult bagNo = " + bagNo);
                        //如果未分拣成功过则提交给服务器
                        if (!localAlreadyBags.contains(bagNo)) {
                            bagBindByScanResult(bagNo, false);
                        } else {
                            // A bag that was already bound successfully is not sent again; only
                            // the alert text changes.
                            tvAlertText.setText(bagNo + " 重复分拣成功");
                        }


                    } else {
                        //连续20次没找到标签，则恢复界面
                        if (bagNo == null) {

                            Log.i(TAG, Thread.currentThread().getName() + "no tag " + noShowTimes + " " + aLong + " " + DateUtils.format(new Date(), "HH:mm:ss") + " will resh? " + noShowTimes.equals(aLong));
                            // Countdown trace: a first miss on tick 5 sets noShowTimes to 25, and
                            // misses on ticks 6 to 24 return early. A miss on tick 25 matches,
                            // restores the normal view and clears beforeBagNo, so the same bag can
                            // be submitted again. A found tag sets noShowTimes back to 0, and the
                            // next miss starts the count again.
                            if (noShowTimes.equals(aLong)) {
                                viewChangeToNormal();
                                beforeBagNo = "";
                            } else {
                                //此逻辑对于正常的准确的时间不会有事
                                if (noShowTimes >= aLong) return;
                                noShowTimes = aLong + NO_SHOW_TIME_LIMIT;
                            }
                        } else {

                            Log.i(TAG, Thread.currentThread().getName() + " find tag");
                            // Reading the same bag again leaves the screen as it is and cancels
                            // any pending countdown.
                            noShowTimes = 0L;
                        }

                    }
                } catch (Exception e) {
                    // Errors inside a tick are logged and swallowed here, so the subscription
                    // keeps receiving later ticks.
                    Log.e(TAG, "error", e);
                }

            }
        });
    }

    /**
     * Dispatches every bound click. ll_start toggles scanning, btn_pick submits the typed number
     * and btn_reset clears the session; the remaining views open detail, list or picker screens
     * with the current flight fields.
     */
    @OnClick({R.id.iv_bagno, R.id.ll_start, R.id.tv_flight_no, R.id.tv_bag_pick_num, R.id.title,
            R.id.tv_scanned_container_num, R.id.tv_bag_back_num, R.id.tv_container_no, R.id.btn_pick, R.id.btn_reset})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_bagno:
                if (etBagNo.getText() != null && RegexValidateUtil.checkLuggageNo(etBagNo.getText().toString())) {
                    intent = new Intent();
                    intent.setClass(this, LuggageDetailActivity.class);
                    intent.putExtra("luggage_no", etBagNo.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.ll_start:
                // The label, not a separate flag, records whether scanning is on; "开始" means
                // stopped.
                if (okBtn.getText().toString().equals("开始")) {
                    showProDialog(getString(R.string.hint_busy), "RFID启动中");
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) {
                            // Opening runs on an io thread. An already open device counts as
                            // success, and the power is applied before the first scan.
                            Boolean success = null;
                            if (rfidScanUtils != null) {
                                if (!rfidScanUtils.isOpen()) {
                                    success = rfidScanUtils.open();
                                } else {
                                    success = true;
                                }
                                if (success) {
                                    rfidScanUtils.setPower(power);
                                }
                            }
                            e.onNext(success);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) {
                            hidDialog();
                            // The label switches to "结束" and the loop starts only after a
                            // successful open.
                            if (success) {
                                okBtn.setText("结束");
                                okBtn.setTextColor(getResources().getColor(R.color.red));
                                okBtn.setBackgroundDrawable(RfidRollerBagPickActivity.this.getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_red));
                                startScan();
                            } else {
                                ToastUtil.toast(RfidRollerBagPickActivity.this, "连接失败, error code :" + success);
                            }
                        }
                    });

                } else {
                    // Stopping disposes the loop, resets the label and its colours and closes the
                    // device; the next start reopens it.
                    if (scanDisposable != null) {
                        scanDisposable.dispose();
                        scanDisposable = null;
                    }
                    okBtn.setText("开始");
                    okBtn.setTextColor(getResources().getColor(R.color.green));
                    okBtn.setBackgroundDrawable(RfidRollerBagPickActivity.this.getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_green));
                    rfidScanUtils.close();
                }
                break;
            case R.id.tv_bag_pick_num:
                // The bag list needs both flight number and date; without them a long toast is
                // shown and nothing opens.
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(RfidRollerBagPickActivity.this, getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", departure);
                bundle.putString("flightNo", flightNo);
                // The list and flight detail screens receive serverFlightDate, while the container
                // screen below receives flightDate.
                bundle.putString("flightDate", serverFlightDate);
                bundle.putInt("type", 0);
                startActivityWithToolbar(BagListFragment.class, bundle);
                break;
            case R.id.tv_bag_back_num:
                startActivity(RfidRollerBagReturnActivity.class);
                break;
            case R.id.tv_container_no:
                intent = new Intent(RfidRollerBagPickActivity.this, ContainerSetActivity.class);
                // The picked container comes back through onActivityResult under
                // REQUEST_CONTAINER_NO.
                startActivityForResult(intent, REQUEST_CONTAINER_NO);
                break;

            case R.id.tv_flight_no:
                bundle = new Bundle();
                bundle.putString("departure", departure);
                bundle.putString("flightNo", flightNo);
                bundle.putString("flightDate", serverFlightDate);
                bundle.putString("destination", destination);
                startActivityWithToolbar(FlightDetailFragment.class, bundle);
                break;
            case R.id.tv_scanned_container_num:
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(RfidRollerBagPickActivity.this, getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(this, ContainerActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("from", RfidBagPickFragment.class.getName());
                startActivity(intent);
                break;
            case R.id.title:
                break;
            case R.id.btn_pick:
                // Manual submit of the typed number; bagBindByScanResult rejects it when it is
                // shorter than six characters.
                bagBindByScanResult(etBagNo.getText().toString(), false);
                break;
            case R.id.btn_reset:
                clear();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the action bar: a home item that closes the screen, and a power spinner whose choice
     * travels over EventBus to onMessageEvent.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rfid_bag_roller_menu, menu);
        menu.findItem(R.id.action_home).setOnMenuItemClickListener(menuItem -> {
            finish();
            return true;
        });
        TextSpinner spinner = (TextSpinner) menu.findItem(R.id.spinner).getActionView();
        spinner.setText("功率:");
        spinner.setTextColor(getResources().getColor(R.color.white));

        Spinner spinnerValue = spinner.getSpinner();
        // The entries are the strings "1" to "30", so index i stands for power i + 1.
        String[] array = new String[30];
        for (int i = 1; i <= 30; i++) {
            array[i - 1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(this, spinnerValue, array, getResources().getColor(R.color.white));

        // Selecting index power - 1 keeps the spinner in line with the stored power; power must
        // stay within 1 to 30 or the index falls outside the list.
        spinnerValue.setSelection(power - 1);
        spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view,position,this);
                // Position 9 posts frequency 10; the event reaches onMessageEvent only while the
                // activity is registered, between onStart and onStop.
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
     * The device is closed before it is freed; onPause leaves it open, so this is where it is let
     * go.
     */
    @Override
    protected void onDestroy() {
        rfidScanUtils.close();
        rfidScanUtils.free();
        localAlreadyBags.clear();
        super.onDestroy();
    }

    /**
     * Stores the new power for the next start and applies it at once if the device is open; when
     * the device is closed, the start button applies it after opening.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        power = event.frequency;
        if (rfidScanUtils.isOpen()) {
            rfidScanUtils.setPower(power);
        }
    }

    /**
     * Copies flight data from a response into fields and labels, then asks for the flight's
     * deleted bags. Flight number, departure, destination and serverFlightDate change together,
     * and only when the response has a flight number; airport is always overwritten, and
     * flightDate whenever a date is present.
     */
    private void updateInfo(BagReturnResponse response) {
        airport = response.getAirport();
        if (response.getFlightDate() != null) {
            flightDate = DateUtils.format(response.getFlightDate());
        }
        if (response.getFlightNo() != null) {
            this.flightNo = response.getFlightNo();
            this.tvFlightNo.setText(flightNo);
            departure = response.getDeparture();
            destination = response.getDestination();
            serverFlightDate = DateUtils.format(response.getFlightDate());
        }

        // The route is shown only when both ends are present; otherwise the previous route stays
        // on screen.
        if (response.getDeparture() != null && response.getDestination() != null) {
            this.tvFlightRoute.setText(response.getDeparture() + "-" + response.getDestination());
        }
        // Counts are shown as sorted/total, for example 12/40.
        if (response.sortedCount != null && response.totalCount != null) {
            this.tvBagPickNum.setText(response.sortedCount + "/" + response.totalCount);
        }
        if (response.containerCount != null) {
            tvScannedContainerNum.setText("" + response.containerCount);
        }
        // Uses the fields just updated, so a response without a flight number still queries with
        // the flight kept from earlier.
        updateDeleteBagsDate(airport, this.flightNo, this.flightDate);
    }

    /**
     * Queries the flight's bag list and, when it is not empty, shows it in a dialog and sets the
     * back count. Nothing is queried unless airport and flight number are non-blank and the date
     * is non-null.
     */
    private void updateDeleteBagsDate(String airport, String flightNo, String flightDate) {
        if (StringUtils.isNotBlank(airport) && StringUtils.isNotBlank(flightNo) && flightDate != null) {
            BagInfoNet.queryByFlight(airport, flightNo, flightDate, new BagInfoListCallback() {
                @Override
                public void onResponse(List<BagInfo> response, int i) {
                    if (response == null || response.size() <= 0) {
                        return;
                    }
                    showDeleteBagDialog = DialogUtil.deleteBagShowDialog(RfidRollerBagPickActivity.this, response);
                    //判断删除的行李个数，除已经退回外的其余的所有行李
                    int sum = 0;
                    // For five listed bags of which two have status 4, sum is 3 and the label
                    // reads 0/3.
                    for (BagInfo bagInfo : response) {
                        if (!"4".equals(bagInfo.getBagCurStatus()))
                            sum++;
                    }
                    tvBagBackNum.setText("0/" + sum);
                }
            });
        }
    }

    /**
     * Restores the idle look: grey backgrounds, grey flight text, a blue pick button and the
     * primary bar colour. The start button keeps the colour of its current state, green for "开始"
     * and red otherwise, and the hint is hidden.
     */
    private void viewChangeToNormal() {
        llBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
        svBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));

        tvFlightNo.setTextColor(getResources().getColor(R.color.grey_text));
        tvFlightRoute.setTextColor(getResources().getColor(R.color.grey_text));
        tvBagPickNum.setTextColor(getResources().getColor(R.color.grey_text));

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

        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(cd);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        tvHint.setVisibility(View.GONE);
    }

    /**
     * Success look after a C01 response: green backgrounds, white text, the pick button reading
     * "分拣成功" and the hint visible. It stays until the next response or countdown calls
     * viewChangeToNormal.
     */
    private void viewChangeToGreen() {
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

        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.green));
        getSupportActionBar().setBackgroundDrawable(cd);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.green));
        }
        tvHint.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the container picker result; a result other than RESULT_OK changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONTAINER_NO:
                    // The containerNo extra becomes the container for later bind requests, while
                    // the type and the three display parts only update labels.
                    containerNo = data.getStringExtra("containerNo");
                    String containerType = data.getStringExtra("containerType");

                    String containerCode = data.getStringExtra("containerCode");
                    String containerClass = data.getStringExtra("containerClass");
                    String containtCarrier = data.getStringExtra("containerCarrier");

                    tvContainerNo.setText(containerClass + "  " + containerCode + "  " + containtCarrier);
                    tvContainerType.setText(containerType);
                    break;
            }
        }
    }

    /**
     * Laser scanner created in init; onResume inits it, onPause frees it, and it reports codes
     * through returnScanCode.
     */
    private ScannerUtils scannerUtils;

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Registering here, paired with unregister in onStop, means spinner power changes are
        // delivered only while the screen is visible.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Restarts the loop after a pause when the label still shows that scanning was on; onPause
        // disposes the loop but leaves the label unchanged.
        scannerUtils.init();
        if (okBtn.getText().toString().equals("结束")) {
            startScan();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The RFID device stays open across a pause; only the timer and the laser scanner are
        // released.
        scannerUtils.free();
        if (okBtn.getText().toString().equals("结束")) {
            if (scanDisposable != null) {
                scanDisposable.dispose();
                scanDisposable = null;
            }
        }
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Receives laser scanner codes. A code that passes the luggage number check is put in the
     * input field and submitted; anything else is treated as container data and passed to
     * ContainerSetActivity, whose result returns through onActivityResult.
     */
    @Override
    public void returnScanCode(String code) {
        if (RegexValidateUtil.checkLuggageNo(code)) {
            etBagNo.setText(code);
            bagBindByScanResult(code, false);
        } else {
            Log.v(TAG, "scanCode = " + code);
            Intent intent = new Intent(this, ContainerSetActivity.class);
            intent.putExtra("containerInfo", code);
            startActivityForResult(intent, REQUEST_CONTAINER_NO);
        }
    }
}
