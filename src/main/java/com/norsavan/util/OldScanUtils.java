/*
 * Drives a broadcast-based scan service. init sends an enable broadcast, registers a receiver for
 * scan results, shows a toast if the service isn't running, then requests foreground output;
 * results reach the ScanerCallBack given to the constructor. free unregisters the receiver, so it
 * must follow init, and calling it before init or twice makes unregisterReceiver throw
 * IllegalArgumentException.
 */
package com.norsavan.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obmeren.ScanerCallBack;

import java.util.List;

/**
 * 使用方法
 *  OldScanUtils utils = new OldScanUtils(this, new ScanerCallBack() {
            @Override
            public void returnScanCode(String code) {
                Log.d(TAG,code);
            }
        });
 utils.init();
 */

public class OldScanUtils extends ScanUtils {

    private BroadcastReceiver mScanDataReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions arrive here, but only com.android.scancontext is forwarded,
            // with the scanned text taken from the Scan_context extra.
            String action = intent.getAction();
            if (action.equals("com.android.scancontext"))
                scanCallBack.returnScanCode(intent.getStringExtra("Scan_context"));
        }
    };

    public OldScanUtils(Context context, ScanerCallBack scanCallBack) {
        super(context, scanCallBack);
    }

    /**
     * Looks through at most 100 running services for an exact class-name match and stops at the
     * first hit; an empty list returns false.
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfoList = manager.getRunningServices(100);
        boolean isRun = false;
        if (serviceInfoList.size() <= 0)
            return false;
        for (int i = 0; i < serviceInfoList.size(); i++){
            isRun = serviceInfoList.get(i).service.getClassName().equals(serviceName);
            if (isRun)
                break;
        }
        return isRun;
    }

    private void scanEnable() {
        Intent intent = new Intent("com.android.scanservice.scan.on", null);
        context.sendBroadcast(intent);
    }

    private void scanOutputEnable() {
        Intent intent = new Intent("com.android.scanservice.output.foreground", null);
        intent.putExtra("Scan_output_foreground", true);
        context.sendBroadcast(intent);
    }

    @Override
    public void free() {
        context.unregisterReceiver(mScanDataReceiver);
    }

    @Override
    public void init() {
        scanEnable();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.scancontext");
        filter.addAction("com.android.scanservice.scancontext");
        context.registerReceiver(mScanDataReceiver, filter);
        // The missing-service check only shows a toast; the receiver is already registered and
        // output is still enabled either way.
        if (!isServiceRunning("com.android.scanservice.ScanService")){
            ToastUtil.toast(context,"未检测到扫描服务");
        }
        scanOutputEnable();
    }

}
