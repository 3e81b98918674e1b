// Stand-in for the ST927 ROM's GPS service API (cn.com.senter.system.framework.st927.GpsTools, a
// system-framework class present only in the vendor ROM). Called members only; off the device there
// is no GPS service, so every switch stays off.
package cn.com.senter.system.framework.st927;

public class GpsTools {
    private static final GpsTools INSTANCE = new GpsTools();

    public static GpsTools getInstance() {
        return INSTANCE;
    }

    public void gpsOn() {
    }

    public void gpsOff() {
    }

    public boolean isGpsOn() {
        return false;
    }

    public void networkLocationOn() {
    }

    public void networkLocationOff() {
    }

    public boolean isNetworkLocationOn() {
        return false;
    }

    public int version() {
        return 0;
    }
}
