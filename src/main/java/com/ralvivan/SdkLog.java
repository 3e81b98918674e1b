package com.ralvivan;

import android.util.Log;

/**
 * Warning log used by DeviceSdk: DebugLog2 under another name.
 */
public final class SdkLog extends DebugLog2 {
    private SdkLog() {
    }

    public static void w(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }
}
