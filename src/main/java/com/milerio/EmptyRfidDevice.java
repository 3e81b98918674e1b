/*
 * Null-object reader that RfidDeviceFactory returns on an unknown device, so screens can call
 * every IRfidDevice method without first checking that a reader exists.
 */
package com.milerio;

/**
 * The reader of a device without UHF: opens nothing and reads no tag.
 */
public class EmptyRfidDevice implements IRfidDevice {

    @Override
    public boolean init() {
        // Reports failure, so a caller that checks init learns there is no reader.
        return false;
    }

    @Override
    public boolean open() {
        return false;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    /**
     * Reports success because nothing was opened that needs releasing.
     */
    @Override
    public boolean close() {
        return true;
    }

    @Override
    public boolean free() {
        return true;
    }

    @Override
    public boolean setPower(int power) {
        return false;
    }

    @Override
    public int getPower() {
        return 0;
    }

    @Override
    public RFIDTagInfo singleScan() {
        // Null is the no-tag result that singleScan callers already handle.
        return null;
    }

    /**
     * The callback is never called, so a continuous scan yields no tags.
     */
    @Override
    public void startScan(RFIDCallback callback) {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public int write(String epc) {
        // Any value other than 0 means a failed write to callers.
        return -1;
    }

    @Override
    public int write(String tidOrPassword, String epc) {
        return -1;
    }

    @Override
    public boolean writeUser(String data) {
        return false;
    }

    @Override
    public String readData(RFIDAreaEnum area, int start, int count) {
        return null;
    }
}
