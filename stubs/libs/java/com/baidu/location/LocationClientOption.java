// Stand-in for the Baidu LBS location SDK (com.baidu.location, not served by any registry; a
// device location service): the settings of a location client.
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;
    private boolean needAddress;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
