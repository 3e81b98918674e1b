package com.ralvivan;

import java.util.Set;

/**
 * The infrared thermometer on the jacket: powered, claimed and released as
 * InfraredThermometerHandle does it (its RS485-place pins and function lock) of HandleManager's product.
 */
final class InfraredHandle extends Device.IotHandle.InfraredThermometerControl {
    private final InfraredThermometerHandle handle = new InfraredThermometerHandle();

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
