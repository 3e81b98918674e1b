// Stand-in for the JQ Bluetooth label printer SDK com.jq.printer.JQPrinter (vendor jar, not served by any
// registry). Only the members the app calls. "Opening" a printer accepts any valid Bluetooth address. Everything
// the app draws on an open printer is kept, in order, in PRINTED as one line per item ("TEXT <text>",
// "ITF25 <data>", "CODE128 <data>", "LINE x1,y1,x2,y2", "IMAGE <resId>", "PAGE <w>x<h>", "PRINT"), so a run can
// read what a label carried.
package com.jq.printer;

import android.bluetooth.BluetoothAdapter;

import com.jq.printer.jpl.JPL;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JQPrinter {
    public static final List<String> PRINTED = new CopyOnWriteArrayList<>();
    public boolean isOpen;
    public JPL jpl;

    public JQPrinter(Printer_define.PRINTER_MODEL model) {
        jpl = new JPL(this);
    }

    public boolean open(String address) {
        isOpen = address != null && BluetoothAdapter.checkBluetoothAddress(address);
        return isOpen;
    }

    public boolean wakeUp() {
        return isOpen;
    }

    public boolean close() {
        isOpen = false;
        return true;
    }

    public boolean getJPLsupport() {
        return true;
    }

    /** Keeps one printed item; false (nothing kept) when no printer is open. */
    public boolean send(String item) {
        if (!isOpen) {
            return false;
        }
        PRINTED.add(item);
        return true;
    }
}
