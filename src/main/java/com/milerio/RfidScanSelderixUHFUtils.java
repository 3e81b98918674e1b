package com.milerio;

import com.milerio.selderix6310.Reader;
import com.milerio.selderix6310.trans.ReadTag;
import com.milerio.selderix6310.trans.UHFLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The i6310 reader for writing a bag tag by its TID: scan the field, read the TID of the chosen tag,
 * write the new EPC by TID. write returns 0 on success.
 */
public class RfidScanSelderixUHFUtils {
    private static final byte[] PASSWORD = {0, 0, 0, 0};

    public RfidScanSelderixUHFUtils() {
    }

    public void init() {
        Reader.setOTGEnable(false);
        Reader.rrlib.Connect("/dev/ttyUSB0", 57600);
    }

    public boolean isOpen() {
        return Reader.rrlib.isConnect;
    }

    public void free() {
        Reader.rrlib.DisConnect();
        Reader.setOTGEnable(true);
    }

    public boolean setPower(int power) {
        return Reader.rrlib.SetRfPower(power) != UHFLib.ERR_NOT_CONNECTED;
    }

    /** Every tag in the field: EPC to raw rssi; empty when none answered. */
    public Map<String, Long> scan() {
        Map<String, Long> tags = new HashMap<>();
        List<ReadTag> list = new ArrayList<>();
        Reader.rrlib.GetInventoryPatameter().TidLen = 0;
        Reader.rrlib.Inventory_G2((byte) 0x00, (byte) 0x0A, list);
        for (ReadTag t : list) {
            Long old = tags.get(t.epcId);
            if (old == null || old < t.rssi) {
                tags.put(t.epcId, (long) t.rssi);
            }
        }
        return tags;
    }

    /** Reads bank "TID" (6 words) or "EPC" (from word 2) of the tag with this EPC; null when not read. */
    public String readData(String epc, String bank) {
        if ("TID".equalsIgnoreCase(bank)) {
            return Reader.rrlib.ReadData(epc, (byte) 2, 0, 6, PASSWORD);
        } else if ("EPC".equalsIgnoreCase(bank)) {
            return Reader.rrlib.ReadData(epc, (byte) 1, 2, epc.length() / 4, PASSWORD);
        }
        return null;
    }

    /** Writes data as the EPC of the tag with this TID, padded with F to whole words; 0 = success. */
    public int write(String tid, String data) {
        if (tid == null || data == null || data.length() == 0) {
            return UHFLib.ERR_PARAMETER;
        }
        while (data.length() % 4 != 0) {
            data += "F";
        }
        return Reader.rrlib.WriteEPCByTID(tid, data, PASSWORD);
    }

    public String getErrorReason(int code) {
        switch (code) {
            case UHFLib.OK:
                return "写入后未读到新标签";
            case UHFLib.ERR_NOT_CONNECTED:
                return "读写器未连接";
            case UHFLib.ERR_NO_TAG:
                return "附近没有行李";
            case UHFLib.ERR_PARAMETER:
                return "参数错误";
            default:
                return "错误码" + code;
        }
    }
}
