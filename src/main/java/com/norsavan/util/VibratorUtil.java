package com.norsavan.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration feedback.
 */
public class VibratorUtil {

    /**
     * Vibrates with the pattern (off, on, off, on... in ms); repeated from the start while
     * isRepeat, until {@link #cancel(Context)}.
     */
    public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null) {
            vib.vibrate(pattern, isRepeat ? 0 : -1);
        }
    }

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null) {
            vib.vibrate(milliseconds);
        }
    }

    public static void cancel(Context context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null) {
            vib.cancel();
        }
    }
}
