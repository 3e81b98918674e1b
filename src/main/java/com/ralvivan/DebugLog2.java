/*
 * Writes debug lines to the Android log behind one process-wide on/off switch. Every named method
 * only picks a priority and passes its parts to write. While the switch is off, write drops the
 * call. Otherwise it joins the non-throwable parts by string conversion and appends the stack
 * trace of a throwable part.
 */
package com.ralvivan;

import android.util.Log;

/**
 * The SDK's switchable debug log: each call joins its parts into one line under the tag. DebugLog,
 * Log2, LogUtil and SdkLog are other names of this log (one switch for all).
 */
public class DebugLog2 {
    /**
     * Volatile, so a setEnabled on one thread is seen by logging calls on other threads without
     * locking; it starts on, so lines are written until something switches it off.
     */
    private static volatile boolean enabled = true;

    /**
     * Package-private, so only classes in this package, such as DebugLog, can extend it; every
     * member is static, so instances carry nothing.
     */
    DebugLog2() {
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

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    /**
     * f writes at ERROR priority, the same as e and error.
     */
    public static void f(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logVerbose(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void logWarn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void print(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void v(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    /**
     * Parts are appended with no separator, so ("scan ", 3, " ok") gives "scan 3 ok", and a null
     * part prints as "null". A throwable part adds nothing to the text itself; when several are
     * passed, only the last one's stack trace is appended.
     */
    static void write(int priority, String tag, Object... parts) {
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
        // String.valueOf turns a null tag into the text "null" instead of handing null to
        // Log.println.
        Log.println(priority, String.valueOf(tag), sb.toString());
    }
}
