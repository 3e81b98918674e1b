// Stand-in for the Senter ST927 GPS switch cn.com.senter.system.framework.st927.GpsTools (part of that device's
// ROM, not served by any registry; called by com.ralvivan.system.framework.st927.GpsToolsProxy). Only the members
// the app calls; the switches are kept in memory.
package cn.com.senter.system.framework.st927;

public class GpsTools {
    private static final GpsTools INSTANCE = new GpsTools();
    private boolean gpsOn;
    private boolean networkLocationOn;

    public static GpsTools getInstance() {
        return INSTANCE;
    }

    public void gpsOn() {
        gpsOn = true;
    }

    public void gpsOff() {
        gpsOn = false;
    }

    public boolean isGpsOn() {
        return gpsOn;
    }

    public void networkLocationOn() {
        networkLocationOn = true;
    }

    public void networkLocationOff() {
        networkLocationOn = false;
    }

    public boolean isNetworkLocationOn() {
        return networkLocationOn;
    }

    public int version() {
        return 1;
    }
}
