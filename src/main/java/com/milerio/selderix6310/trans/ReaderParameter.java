/*
 * Mutable inventory settings; the device class changes only TidLen, which selects TID-based
 * writes.
 */
package com.milerio.selderix6310.trans;

public class ReaderParameter {
    public byte ComAddr;
    public int Antenna;
    public int QValue;
    public int Session;
    public int TidPtr;
    public int TidLen;
    public int ScanTime;
}
