// Stand-in for the SLR2000 power helper com.slr2000.power.Emgpio (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: both calls report failure.
package com.slr2000.power;

public class Emgpio {
    public static boolean poweron() {
        return false;
    }

    public static boolean poweroff() {
        return false;
    }
}
