package com.milerio;

/**
 * A tag read by an {@link IRfidDevice}: EPC, TID (when the reader returns it) and the signal
 * strength mapped to 0..100.
 */
public class RFIDTagInfo {
    public String epcID;
    public String tid;
    public int optimizedRSSI;

    public RFIDTagInfo() {
    }

    @Override
    public String toString() {
        return "epc=" + epcID + " tid=" + tid + " rssi=" + optimizedRSSI;
    }
}
