package org.sytavik.wbpalmstar.platform.emmnative;

import android.util.Log;

/**
 * Log of the EMM client (logcat, debug level).
 */
public class EmmLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
