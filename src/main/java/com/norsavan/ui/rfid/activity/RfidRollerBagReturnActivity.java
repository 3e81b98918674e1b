/*
 * Runs a bag-return screen where a bag number comes from a polled RFID reader, a laser barcode
 * scanner or the text field, and is sent to the server as a single, batch or container return
 * through BagStatusNet. The start/stop control opens the UHF reader off the main thread, applies
 * the chosen power and starts a 100 ms polling loop. That loop reads tags on an io thread and
 * picks the strongest tag on the main thread. Each server response recolors the screen and stores
 * flight and container data that the next request reuses. The okBtn label doubles as the running
 * flag that onStart, onClick and viewChangeToNormal check, and lifecycle callbacks pair EventBus
 * registration, scanner init/free and disposal of the polling loop.
 */
package com.norsavan.ui.rfid.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.UHF.scanlable.UfhData;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.App;
import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.attr.TextSpinner;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VoiceUtils;
import com.milerio.trans.UHFLib;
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
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RFID 滚筒行李退回Activity
 *
 */
public class RfidRollerBagReturnActivity extends BaseFragmentActivity implements ScanerCallBack {

    /**
     * Rfid 功率 1~30
     */
    private Integer power;
    /**
     * Laser barcode scanner created in onCreate with this activity as its callback, initialized in
     * onResume and freed in onPause; decoded codes arrive in returnScanCode.
     */
    private ScannerUtils scannerUtils;
    private static final int  REQUEST_CONTAINER_NO=1;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_bag_no)
    AutoSoftInputEditText etBagNo;
    @BindView(R.id.btn_pick)
    Button pickBtn;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.sv_background)
    ScrollView svBackground;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    /**
     * The one warning dialog on screen; showErrorDialog dismisses it before building a new one.
     */
    private MaterialDialog dialog;
    /**
     * Set while a read6c call is running so that a tick arriving during a slow read returns at
     * once instead of starting a second read.
     */
    private boolean scanflag;

    /**
     * Tick number of the polling interval at which, if still no tag is seen, the screen resets; 0
     * means no reset is pending.
     */
    private Long noShowTimes;
    /**
     * Last bag number submitted from RFID, so a tag that stays in range is sent only once; set to
     * "" after an idle period so the same bag can be returned again.
     */
    private String beforeBagNo;
    /**
     * Filled from the last server response and sent with the next request; a non-blank value
     * switches a batch return to the whole-container endpoint.
     */
    private String containerNo;
    private String airport;
    private UHFLib uhfLib;
    private String flightNo;
    private String flightDate;
    /**
     * Subscription of the polling loop from startScan, disposed when scanning stops and in onStop
     * and onDestroy.
     */
    private Disposable scanDisposable;

    private VoiceUtils voiceUtils;

    /**
     * 错误提示Dialog
     */
    private Dialog showDeleteBagDialog;

    /**
     * 回调事件
     */
    BagReturnResponseCallback bagReturnResponseCallback = new BagReturnResponseCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Hides the progress dialog from bagBindByScanResult before reporting the network
            // failure.
            hidDialog();
            super.onError(call, e, id);
            ToastUtil.toast(RfidRollerBagReturnActivity.this, "网络异常");
            hidDialog();
        }

        @Override
        public void onResponse(BagReturnResponse response, int id) {
            // Every response first clears the progress dialog and resets colors, so the previous
            // green or red state never lingers.
            hidDialog();
            if (response != null) {
                viewChangeToNormal();
                // Only check code "C01" turns the screen green with sound 0; any other code shows
                // the server's checkResult text in the red warning dialog, which plays sound 1.
                if (response.checkCode.equals("C01")) {
                    viewChangeToGreen();
                    voiceUtils.play(0);
                } else {
                    showErrorDialog(etBagNo.getText().toString(), response.checkResult, null, "确定", null);
                }
                // Flight date and number are overwritten only when present, while containerNo is
                // always replaced, even with null, so a later batch return may fall back to the
                // per-bag batch endpoint.
                if (response.getFlightDate() != null) {
                    flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
                }
                if (response.getFlightNo() != null) {
                    flightNo = response.getFlightNo();
                }
                containerNo = response.getContainerNo();
            } else {
                // A null response shows the dialog with no hint text; sound 1 from showErrorDialog
                // is followed by sound 2.
                showErrorDialog(etBagNo.getText().toString(), null, null, "确定", null);
                voiceUtils.play(2);
            }
        }
    };

    /**
     * 手动输入或扫描行李条码或电子标签触发回退
     *
     * @param bagNo
     * @param batch
     */
    private void bagBindByScanResult(String bagNo, boolean batch) {
        // Input shorter than 6 characters, e.g. "12345", or null is rejected with a toast and no
        // request is made.
        if (bagNo == null || bagNo.length() < 6) {

            ToastUtil.toast(RfidRollerBagReturnActivity.this, "请输入正确的行李号");
            return;
        }
        // Writes the number back to the field so the response callback can show it in the warning
        // dialog.
        etBagNo.setText(bagNo);
        showProDialog();
        BagReturn br = new BagReturn();
        // The airport comes from stored preferences, not from the airport field that clear()
        // resets.
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        //批量退回时，集装箱号非空则按集装箱整体退回
        if (batch && StringUtils.isNotBlank(br.containerNo)) {
            BagStatusNet.sortUnBindAll(br, bagReturnResponseCallback);
        } else if (batch) {
            BagStatusNet.sortUnBindBatch(br, bagReturnResponseCallback);
        } else {
            BagStatusNet.sortUnBind(br, bagReturnResponseCallback);
        }
    }

    /**
     * 清空缺省值
     */
    private void clear() {

        etBagNo.setText("");

        airport = null;
        flightNo = null;
        flightDate = null;

        containerNo = null;
    }

    private void init() {
        // Default reader power of 10; the spinner built in onCreateOptionsMenu selects index power
        // - 1 = 9.
        power = 10;
        clear();
        noShowTimes = 0L;
        voiceUtils = new VoiceUtils(this);
    }

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Handles the start/stop control, the single return button and the return-all button.
     */
    @OnClick({R.id.ll_start, R.id.btn_pick, R.id.btn_bag_return_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                // The label is the running state: "开始" means the reader is stopped and this tap
                // opens it.
                if (okBtn.getText().toString().equals("开始")) {
                    showProDialog(getString(R.string.hint_busy), "RFID启动中");
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                            // Opening the reader runs on an io thread; the emitted result code is
                            // handled on the main thread, where 0 means success.
                            emitter.onNext(UfhData.UhfGetData.OpenUhf(null));
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    hidDialog();
                                    // On success the label flips to "结束", the selected power is
                                    // applied and polling starts; any other code is shown in a
                                    // toast and nothing starts.
                                    if (integer == 0) {
                                        okBtn.setText("结束");
                                        okBtn.setTextColor(getResources().getColor(R.color.red));
                                        okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_red));
                                        UfhData.UhfGetData.SetUhfPower(power.byteValue());
                                        UfhData.UhfGetData.GetUhfInfo();
                                        startScan();
                                    } else {
                                        ToastUtil.toast(RfidRollerBagReturnActivity.this, "连接失败, error code :" + integer);
                                        uhfLib = null;
                                    }
                                }
                            });
                } else {
                    // Stop path disposes the polling loop before closing the device, so no read6c
                    // runs against a closed reader.
                    if (scanDisposable != null) {
                        scanDisposable.dispose();
                    }
                    okBtn.setText("开始");
                    okBtn.setTextColor(getResources().getColor(R.color.green));
                    okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_green));
                    if (UfhData.isDeviceOpen()) {
                        UfhData.UhfGetData.CloseUhf();
                        // Reset together with CloseUhf, as onDestroy also does, whenever the
                        // reader is closed.
                        UfhData.FirstOpen = false;
                    }
                    if (uhfLib != null) {
                        uhfLib.StopRead();
                        uhfLib.DisConnect();
                        uhfLib = null;
                    }
                }

                break;
            case R.id.btn_pick:
                //手动输入或扫描行李条码或电子标签触发回退
                bagBindByScanResult(etBagNo.getText().toString(), false);
                break;
            case R.id.btn_bag_return_all:
                //手动输入或扫描行李条码或电子标签触发回退
                if (etBagNo.getText().toString().equals("")) {
                    ToastUtil.toast(RfidRollerBagReturnActivity.this, getResources().getString(R.string.bag_return_fragment_please_input_bag_no));
                } else {
                    bagBindByScanResult(etBagNo.getText().toString(), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rfid_roller_bag_return);

        // Binding must come before setupBar and init, which use the bound toolbar and text field.
        ButterKnife.bind(this);

        setupBar();

        init();

        scannerUtils = LaserDeviceFactory.createLaserDevice(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rfid_bag_roller_menu, menu);
        MenuItem homeItem = menu.findItem(R.id.action_home);
        homeItem.setOnMenuItemClickListener(item -> {
            finish();
            return true;
        });
        MenuItem spinnerItem=menu.findItem(R.id.spinner);
        TextSpinner tsFrequency=(TextSpinner) spinnerItem.getActionView();
        tsFrequency.setText("功率:");
        tsFrequency.setTextColor(getResources().getColor(R.color.white));
        Spinner spFrequency=tsFrequency.getSpinner();

        // Entries "1" to "30"; spinner position p stands for power p + 1, so position 0 is power
        // 1.
        String[] frequencies = new String[30];
        for (int index = 1; index <= 30; index++) {
            frequencies[index - 1] = String.valueOf(index);
        }
        UIUtil.setSpinnerValue(this, spFrequency, frequencies, getResources().getColor(R.color.white));
        spFrequency.setSelection(power - 1);
        spFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice goes through EventBus as a FrequencyEvent and is applied in
                // onMessageEvent on the main thread.
                EventBus.getDefault().post(new FrequencyEvent(position+1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent frequencyEvent) {
        // The new power is sent to the reader at once only if it is open; otherwise it is kept and
        // applied at the next start.
        power=frequencyEvent.frequency;
        if(UfhData.isDeviceOpen()){
            UfhData.UhfGetData.SetUhfPower(power.byteValue());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerUtils.free();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerUtils.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so power changes are handled only while the
        // screen is started.
        EventBus.getDefault().register(this);
        // onStop disposes polling but leaves the reader open, so polling is resumed here when the
        // label still says the reader is running.
        if (okBtn.getText().toString().equals("结束")) {
            startScan();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        // Closes the reader if it is still open when the screen is destroyed, the same way the
        // stop path does.
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.CloseUhf();
            UfhData.FirstOpen = false;
        }
    }

    /**
     * 显示警告Dialog
     *
     * @param bagNo
     * @param hintInfo
     */
    private void showErrorDialog(String bagNo, String hintInfo, @ColorRes Integer color, String btnText, View.OnClickListener click) {
        // The old dialog's dismiss listener is removed first so its color reset cannot override
        // the colors applied below for the new dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        voiceUtils.play(1);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_rfid_bag_roller_warning, null);
        ((TextView) linearLayout.findViewById(R.id.tv_bag_no)).setText(bagNo);
        ((TextView) linearLayout.findViewById(R.id.tv_hint)).setText(hintInfo);
        Button btnOk = (Button) linearLayout.findViewById(R.id.btn_ok);
        btnOk.setText(btnText);
        dialog =
                MaterialDialogUtil.showCustomView(this, linearLayout, null, null);
        // Places the dialog below the toolbar and stretches it to the bottom: e.g. status bar 72
        // px plus action bar 168 px gives y = 240, and with 1920 px screen height and 20 dp = 60
        // px the height is 1920 - 240 - 60 = 1620.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = UIUtil.getScreenWidth(this) - UIUtil.dpToPx(this, 40f);
        params.y = UIUtil.getStatusBarHeight(this) + getSupportActionBar().getHeight();
        params.height = (UIUtil.getScreenHeight(this) - params.y - UIUtil.dpToPx(this, 20f));//高度设置为坐标之后的所有高度
        
        params.gravity = Gravity.TOP | Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // A null color means the default red_background, applied to page, scroll area, toolbar
        // and, on API 21+, the status bar.
        if (color == null) color = R.color.red_background;
        llBackground.setBackgroundColor(getResources().getColor(color));
        svBackground.setBackgroundColor(getResources().getColor(color));
        ColorDrawable toolbarColor = new ColorDrawable(getResources().getColor(color));
        getSupportActionBar().setBackgroundDrawable(toolbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(getResources().getColor(color));
        // Dismissing restores the gray page and primary-colored toolbar and status bar.
        dialog.setOnDismissListener(dialog -> {
            llBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
            svBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
            ColorDrawable toolbarColor2 = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
            getSupportActionBar().setBackgroundDrawable(toolbarColor2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        });
        // A supplied click handler runs before the dialog is dismissed; without one the button
        // only dismisses.
        if (click != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onClick(view);
                    dialog.dismiss();
                }
            });
        } else {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Success state: green page, toolbar and status bar, with the return button relabeled "退回成功".
     */
    private void viewChangeToGreen() {
        llBackground.setBackgroundColor(getResources().getColor(R.color.green));
        svBackground.setBackgroundColor(getResources().getColor(R.color.green));
        okBtn.setTextColor(getResources().getColor(R.color.white));
        okBtn.setBackgroundResource(R.drawable.bg_circle_48dp_stroke_1dp_white);
        pickBtn.setText("退回成功");
        pickBtn.setTextColor(getResources().getColor(R.color.green));
        pickBtn.setBackgroundResource(R.color.white);
        ColorDrawable toolbarColor = new ColorDrawable(getResources().getColor(R.color.green));
        getSupportActionBar().setBackgroundDrawable(toolbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(getResources().getColor(R.color.green));
    }

    /**
     * Neutral state; the start/stop control keeps green or red styling depending on whether the
     * reader is running.
     */
    private void viewChangeToNormal() {
        llBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
        svBackground.setBackgroundColor(getResources().getColor(R.color.gay_background));
        if (okBtn.getText().toString().equals("开始")) {
            okBtn.setTextColor(getResources().getColor(R.color.green));
            okBtn.setBackgroundResource(R.drawable.bg_circle_48dp_stroke_1dp_green);
        } else {
            okBtn.setTextColor(getResources().getColor(R.color.red));
            okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_48dp_stroke_1dp_red));
        }
        pickBtn.setText("退回");
        pickBtn.setTextColor(getResources().getColor(R.color.white));
        pickBtn.setBackgroundResource(R.drawable.bg_corner_2dp_blue);
        ColorDrawable toolbarColor = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(toolbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        tvHint.setVisibility(View.GONE);
    }

    private void startScan() {
        // Clears any pending idle reset from an earlier run before the interval restarts counting
        // ticks at 0.
        noShowTimes = 0L;
        scanDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.i(TAG, Thread.currentThread().getName() + "定时器" + aLong);
                        if (scanflag) {
                            return;

                        }
                        scanflag = true;
                        // Blocking inventory read done on the io thread; the main-thread step
                        // below then inspects UfhData.scanResult6c.
                        UfhData.read6c(0x00, 0x00);
                        scanflag = false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            // Picks the key of at least 16 characters with the largest count and
                            // uses characters 6 to 15 as the bag number; e.g. keys with counts 5
                            // and 3 give the bag number from the one with 5, and shorter keys are
                            // ignored.
                            Map<String, Long> scanResult6C = UfhData.scanResult6c;
                            String maxBagNo = null;
                            long maxV = 0L;
                            for (Iterator<String> iter = scanResult6C.keySet().iterator(); iter.hasNext(); ) {
                                String key = iter.next();
                                Log.i(TAG, key);
                                if (key.length() >= 16 && scanResult6C.get(key) > maxV) {
                                    maxV = scanResult6C.get(key);
                                    maxBagNo = key.substring(6, 16);
                                }
                            }
                            // A tag that differs from the last one submitted is sent as a single
                            // return; the same tag read again is ignored.
                            if (maxBagNo != null && !maxBagNo.equals(beforeBagNo)) {
                                noShowTimes = 0L;
                                beforeBagNo = maxBagNo;
                                bagBindByScanResult(maxBagNo, false);

                            } else if (maxBagNo == null) {
                                //一段时间无读取
                                Log.i(TAG, Thread.currentThread().getName() + "no tag " + noShowTimes + " " + aLong + " " + DateUtils.format(new Date(), "HH:mm:ss") + " will resh? " + noShowTimes.equals(aLong));
                                // Idle countdown: at the first tick with no tag, e.g. tick 50, the
                                // deadline becomes 70, about 2 seconds later; if tick 70 still has
                                // no tag the screen resets and beforeBagNo is cleared.
                                if (noShowTimes.equals(aLong)) {
                                    viewChangeToNormal();
                                    beforeBagNo = "";
                                } else if (noShowTimes < aLong) {
                                    noShowTimes = aLong + 20;
                                }
                            } else {
                                Log.i(TAG, Thread.currentThread().getName() + " find tag");
                                noShowTimes = 0L;
                            }
                        } catch (Exception e) {
                            // Catching here keeps an exception in one tick from ending the polling
                            // subscription.
                            Log.e(TAG, "error", e);
                        }
                    }
                });
    }

    @Override
    public void returnScanCode(String scanCode) {
        // Laser scans are used only when checkLuggageNo accepts them, and are then sent as a
        // single-bag return.
        if(RegexValidateUtil.checkLuggageNo(scanCode)){
            etBagNo.setText(scanCode);
            bagBindByScanResult(scanCode,false);
        }

    }
}
