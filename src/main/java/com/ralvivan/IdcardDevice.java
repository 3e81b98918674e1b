package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Set;

/**
 * ID-card reader of the ST917 with the serial-port expander: the board names no port or power pin
 * for it, so only its ownership is kept; powering and the port are not offered.
 */
final class IdcardDevice extends DeviceInfo2.IotHandle.IdcardHandle {
    @Override
    public void powerOn() {
        throw new UnsupportedOperationException("no ID-card power pin on this board");
    }

    @Override
    public void powerOff() {
        throw new UnsupportedOperationException("no ID-card power pin on this board");
    }

    @Override
    public String getSerialPortPath() {
        throw new UnsupportedOperationException("no ID-card port on this board");
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        return FunctionState.Idcard.obtain();
    }

    @Override
    public synchronized void relinquish() {
        if (FunctionState.Idcard.isObtainedHere()) {
            FunctionState.Idcard.relinquish();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        return FunctionState.Idcard.isObtainedHere();
    }
}
