/*
 * Wraps the UHF module from DeviceInfo2 behind one shared instance, with power on, power off,
 * power state and serial port path. It holds no state itself; each call asks DeviceInfo2 for the
 * module again.
 */
package com.ralvivan.iot.customapi.rxlk;

import com.ralvivan.Checks;
import com.ralvivan.DebugLog2;
import com.ralvivan.DeviceInfo2;

import java.util.Set;

public final class Rlm060 {
    private static final String TAG = "Rlm060";

    private Rlm060() {
    }

    private static final Rlm060 singlton = new Rlm060();

    public static final Rlm060 getInstance() {
        return singlton;
    }

    public boolean isPowered() {
        return DeviceInfo2.getInstance().iot().uhfModule().isPowered();
    }

    public void powerOff() {
        // The power-off and release steps run only while the module is powered, so a repeat call
        // does nothing.
        if (isPowered()) {
            DeviceInfo2.getInstance().iot().uhfModule().powerOff();
            DeviceInfo2.getInstance().iot().uhfModule().release();
        }
    }

    public boolean powerOn() {
        // Checks.checkState guards against re-initialising a module that is already powered.
        Checks.checkState(!isPowered(), "device already inited");
        Set<?> errorSet = DeviceInfo2.getInstance().iot().uhfModule().init();
        // Any init error is logged and reported as false, and the module is then never powered on.
        if (errorSet.size() != 0) {
            if (DebugLog2.isEnabled()) DebugLog2.warn(TAG, "uhfH init failed: " + errorSet);
            return false;
        }
        DeviceInfo2.getInstance().iot().uhfModule().powerOn();
        // The module's power state is re-read after powerOn and returned, so a silent failure
        // shows up as false.
        return DeviceInfo2.getInstance().iot().uhfModule().isPowered();
    }

    public String serialportPath() {
        return DeviceInfo2.getInstance().iot().uhfModule().serialPortPath();
    }
}
