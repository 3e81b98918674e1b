/*
 * Works like the Laxcen receiver but listens for the se4500 decode-complete action and reads the
 * code from the "se4500" string extra. init registers the receiver and free unregisters it. Each
 * code is logged, then trimmed, stripped of all newlines and sent to the callback.
 */
package com.obmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norsavan.util.VoiceUtils;

public class LaxcenXinlianScannerUtils extends ScannerUtils {
    private static final String TAG = "LaxcenScannerUtils";
    private VoiceUtils voiceUtils;

    public LaxcenXinlianScannerUtils(Context context, ScanerCallBack callBack) {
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
        intFilter.addAction(BroadcastUtils.LAXCEN_XINLIAN_LASER_SCANNING);
        intFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(scannerReceiver, intFilter);
    }

    private BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with any action other than the registered one are ignored.
            if (action.equals(BroadcastUtils.LAXCEN_XINLIAN_LASER_SCANNING)) {
                String code = intent.getStringExtra("se4500");
                Log.v(TAG, "scannerReceiver code = " + code);
                // Both the callback and the extra must be non-null; an extra of " 123\n" reaches
                // the callback as "123".
                if (callBack != null && code != null) {
                    callBack.returnScanCode(code.trim().replace("\n", ""));
                }
            }
        }
    };

}
