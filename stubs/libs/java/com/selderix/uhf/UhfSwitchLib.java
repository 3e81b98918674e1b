// Stand-in for the i6310 UHF switch library com.selderix.uhf.UhfSwitchLib (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: both calls report failure (-1).
package com.selderix.uhf;

public class UhfSwitchLib {
    public int uhf_switch_init() {
        return -1;
    }

    public int uhf_switch_exit() {
        return -1;
    }
}
