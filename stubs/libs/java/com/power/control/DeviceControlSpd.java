// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package com.power.control;

import java.io.IOException;

public class DeviceControlSpd {
    public enum PowerType {
        EXPAND
    }

    public DeviceControlSpd(PowerType type, int... gpios) throws IOException {
    }

    public void PowerOnDevice() throws IOException {
    }

    public void PowerOffDevice() throws IOException {
    }
}
