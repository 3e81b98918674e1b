package com.ralvivan;

import java.util.Set;

/**
 * The fingerprint module: powered, claimed and released as FingerPrintHandle does it (the
 * xt_lf_en line and the FingerPrint function lock) of HandleManager's product.
 */
final class FingerHandle extends Device.IotHandle.FingerPrintControl {
    private final FingerPrintHandle handle = new FingerPrintHandle();

    public void powerOn() {
        handle.powerOn();
    }

    @Override
    public void powerOff() {
        handle.powerOff();
    }

    @Override
    public Set<?> obtain() {
        return handle.obtain();
    }

    @Override
    public void relinquish() {
        handle.relinquish();
    }

    @Override
    public boolean isObtained() {
        return handle.isObtained();
    }

    @Override
    public String getSerialPortPath() {
        return handle.getSerialPortPath();
    }
}
