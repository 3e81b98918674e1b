// Stand-in for the Baifu UHF power helper com.baifu.pow.bfPower (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: both calls report failure (-1).
package com.baifu.pow;

public class bfPower {
    public static int Bfpowup() {
        return -1;
    }

    public static int Bfpowdown() {
        return -1;
    }
}
