// Stand-in for the Hitown AC3508 control com.hitown.hitownsdk.HitownAC3508Control (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch.
package com.hitown.hitownsdk;

public class HitownAC3508Control {
    private static final HitownAC3508Control INSTANCE = new HitownAC3508Control();

    public static HitownAC3508Control getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void close() {
    }
}
