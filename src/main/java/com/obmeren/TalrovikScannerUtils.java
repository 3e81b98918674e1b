/*
 * Listens for the scanner service action defined as SCN_CUST_ACTION_SCODE, registering in init and
 * unregistering in free. Each matching intent's "scannerdata" string is logged, trimmed, stripped
 * of newlines and sent to the callback.
 */
package com.obmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class TalrovikScannerUtils extends ScannerUtils {
    private static final String TAG = "TalrovikScannerUtils";

    public TalrovikScannerUtils(Context context, ScanerCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public void free() {
        Log.v(TAG, "free");
        context.unregisterReceiver(scannerReceiver);
    }

    @Override
    public void init() {
        Log.v(TAG, "init");
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(BroadcastUtils.SCN_CUST_ACTION_SCODE);
        intFilter.setPriority(Integer.MAX_VALUE);
        // Registration uses the context given to the constructor, and free has to be called on
        // that same context.
        context.registerReceiver(scannerReceiver, intFilter);
    }

    private BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only intents with the registered action are processed.
            if (action.equals(BroadcastUtils.SCN_CUST_ACTION_SCODE)) {
                String code = intent.getStringExtra("scannerdata");
                Log.v(TAG, "scannerReceiver code = " + code);
                // The code is skipped when the callback or the extra is null; " X9 " becomes "X9".
                if (callBack != null && code != null) {
                    callBack.returnScanCode(code.trim().replace("\n", ""));
                }
            }
        }
    };

}
