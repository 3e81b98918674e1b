/*
 * Barcode handle that powers the engine by toggling the XT_SCAN_EN pin and reports the
 * ttysWK0_BarcodeOnly serial port path. It delegates ownership of the barcode function to
 * FunctionState.Barcode, and its power and ownership methods are synchronized on the handle.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Set;

/**
 * Barcode engine on the serial-port expander (ST917): its own port ttysWK0 and the scan-enable pin.
 */
final class BarcodeDevice extends DeviceInfo2.IotHandle.BarcodeHandle {
    private static final String TAG = "BarcodeDevice";

    @Override
    public synchronized void powerOn() {
        GpioPin2.XT_SCAN_EN.setEnabled(true);
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "powerOn");
    }

    @Override
    public synchronized void powerOff() {
        GpioPin2.XT_SCAN_EN.setEnabled(false);
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "powerOff");
    }

    @Override
    public String getSerialPortPath() {
        return TtyDevice2.ttysWK0_BarcodeOnly.getPath();
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        return FunctionState.Barcode.obtain();
    }

    @Override
    public synchronized void relinquish() {
        // Relinquishes only when this side holds the function, so calling it without a prior
        // obtain does nothing.
        if (FunctionState.Barcode.isObtainedHere()) {
            FunctionState.Barcode.relinquish();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        return FunctionState.Barcode.isObtainedHere();
    }
}
