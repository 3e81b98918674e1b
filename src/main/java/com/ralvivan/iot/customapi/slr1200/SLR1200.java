/*
 * Tracks and switches power for the module reached through DeviceInfo2's uhf().power() handle,
 * which every method fetches fresh, so this class keeps no state beyond its single instance.
 * powerOn runs prepare first and aborts if that reports anything, powerOff stops before powering
 * down, and serialportPath passes the handle's path through.
 */
package com.ralvivan.iot.customapi.slr1200;

import com.ralvivan.DebugLog2;
import com.ralvivan.DeviceInfo2;
import com.ralvivan.StateChecker;

import java.util.Set;

public class SLR1200 {
    private static final String TAG = "SLR1200";
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final SLR1200 singlton = new SLR1200();

    private SLR1200() { }
    public static final SLR1200 getInstance() { return singlton;}

    public boolean isPowered() {
        return DeviceInfo2.getInstance().uhf().power().isPowered();
    }

    public void powerOff() {
        // A call while already unpowered does nothing.
        if (DeviceInfo2.getInstance().uhf().power().isPowered()) {
            // stop runs before powerOff; this order is kept on every power-down.
            DeviceInfo2.getInstance().uhf().power().stop();
            DeviceInfo2.getInstance().uhf().power().powerOff();
        }
    }

    public boolean powerOn() {
        // Requires the module to be unpowered; StateChecker decides what happens otherwise.
        StateChecker.check(!isPowered(), "device already inited");

        // a non-empty set means the module could not be prepared
        Set initDevices = DeviceInfo2.getInstance().uhf().power().prepare();

        if (initDevices.size() != 0) {
            if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "uhfH init failed: " + initDevices);
            return false;
        }
        DeviceInfo2.getInstance().uhf().power().powerOn();

        // Re-reads the power state instead of assuming powerOn worked, so a failed power-up still
        // returns false.
        return DeviceInfo2.getInstance().uhf().power().isPowered();
    }

    public String serialportPath() {
        return DeviceInfo2.getInstance().uhf().power().serialPortPath();
    }
}
