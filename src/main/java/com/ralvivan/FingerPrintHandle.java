/*
 * Controls the fingerprint peripheral by toggling the xt_lf_en enable line, and claims, frees or
 * checks the FingerPrint device function looked up through DeviceFunction.fromDevice. There is no
 * serial configuration or status source here, and both getters return null.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.FingerPrintBase;
import com.ralvivan.support.util.SerialPort;

import java.util.Set;

final class FingerPrintHandle extends FingerPrintBase {
    private final static String TAG = "FunctionHandleOfFingerPrint";

    @Override
    public SerialPort.Config getSerialConfig() {
        return null;
    }

    @Override
    public synchronized void powerOn() {
        // This is the same line that the built-in far-infrared placement and the built-in LF
        // readers of models B, B2 and C switch.
        GpioControl.xt_lf_en.setState(true);
    }

    @Override
    public synchronized void powerOff() {
        GpioControl.xt_lf_en.setState(false);
    }

    @Override
    public synchronized Set<FunctionSpec> obtainDevice() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "fingerPrintHandle:obtainOrCollision");
        return DeviceFunction.fromDevice(FunctionSpec.FingerPrint).obtain();
    }

    @Override
    public synchronized void relinquishDevice() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "fingerPrintHandle:relinquish");
        // release runs only when isLocked reports the function held, so a second relinquish call
        // does nothing.
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.FingerPrint);
        if (devFunction.isLocked()) {
            devFunction.release();
        }
    }

    @Override
    public synchronized boolean isObtained() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "fingerPrintHandle:isObtainedHere");
        return DeviceFunction.fromDevice(FunctionSpec.FingerPrint).isLocked();
    }

    @Override
    public FingerPrintSource getStatusSource() {
        return null;
    }
}
