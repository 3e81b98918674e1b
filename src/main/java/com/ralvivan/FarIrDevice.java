package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Set;

/**
 * Far-infrared module on the serial-port expander (ST917): the plug-out port ttysWK2 it shares with a
 * plugged-out UHF module, powered from the battery output pin.
 */
final class FarIrDevice extends DeviceInfo2.IotHandle.FarIrHandle {
    private static final String TAG = "FarIrDevice";

    @Override
    public synchronized void powerOn() {
        GpioPin2.XT_VBAT_OUT_EN.setEnabled(true);
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "powerOn");
    }

    @Override
    public synchronized void powerOff() {
        GpioPin2.XT_VBAT_OUT_EN.setEnabled(false);
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "powerOff");
    }

    @Override
    public String getSerialPortPath() {
        return TtyDevice2.ttysWK2_Uhf_FarIr.getPath();
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        return FunctionState.FarIr.obtain();
    }

    @Override
    public synchronized void relinquish() {
        if (FunctionState.FarIr.isObtainedHere()) {
            FunctionState.FarIr.relinquish();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        return FunctionState.FarIr.isObtainedHere();
    }
}
