/*
 * A test screen for an RFID reader and a laser barcode scanner. Its buttons connect the reader,
 * read one tag, stop reading, and write an encoded tag value either plainly or with a "tid"
 * selector, and results are shown in tvContent. onCreate creates both devices, runs the RFID init
 * on an io thread behind a progress dialog, and then opens the device on the main thread;
 * onDestroy disposes that chain and then closes and frees the reader. The barcode scanner is
 * initialised in onResume and freed in onPause, and its codes arrive through returnScanCode.
 * MsgCallback keeps an inventory of the tags it has seen.
 */
package com.norsavan.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.attr.activity.BaseActivity;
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
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.milerio.selderix6310.Reader;
import com.milerio.selderix6310.trans.ReadTag;
import com.milerio.selderix6310.trans.TagCallback;
import com.obmeren.LaserDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.obmeren.ScannerUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class Rfid6310Demo extends BaseActivity implements ScanerCallBack {
    private static final String TAG = "Rfid6310Demo";
    public NBSTraceUnit _nbs_trace;
    private ScannerUtils scannerUtils;
    private TextView tvContent;
    private Button btnRfidRead, btnRfidReadStop, btnRfidWrite, btnRfidWriteByTid, btnConnect;

    private IRfidDevice rfidScanUtils;
    private Disposable initDisposable;

    /**
     * Must stay in step with lsTagList: each value is the list position of that upper-cased EPC's
     * entry. The map belongs to each instance and starts empty, while the list is static and is
     * cleared in onCreate.
     */
    public Map<String, Integer> dtIndexMap = new LinkedHashMap();
    public static List<InventoryTagMap> lsTagList = new ArrayList<InventoryTagMap>();
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only logs what comes
     * back.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Returns early if rfidScanUtils reports itself open; otherwise it connects through the reader
     * library directly on a fixed serial port and rate, on the UI thread since it is called from a
     * click.
     */
    private void connectDeviceByBand() {
        if (rfidScanUtils.isOpen()) {
            Log.v(TAG, "already connected");
            return;
        }
        try {
            //6310
            int ret = Reader.rrlib.Connect("/dev/ttyUSB0", 57600);
            // A return of 0 means success; any other value, or an exception, shows the same
            // failure toast.
            if (ret == 0) {
                Toast.makeText(getApplicationContext(), "6310 RFID open success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "6310 RFID open fail", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "6310 RFID open fail", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        btnConnect = (Button) findViewById(R.id.btn_connect);
        btnRfidRead = (Button) findViewById(R.id.btn_rfid_read);
        btnRfidReadStop = (Button) findViewById(R.id.btn_rfid_read_stop);
        btnRfidWrite = (Button) findViewById(R.id.btn_rfid_write);
        btnRfidWriteByTid = (Button) findViewById(R.id.btn_rfid_write_tid);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Each button calls exactly one method; the lambdas add no logic of their own.
        btnConnect.setOnClickListener(v -> {
            connectDeviceByBand();
        });
        btnRfidRead.setOnClickListener(v -> {
            startScan();
        });
        btnRfidReadStop.setOnClickListener(v -> {
            stopScan();
        });
        btnRfidWrite.setOnClickListener(v -> {
            writeByEPC();
        });
        btnRfidWriteByTid.setOnClickListener(v -> {
            writeByTid();
        });
    }

    private void startScan() {
        // Returns null when no tag is read, and in that case the text is left unchanged.
        RFIDTagInfo rfidTagInfo = rfidScanUtils.singleScan();
        if (rfidTagInfo != null) {
            // The raw EPC is decoded using the airport value from the app preferences, so the same
            // tag can display differently under another airport setting.
            String epcId = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), rfidTagInfo.epcID);
            tvContent.setText("epcId = " + epcId);
        }
    }

    private void stopScan() {
        // Goes to the reader library directly rather than through rfidScanUtils.
        Reader.rrlib.StopRead();
    }

    /**
     * If the permission is missing and a rationale is wanted, it only logs; if no rationale is
     * needed, it requests the permission; if already granted, it shows a toast.
     */
    private void testPermision() {
        Log.v(TAG, "testPermision");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            Log.v(TAG, "checkSelfPermission is true");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.v(TAG, "shouldShowRequestPermissionRationale true");
            } else {

                // No explanation needed, we can request the permission.
                Log.v(TAG, "shouldShowRequestPermissionRationale false");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);


                // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            //已有权限，进行操作
            Log.v(TAG, "checkSelfPermission is false");
            ToastUtil.toast(this, "checkSelfPermission is false");
        }
    }

    private void writeByEPC() {
        // Builds the tag value from the airport setting, a fixed number and 300. The screen shows
        // only whether write returned 0 (success).
        String rfidEpc = RfidEncodeDecodeUtils.encodeRfidTagTo24(App.getInstance().getPreUtils().airport.getValue(), "3781987333", 300);
        String result = "false";
        if (rfidScanUtils.write(rfidEpc) == 0) {
            result = "true";
        }
        tvContent.setText("writeByEPC return " + result);

    }

    private void writeByTid() {

        // Same encoding as writeByEPC but with a different fixed number and count, and "tid"
        // passed as the first write argument; only a return of 0 is reported as true.
        String rfidEpc = RfidEncodeDecodeUtils.encodeRfidTagTo24(App.getInstance().getPreUtils().airport.getValue(), "3781987222", 153);
        String result = "false";
        if (rfidScanUtils.write("tid", rfidEpc) == 0) {
            result = "true";
        }
        tvContent.setText("writeByTid return " + result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfid6310demo);
        initViews();
        // The list is static, so it is cleared to give each new screen an empty inventory.
        lsTagList.clear();

        // The activity is both the context and the ScanerCallBack that receives barcode results.
        scannerUtils = LaserDeviceFactory.createLaserDevice(this, this);

        rfidScanUtils = RfidDeviceFactory.createUtils();

        //弹出提示框
        showProDialog("初始化Rfid设备", "正在初始化");

        // init may block, so it runs on an io thread. The single onNext then opens the device on
        // the main thread after the dialog is hidden.
        initDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                rfidScanUtils.init();
                e.onNext("1");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) {
                        hidDialog();
                        // open is attempted only after init completed without throwing; an init
                        // error goes to the second consumer instead.
                        if (rfidScanUtils.open()) {
                            Log.v(TAG, "open sucess");
                        } else {
                            ToastUtil.toast(Rfid6310Demo.this, "open fail");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // The dialog is hidden on failure too, so it never stays on screen.
                        hidDialog();
                        Log.e(TAG, "init fail", t);
                        ToastUtil.toast(Rfid6310Demo.this, "open fail");
                    }
                });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the subscriber from touching the dialog or the device if init finishes
        // after the screen is gone.
        if (initDisposable != null) {
            initDisposable.dispose();
        }
        // The device is closed before it is freed.
        rfidScanUtils.close();
        rfidScanUtils.free();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        Log.v(TAG, "keyCode = " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with init in onResume, so the scanner is held only while the screen is in the
        // foreground.
        scannerUtils.free();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v(TAG, "requestCode = " + requestCode);
        // Relies on grantResults having the same length as permissions, as Android supplies
        // matched arrays.
        for (int i = 0; i < permissions.length; i++) {
            Log.v(TAG, i + ", permissions = " + permissions[i]);
            Log.v(TAG, i + ", grantResults = " + grantResults[i]);
        }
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
        scannerUtils.init();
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
    public void returnScanCode(String code) {
        Log.v(TAG, "returnScanCode scanCode= " + code);
        // Replaces the whole text with the scanned code.
        tvContent.setText(code);
    }

    public class MsgCallback implements TagCallback {
        @Override
        public void tagCallback(ReadTag readTag) {
            // Upper-casing makes EPCs that differ only in letter case count as one tag.
            String strEPC = readTag.epcId.toUpperCase();
            // The beep sounds for every read, including repeats of a known tag.
            Reader.rrlib.beginSound(true);
            int nIndex = -1;
            Integer integer = dtIndexMap.get(strEPC);
            if (integer == null) {
                // The new index is the map size before insertion, which matches the list position.
                // Example: with two tags known, a new EPC gets index 2 and becomes the third list
                // entry.
                dtIndexMap.put(strEPC, dtIndexMap.size());
                InventoryTagMap inventoryTagMap = new InventoryTagMap();
                inventoryTagMap.strEPC = strEPC;
                inventoryTagMap.antenna = readTag.antId;
                inventoryTagMap.strRSSI = String.valueOf(readTag.rssi);
                inventoryTagMap.nReadCount = 1;
                lsTagList.add(inventoryTagMap);
            } else {
                nIndex = integer;
                InventoryTagMap inventoryTagMap = lsTagList.get(nIndex);
                // Antenna ids are OR-ed together. Example: a read on antId 1 and then on antId 2
                // leaves antenna at 3.
                inventoryTagMap.antenna |= readTag.antId;
                inventoryTagMap.nReadCount = inventoryTagMap.nReadCount + 1;
                // Only the latest signal strength is kept.
                inventoryTagMap.strRSSI = String.valueOf(readTag.rssi);
            }

            // The whole list is appended on every callback, so earlier EPCs repeat in tvContent
            // each time any tag is read.
            for (int i = 0; i < lsTagList.size(); i++) {
                Log.v(TAG, i + " strEPC = " + lsTagList.get(i).strEPC);
                tvContent.append(lsTagList.get(i).strEPC + "\n");
            }

        }

        @Override
        public int tagCallbackFailed(int error) {
            // Ignores the error code and returns 0.
            return 0;
        }
    }

    /**
     * Mutable per-tag record, filled and updated only by MsgCallback.
     */
    public static class InventoryTagMap {
        public String strEPC;
        public String strRSSI;
        public int antenna;
        public int nReadCount;
    }
}
