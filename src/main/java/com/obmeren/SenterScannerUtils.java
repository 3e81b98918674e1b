/*
 * Listens for the Senter scan action, registering in init and unregistering in free. The code is
 * taken from the "scanResult" string extra of each matching intent and logged. It is then trimmed
 * and stripped of newlines before it goes to the callback.
 */
package com.obmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norsavan.util.VoiceUtils;

public class SenterScannerUtils extends ScannerUtils {
    private static final String TAG = "SenterScannerUtils";
    private VoiceUtils voiceUtils;

    public SenterScannerUtils(Context context, ScanerCallBack callBack) {
        super(context, callBack);
        voiceUtils = new VoiceUtils(context);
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
        intFilter.addAction(BroadcastUtils.SENTER_LASER_SCANNING);
        // Maximum priority puts this receiver first only when the broadcast is sent as ordered.
        intFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(scannerReceiver, intFilter);
    }

    private BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents under any other action are ignored.
            if (action.equals(BroadcastUtils.SENTER_LASER_SCANNING)) {
                String code = intent.getStringExtra("scanResult");
                Log.v(TAG, "scannerReceiver code = " + code);
                // The code goes to the callback only when both the callback and the extra are
                // non-null; "\tA1\n" arrives as "A1".
                if (callBack != null && code != null) {
                    callBack.returnScanCode(code.trim().replace("\n", ""));
                }
            }
        }
    };

}
