// Stand-in for the LSC GPIO scan/power control com.lsc.gpio.Scan (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: ctrl reports failure (-1).
package com.lsc.gpio;

public class Scan {
    public int ctrl(int cmd) {
        return -1;
    }
}
