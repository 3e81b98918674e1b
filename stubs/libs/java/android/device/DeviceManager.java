// Stand-in for the Urovo platform device API android.device.DeviceManager (part of the device ROM, not served by
// any registry). Only the members the app calls; off-device there is no system setting to change.
package android.device;

public class DeviceManager {

    public DeviceManager() {
    }

    public String getDeviceId() {
        return "";
    }

    public void setCurrentTime(long time) {
    }

    public void enableHomeKey(boolean enable) {
    }

    public void enableStatusBar(boolean enable) {
    }
}
