package com.ralvivan;

import android.util.Log;

/**
 * Warning log used by DeviceSdk.
 */
public final class SdkLog {
    private static volatile boolean enabled = true;

    private SdkLog() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void w(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    private static void write(int priority, String tag, Object... parts) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Throwable tr = null;
        for (Object p : parts) {
            if (p instanceof Throwable) {
                tr = (Throwable) p;
            } else {
                sb.append(p);
            }
        }
        if (tr != null) {
            sb.append('\n').append(Log.getStackTraceString(tr));
        }
        Log.println(priority, String.valueOf(tag), sb.toString());
    }
}
