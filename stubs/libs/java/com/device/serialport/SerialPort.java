// Stand-in for the iData serial-port/power helper com.device.serialport.SerialPort (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: ioctl reports failure (-1).
package com.device.serialport;

public class SerialPort {
    public static String getDevPath(int type) {
        return "";
    }

    public static int ioctlFromJNI(int cmd) {
        return -1;
    }
}
