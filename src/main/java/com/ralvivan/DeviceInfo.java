package com.ralvivan;

import java.util.Collections;
import java.util.Set;

/**
 * Device driver of the ST908V20 controller (SystemCtlSdm450). The board has no driver-managed
 * device of its own (its modules are the UHF, LF and security-unit handles), so the driver serves
 * no device types and cannot be opened.
 */
final class DeviceInfo extends DeviceSdk.DeviceDriver {
    private static UnsupportedOperationException noDevice() {
        return new UnsupportedOperationException("no driver-managed device on this product");
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void open() {
        throw noDevice();
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    @Override
    public Set<DeviceSdk.DeviceType> getDeviceTypes() {
        return Collections.emptySet();
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public DriverConfig getConfig() {
        throw noDevice();
    }

    /** The scan engine of the DeviceInfo-generation controllers (SystemCtlMsm8916). */
    public static abstract class BarcodeScannerHandle extends DeviceInfo2.BarcodeScannerHandle {
    }
}
