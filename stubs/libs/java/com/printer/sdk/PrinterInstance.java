// Stand-in for the Puty Bluetooth label printer SDK com.printer.sdk.PrinterInstance (vendor jar, not served by any
// registry). Only the members the app calls. Every label it is asked to print is kept in PRINTED, so a run can
// read what went to the printer.
package com.printer.sdk;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterInstance {
    public static final List<Bitmap> PRINTED = new CopyOnWriteArrayList<>();
    private final BluetoothDevice device;
    private boolean connected;

    private PrinterInstance(BluetoothDevice device) {
        this.device = device;
    }

    public static PrinterInstance getPrinterInstance(BluetoothDevice device, Handler logHandler, int type,
            Handler statusHandler) {
        return new PrinterInstance(device);
    }

    public boolean openConnection() {
        connected = device != null;
        return connected;
    }

    public void closeConnection() {
        connected = false;
    }

    public int printLabel(Bitmap bitmap, int widthBytes, int height) {
        if (!connected) {
            return -1;
        }
        PRINTED.add(bitmap);
        return 0;
    }
}
