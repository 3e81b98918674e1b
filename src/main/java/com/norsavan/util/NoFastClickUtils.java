/*
 * Static click limiter shared by all callers: each call records its time and reports whether it
 * came within the interval of the previous call.
 */
package com.norsavan.util;

/**
 * 防止用户快速点击
 */

public class NoFastClickUtils {
    private static long lastClickTime;
    private static int spaceTime = 1000;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean tooFast;
        if (currentTime - lastClickTime > spaceTime) {
            tooFast = false;
        } else {
            tooFast = true;
        }
        // Fast clicks also update the time, so steady rapid tapping keeps returning true; a custom
        // interval lasts for one call only.
        lastClickTime = currentTime;
        spaceTime = 1000;
        return tooFast;
    }

    public static boolean isFastClick(int time) {
        spaceTime = time;
        return isFastClick();
    }
}
