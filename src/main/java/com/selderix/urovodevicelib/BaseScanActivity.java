/*
 * Base activity that turns scanner broadcasts into barcode text for subclasses, which override
 * onScanned to receive it. A receiver for the "selderix.rcv.message" action is registered in
 * onCreate and removed in onDestroy. A flag set in onResume and cleared in onPause lets scans
 * through only while the activity is in the foreground.
 */
package com.selderix.urovodevicelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseScanActivity extends AppCompatActivity{
    private ScanDataReceiver mScanReceiver = new ScanDataReceiver();
    /**
     * Broadcasts that arrive before the first resume or while paused are dropped, not queued.
     */
    private boolean mAllowScan = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mScanReceiver,  new IntentFilter("selderix.rcv.message"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScanReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAllowScan = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAllowScan = true;
    }

    /**
     * Empty by default; called for each accepted scan.
     */
    protected void onScanned(String scanData){

    }


    private class ScanDataReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("selderix.rcv.message".equals(intent.getAction())){
                if(!mAllowScan){
                    return;
                }

                byte[] barcode = intent.getByteArrayExtra("barocode");
                int barcodeLen = intent.getIntExtra("length", 0);
                // A missing array, a negative length, or a length past the array end would make
                // the String constructor throw, so those scans are ignored; a missing "length"
                // extra defaults to 0 and yields an empty string.
                if(barcode == null || barcodeLen < 0 || barcodeLen > barcode.length){
                    return;
                }
                // Decodes with the platform default charset; for example, a 20-byte array with
                // length 12 uses only the first 12 bytes.
                String barcodeStr = new String(barcode, 0, barcodeLen);
                onScanned(barcodeStr);
            }
        }
    }
}
