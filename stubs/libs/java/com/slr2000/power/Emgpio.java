// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package com.slr2000.power;

public class Emgpio {
    public static boolean poweron() {
        return false;
    }

    public static boolean poweroff() {
        return false;
    }
}
