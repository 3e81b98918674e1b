/*
 * Plain holder for one inventoried tag; the device class reads epcId and rssi.
 */
package com.milerio.selderix6310.trans;

/**
 * Description 扫到的RFID标签（暂时没有用到antId）
 */
public class ReadTag {
    public int antId;
    public String epcId;
    public int rssi;
}
