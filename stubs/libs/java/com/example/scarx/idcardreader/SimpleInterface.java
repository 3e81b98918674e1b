// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package com.example.scarx.idcardreader;

public class SimpleInterface {
    public static boolean IOCTL_UHF_POWER_ON() {
        return false;
    }

    public static boolean IOCTL_UHF_POWER_OFF() {
        return false;
    }
}
