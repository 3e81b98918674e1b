package com.milerio;

/**
 * One UHF reader of the PDA, as the screens use it. {@link RfidDeviceFactory#createUtils()} picks the
 * implementation for the device the app runs on. write(...) returns 0 on success.
 */
public interface IRfidDevice {

    /** Memory banks of a Gen2 tag. */
    enum RFIDAreaEnum {
        RESERVED, EPC, TID, USER
    }

    boolean init();

    boolean open();

    boolean isOpen();

    boolean close();

    boolean free();

    boolean setPower(int power);

    int getPower();

    /** One inventory round: the tag read, or null (or an info with a null epcID) when none answered. */
    RFIDTagInfo singleScan();

    /** Continuous inventory; each tag read goes to callback.onResponse on a worker thread. */
    void startScan(RFIDCallback callback);

    void stopScan();

    /** Writes the EPC of the tag in the field; 0 = success. */
    int write(String epc);

    int write(String tidOrPassword, String epc);

    boolean writeUser(String data);

    String readData(RFIDAreaEnum area, int start, int count);
}
