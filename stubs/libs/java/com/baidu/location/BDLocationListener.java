// Stand-in for the Baidu LBS location SDK (com.baidu.location, not served by any registry; a
// device location service): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
