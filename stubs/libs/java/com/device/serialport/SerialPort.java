// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package com.device.serialport;

public class SerialPort {
    public static String getDevPath(int port) {
        return "/dev/ttyMT" + port;
    }

    public static int ioctlFromJNI(int cmd) {
        return -1;
    }
}
