/*
 * Test screen for an RFID reader. The device handle is created once in onCreate. Each onResume
 * initialises it on an IO thread and then opens it on the main thread, and each onPause cancels
 * any pending init and closes and frees it, so the reader is live only while the screen is in the
 * foreground. Button clicks go through process, which runs single or continuous scans, tag writes
 * and power reads or writes. Single-scan and write results are shown as a toast, and
 * continuous-scan tags go into the text view. Each lifecycle method also reports its start and end
 * to the tracing agent.
 */
package com.norsavan.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@NBSInstrumented
public class RfidTestDemo extends BaseFragmentActivity {

    private static final String TAG = "RfidTestDemo";
    public NBSTraceUnit _nbs_trace;
    /**
     * Used by onResume, onPause and process without a null check, so it must be assigned in
     * onCreate before any of them runs.
     */
    private IRfidDevice rfidScanUtils;
    /**
     * Holds the decoded EPC of the most recent successful single scan and is only assigned there.
     */
    private String mEpcNo;
    /**
     * The pending init/open chain from the latest onResume. onPause disposes it so a late result
     * cannot trigger open on a device that has just been closed and freed.
     */
    private Disposable initDisposable;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.et_write_content)
    public EditText etWriteContent;
    @BindView(R.id.et_power)
    public EditText etPower;

    /**
     * Created during field initialisation on the main thread, so it runs on the main looper and
     * appends each message's obj as a new line of tvContent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvContent.append(msg.obj + "\n");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_test);
        ButterKnife.bind(this);

        // Runs once per activity instance, while init/open and close/free repeat on every
        // resume/pause cycle.
        rfidScanUtils = RfidDeviceFactory.createUtils();
        Log.v(TAG, "onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Disposing first stops a still-pending init result from reaching the open callback after
        // close and free below.
        if (initDisposable != null) {
            initDisposable.dispose();
        }
        rfidScanUtils.close();
        rfidScanUtils.free();
        super.onPause();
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
        Log.i(TAG, "BPRODUCT = " + Build.PRODUCT);
        // The dialog stays up until the success or error callback hides it.
        showProDialog("初始化RFID设备", "正在初始化");
        // Initialise the device off the main thread, then open it on the main thread
        initDisposable = Observable.create((ObservableEmitter<Integer> e) -> {
            Log.i(TAG, "init");
            rfidScanUtils.init();
            // The emitted value only signals that init finished and the subscriber ignores it.
            e.onNext(1);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    // open runs only after init has returned on the IO thread. A false result
                    // leaves the dialog hidden and shows a failure toast.
                    boolean success = rfidScanUtils.open();
                    hidDialog();
                    if (success) {
                        Log.v(TAG, "open sucess");
                    } else {
                        ToastUtil.toast(RfidTestDemo.this, "open fail");
                    }
                }, t -> {
                    // Reached when init throws. The dialog is hidden here too, so it never stays
                    // on screen.
                    hidDialog();
                    Log.e(TAG, "init fail", t);
                    ToastUtil.toast(RfidTestDemo.this, "open fail");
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

    /**
     * All seven buttons share this handler and it switches on the view id. Only a single scan that
     * finds a tag and the two write buttons break out to the toast at the end; every other case
     * returns early.
     */
    @OnClick({R.id.btn_single, R.id.btn_multi, R.id.btn_stop, R.id.btn_write, R.id.btn_write_user
            , R.id.btn_setpower, R.id.btn_getpower})
    public void process(View view) {
        String result = null;
        switch (view.getId()) {
            case R.id.btn_multi:
                // Starts a continuous scan. Tag callbacks are posted to the UI thread, and setText
                // replaces the previous content, so only the latest tag is shown. onError just
                // returns 0.
                rfidScanUtils.startScan(new RFIDCallback() {
                    @Override
                    public int onError(int code) {
                        return 0;
                    }

                    @Override
                    public void onResponse(final RFIDTagInfo tagInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvContent.setText(tagInfo.toString() + "\n");
                            }
                        });

                    }
                });
                return;
            case R.id.btn_single:
                Log.v(TAG, "singleScan begin");
                // Runs synchronously on the click thread. A null result means no tag was read, and
                // the method returns with no toast.
                RFIDTagInfo rfidTagInfo = rfidScanUtils.singleScan();
                Log.v(TAG, "singleScan end");
                if (rfidTagInfo != null) {
                    // The EPC is decoded with the airport code from preferences and stored. The
                    // toast instead shows the raw tid, EPC and RSSI joined by commas.
                    mEpcNo = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), rfidTagInfo.epcID);
                    Log.v(TAG, "singleScan " + rfidTagInfo.toString());
                    result = rfidTagInfo.tid + "," + rfidTagInfo.epcID + "," + rfidTagInfo.optimizedRSSI;
                } else {
                    return;
                }
                break;
            case R.id.btn_stop:
                rfidScanUtils.stopScan();
                return;
            case R.id.btn_write:
                String rfidwriteData = RfidEncodeDecodeUtils.
                        encodeRfidTagTo24(App.getInstance().getPreUtils().airport.getValue(), etWriteContent.getText().toString(), 100);
                // A return code of 0 counts as success, and any other value is reported as a
                // failure.
                int iRet = rfidScanUtils.write(rfidwriteData);
                result = iRet == 0 ? "写入成功" : "写入失败";
                break;
            case R.id.btn_write_user:
                // Fixed test pattern written to the tag's user area. writeUser reports success as
                // a boolean rather than a code.
                String rfidwriteUserData = "AAAAAAAAAAAAAAAABBBBBBBBBBBBBBBBCCCCCCCCCCCCCCCCDDDDDDDDDDDDDDDDAAAAAAAAAAAAAAAABBBBBBBBBBBBBBBBCCCCCCCCCCCCCCCCEEEEEEEEEEEEEEEE";
                boolean writeUserBoo = rfidScanUtils.writeUser(rfidwriteUserData);
                result = writeUserBoo ? "写入User成功" : "写入User失败";
                break;
            case R.id.btn_setpower:
                // Empty or non-numeric input is only logged, with no toast, and the device power
                // is left unchanged.
                try {
                    rfidScanUtils.setPower(Integer.parseInt(etPower.getText().toString()));
                } catch (NumberFormatException ex) {
                    Log.w(TAG, "invalid power value", ex);
                }
                return;
            case R.id.btn_getpower:
                // Shows the current power in the same field that setpower reads, so it can be
                // edited and sent back.
                etPower.setText(String.valueOf(rfidScanUtils.getPower()));
                return;
            default:
                return;
        }
        // result is non-null here because every case that breaks out of the switch assigns it.
        ToastUtil.toast(RfidTestDemo.this, result);
    }
}
