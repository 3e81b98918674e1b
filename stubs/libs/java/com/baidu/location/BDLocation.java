// Stand-in for the Baidu LBS location SDK (com.baidu.location, not served by any registry; a
// device location service): one position fix.
package com.baidu.location;

public class BDLocation {

    public static final int TypeServerError = 500;

    private int locType;
    private double latitude;
    private double longitude;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
