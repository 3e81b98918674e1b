package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Set;

/**
 * Scan-engine handle of the ST917 with the serial-port expander: port ttysWK0, power through the
 * scan-enable pin, ownership of the barcode function. The engine's trigger line is not wired to a
 * pin here, so triggering is not offered.
 */
final class BarcodeScannerControl extends SystemCtl.BarcodeScannerHandle {
    private boolean powered;

    @Override
    public String getSerialPortPath() {
        return TtyDevice2.ttysWK0_BarcodeOnly.getPath();
    }

    @Override
    public int getBaudRate() {
        return 9600;
    }

    @Override
    public synchronized void powerOn() {
        GpioPin2.XT_SCAN_EN.setEnabled(true);
        powered = true;
    }

    @Override
    public synchronized boolean isPowerOn() {
        return powered;
    }

    @Override
    public synchronized void powerOff() {
        GpioPin2.XT_SCAN_EN.setEnabled(false);
        powered = false;
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        return FunctionState.Barcode.obtain();
    }

    @Override
    public synchronized boolean isObtained() {
        return FunctionState.Barcode.isObtainedHere();
    }

    @Override
    public synchronized void relinquish() {
        if (FunctionState.Barcode.isObtainedHere()) {
            FunctionState.Barcode.relinquish();
        }
    }
}
