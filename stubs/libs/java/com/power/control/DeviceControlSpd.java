// Stand-in for the SD60RT power control com.power.control.DeviceControlSpd (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: every switch throws IOException.
package com.power.control;

import java.io.IOException;

public class DeviceControlSpd {
    public enum PowerType { MAIN, EXPAND }

    public DeviceControlSpd(PowerType type, int... gpios) throws IOException {
    }

    public void PowerOnDevice() throws IOException {
        throw new IOException("no power pin");
    }

    public void PowerOffDevice() throws IOException {
        throw new IOException("no power pin");
    }
}
