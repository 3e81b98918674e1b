/*
 * Powers the fingerprint module by driving the XT_VCC_3V3_EN pin, gives its serial port path, and
 * hands claiming and releasing to the FingerPrint entry of FunctionState, which tracks ownership
 * across processes. Power and claim methods lock on the handle, so calls on one instance do not
 * interleave.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Set;

/**
 * Fingerprint module on the serial-port expander (ST917): port ttysWK1 and the 3.3 V rail it shares\n * with a built-in UHF module (see UhfHandle4).
 */
final class FingerPrintDevice extends DeviceInfo2.IotHandle.FingerPrintHandle {
    private static final String TAG = "FingerPrintDevice";

    @Override
    public synchronized void powerOn() {
        GpioPin2.XT_VCC_3V3_EN.setEnabled(true);
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "powerOn");
    }

    @Override
    public synchronized void powerOff() {
        GpioPin2.XT_VCC_3V3_EN.setEnabled(false);
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "powerOff");
    }

    @Override
    public String getSerialPortPath() {
        return TtyDevice2.ttysWK1_FingerPrintOnly.getPath();
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        // Gives back the conflicting functions now held, and an empty set when the claim
        // succeeded.
        return FunctionState.FingerPrint.obtain();
    }

    @Override
    public synchronized void relinquish() {
        // Releases only when this process holds the function; otherwise the call does nothing.
        if (FunctionState.FingerPrint.isObtainedHere()) {
            FunctionState.FingerPrint.relinquish();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        return FunctionState.FingerPrint.isObtainedHere();
    }
}
