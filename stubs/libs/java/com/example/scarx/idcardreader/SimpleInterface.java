// Stand-in for the ID-card reader power helper com.example.scarx.idcardreader.SimpleInterface (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: both calls report failure.
package com.example.scarx.idcardreader;

public class SimpleInterface {
    public static boolean IOCTL_UHF_POWER_ON() {
        return false;
    }

    public static boolean IOCTL_UHF_POWER_OFF() {
        return false;
    }
}
