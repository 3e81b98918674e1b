/*
 * Listens for the Selderix scan broadcast, registering in init and unregistering in free. Each
 * intent carries the barcode as a byte array under "barocode" together with a "length" extra. The
 * valid prefix of the array is turned into a String, logged, trimmed, stripped of newlines and
 * passed to the callback. Broadcasts with a missing array or an out-of-range length are dropped.
 */
package com.obmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norsavan.util.VoiceUtils;

public class Selderix6310ScannerUtils extends ScannerUtils {
    private static final String TAG = "Urovo6310ScannerUtils";
    private VoiceUtils voiceUtils;

    public Selderix6310ScannerUtils(Context context, ScanerCallBack callBack) {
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
        intFilter.addAction(BroadcastUtils.SELDERIX_LASER_SCANNING);
        intFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(scannerReceiver, intFilter);
    }

    private BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only intents with the registered action are processed.
            if (action.equals(BroadcastUtils.SELDERIX_LASER_SCANNING)) {
                byte[] barcode = intent.getByteArrayExtra("barocode");
                int barocodelen = intent.getIntExtra("length", 0);
                // The length has to fit inside the array; with a 6-byte array, a length of 7 drops
                // the scan and a length of 4 keeps the first 4 bytes.
                if (barcode == null || barocodelen < 0 || barocodelen > barcode.length) {
                    return;
                }

                // The bytes are decoded with the platform default charset.
                String code = new String(barcode, 0, barocodelen);
                Log.v(TAG, "scannerReceiver code = " + code);
                // A missing callback drops the code after it has been logged.
                if (callBack != null) {
                    callBack.returnScanCode(code.trim().replace("\n", ""));
                }
            }
        }
    };

}
