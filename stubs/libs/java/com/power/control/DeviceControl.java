// Stand-in for the KT45 pin power control com.power.control.DeviceControl (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: every switch throws IOException.
package com.power.control;

import java.io.IOException;

public class DeviceControl {
    private final String path;

    public DeviceControl(String path) throws IOException {
        this.path = path;
    }

    public void PowerOnDevice() throws IOException {
        throw new IOException("no power pin " + path);
    }

    public void PowerOffDevice() throws IOException {
        throw new IOException("no power pin " + path);
    }

    public void PowerOnDevice94() throws IOException {
        throw new IOException("no power pin " + path);
    }

    public void PowerOffDevice94() throws IOException {
        throw new IOException("no power pin " + path);
    }
}
