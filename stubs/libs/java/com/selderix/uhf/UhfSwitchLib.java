// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package com.selderix.uhf;

public class UhfSwitchLib {
    public int uhf_switch_init() {
        return -1;
    }

    public int uhf_switch_exit() {
        return -1;
    }
}
