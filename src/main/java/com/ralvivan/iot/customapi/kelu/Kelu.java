/*
 * Gives a single shared entry point that powers the UHF module from DeviceInfo2 on and off and
 * exposes its serial port path. Every call goes through DeviceInfo2, so this class keeps no state
 * of its own.
 */
package com.ralvivan.iot.customapi.kelu;

import com.ralvivan.Checks;
import com.ralvivan.DebugLog2;
import com.ralvivan.DeviceInfo2;

import java.util.Set;

public final class Kelu {
    private static final String TAG = "Kelu";

    private Kelu() {
    }

    private static final Kelu singlton = new Kelu();

    public static final Kelu getInstance() {
        return singlton;
    }

    public boolean isPowered() {
        return DeviceInfo2.getInstance().iot().uhfModule().isPowered();
    }

    public void powerOff() {
        // Only a powered module is powered off and then released, so calling this twice is
        // harmless.
        if (isPowered()) {
            DeviceInfo2.getInstance().iot().uhfModule().powerOff();
            DeviceInfo2.getInstance().iot().uhfModule().release();
        }
    }

    public boolean powerOn() {
        // powerOn must not be called while the module is powered, so powerOff has to come first.
        Checks.checkState(!isPowered(), "device already inited");
        Set<?> errorSet = DeviceInfo2.getInstance().iot().uhfModule().init();
        // A non-empty error set from init means failure: it is logged and the method returns false
        // without trying to power on.
        if (errorSet.size() != 0) {
            if (DebugLog2.isEnabled()) DebugLog2.warn(TAG, "uhfH init failed: " + errorSet);
            return false;
        }
        DeviceInfo2.getInstance().iot().uhfModule().powerOn();
        // The result is the module's actual power state after powerOn, not an assumed success.
        return DeviceInfo2.getInstance().iot().uhfModule().isPowered();
    }

    public String serialportPath() {
        return DeviceInfo2.getInstance().iot().uhfModule().serialPortPath();
    }
}
