/*
 * A base activity for hardware scanner input. The receiver is registered in onCreate and
 * unregistered in onDestroy, and mAllowScan is set by onResume and cleared by onPause. Each
 * broadcast that passes the gate and the length checks is decoded to a string, triggers a beep and
 * vibration, and reaches onScanned. Subclasses override onScanned, whose default does nothing.
 */
package com.norsavan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.norsavan.attr.zxing.utils.BeepManager;

/**
 * Listens for the "selderix.rcv.message" scan broadcast for its whole lifetime. Barcodes are handed
 * to onScanned only while the activity is resumed.
 */
public class BaseScanActivity extends AppCompatActivity {

    private ScanDataReceiver mScanReceiver = new ScanDataReceiver();
    private boolean mAllowScan = false;
    /**
     * Created in onCreate and closed in onDestroy; it is used for the feedback played before each
     * delivered scan.
     */
    public BeepManager beepManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("selderix.rcv.message");
        registerReceiver(mScanReceiver, filter);
        beepManager = new BeepManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScanReceiver);
        beepManager.close();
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
     * Subclass hook, called on the main thread from the receiver with the decoded barcode text.
     */
    protected void onScanned(String barcode) {

    }

    private class ScanDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("selderix.rcv.message".equals(intent.getAction())) {

                // While paused, broadcasts are discarded, not queued, so a scan made in the
                // background is lost.
                if (!mAllowScan) {
                    return;
                }

                byte[] barocode = intent.getByteArrayExtra("barocode");
                // A missing length extra defaults to 0, which decodes to an empty string that is
                // still beeped and delivered.
                int barocodelen = intent.getIntExtra("length", 0);
                // Only the first "length" bytes are decoded; for example, length 5 with an 8-byte
                // array yields the first 5 bytes. A null array or a length outside 0..array length
                // drops the broadcast silently.
                if (barocode == null || barocodelen < 0 || barocodelen > barocode.length) {
                    return;
                }
                // Decoding uses the platform default charset.
                String barcodeStr = new String(barocode, 0, barocodelen);

                beepManager.playBeepSoundAndVibrate();

                onScanned(barcodeStr);
            }
        }
    }

}
