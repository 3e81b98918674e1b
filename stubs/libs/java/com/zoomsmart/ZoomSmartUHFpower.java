// Stand-in for the ZoomSmart UHF power helper com.zoomsmart.ZoomSmartUHFpower (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch.
package com.zoomsmart;

public class ZoomSmartUHFpower {
    public static void power(boolean on) {
    }
}
