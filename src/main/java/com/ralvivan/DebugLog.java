package com.ralvivan;

import android.util.Log;

/**
 * Older name of the SDK's debug log; same output as DebugLog2.
 */
public final class DebugLog {
    private static volatile boolean enabled = true;

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void trace(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void v(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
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
