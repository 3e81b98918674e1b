package com.talrovik.rfid.utils;

/**
 * The last tag reported by the U8 module: EPC, TID and RSSI in dBm.
 */
public class UHFTagInfo {
    public String epcID;
    public String tid;
    public int optimizedRSSI;

    public UHFTagInfo() {
    }

    public void setEpcID(String epcID) {
        this.epcID = epcID;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setOptimizedRSSI(int optimizedRSSI) {
        this.optimizedRSSI = optimizedRSSI;
    }
}
