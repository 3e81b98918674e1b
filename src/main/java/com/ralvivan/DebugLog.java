package com.ralvivan;

import android.util.Log;

/**
 * Older name of the SDK's debug log; same output as DebugLog2.
 */
public final class DebugLog extends DebugLog2 {
    private DebugLog() {
    }

    public static void trace(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }
}
