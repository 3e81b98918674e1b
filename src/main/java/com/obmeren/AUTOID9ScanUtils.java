/*
 * Listens for the scanner service's broadcast and sends the "scannerdata" string extra of each one
 * to the callback, trimmed and with newlines removed. init registers the receiver on the stored
 * context and free unregisters it, so init has to run before free.
 */
package com.obmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AUTOID9ScanUtils extends ScannerUtils {
    private static final String SCANACTION = "com.android.server.seuic.scannerservice.broadcast";

    public AUTOID9ScanUtils(Context context, ScanerCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public void free() {
        context.unregisterReceiver(scanReceiver);
    }

    @Override
    public void init() {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(SCANACTION);
        // Maximum priority only has an effect on ordered broadcasts, where it puts this receiver
        // ahead of lower-priority ones.
        intFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(scanReceiver, intFilter);
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SCANACTION)) {
                String barcode = intent.getStringExtra("scannerdata");
                if (barcode == null) {
                    return;
                }
                // trim only strips the ends, so the replace also removes inner newlines: "
                // AB\nC\n" trims to "AB\nC" and then becomes "ABC".
                callBack.returnScanCode(barcode.trim().replace("\n", ""));
            }
        }
    };
}
