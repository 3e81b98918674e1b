// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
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
