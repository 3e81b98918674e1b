package com.milerio.selderix6310.trans;

import java.util.ArrayList;
import java.util.List;

import stubs.uhf.UhfField;

/**
 * The i6310 UHF reader library (reached through {@code Reader.rrlib}). Off-device the reader's air
 * interface is the stand-in field {@link UhfField}. Return codes: 0 = ok, 0x30 = reader not connected,
 * 0xFB = no tag answered, 0xFF = bad parameter. A raw rssi is the dBm value + 120.
 */
public class UHFLib {
    public static final int OK = 0;
    public static final int ERR_NOT_CONNECTED = 0x30;
    public static final int ERR_NO_TAG = 0xFB;
    public static final int ERR_PARAMETER = 0xFF;

    public boolean isConnect = false;
    private final ReaderParameter parameter = new ReaderParameter();
    private int rfPower = 30;
    private boolean sound;
    private TagCallback callback;
    private volatile Thread readThread;

    public int Connect(String port, int baud) {
        if (port == null || baud <= 0) {
            return ERR_PARAMETER;
        }
        isConnect = true;
        return OK;
    }

    public int DisConnect() {
        StopRead();
        isConnect = false;
        return OK;
    }

    public int SetRfPower(int power) {
        if (!isConnect) {
            return ERR_NOT_CONNECTED;
        }
        rfPower = power;
        return OK;
    }

    public int WriteRfPower(int power) {
        return SetRfPower(power);
    }

    public ReaderParameter GetInventoryPatameter() {
        return parameter;
    }

    public void beginSound(boolean on) {
        sound = on;
    }

    private ReadTag toReadTag(UhfField.Tag t) {
        ReadTag rt = new ReadTag();
        rt.antId = 1;
        // With a TID length set, inventory reports the first TidLen words of the TID instead of the EPC.
        rt.epcId = parameter.TidLen == 0 ? t.epc : t.tid.substring(0, Math.min(t.tid.length(), parameter.TidLen * 4));
        rt.rssi = t.rssi + 120;
        return rt;
    }

    /** One inventory round: adds the tags that answered to list. */
    public int Inventory_G2(byte session, byte qValue, List<ReadTag> list) {
        if (!isConnect) {
            return ERR_NOT_CONNECTED;
        }
        for (UhfField.Tag t : UhfField.tags()) {
            list.add(toReadTag(t));
        }
        return list.isEmpty() ? ERR_NO_TAG : OK;
    }

    /** Reads count words from start of bank area (0 reserved, 1 EPC, 2 TID, 3 user) of the tag with this EPC. */
    public String ReadData(String epc, byte area, int start, int count, byte[] password) {
        if (!isConnect) {
            return null;
        }
        UhfField.Tag t = UhfField.find(epc);
        if (t == null) {
            return null;
        }
        String bank = area == 2 ? t.tid : area == 1 ? String.format("0000%04X", (t.epc.length() / 4) << 11) + t.epc : null;
        if (bank == null || (start + count) * 4 > bank.length()) {
            return null;
        }
        return bank.substring(start * 4, (start + count) * 4);
    }

    public int WriteEPCByTID(String tid, String epc, byte[] password) {
        if (!isConnect) {
            return ERR_NOT_CONNECTED;
        }
        if (epc == null || epc.length() == 0 || epc.length() % 4 != 0) {
            return ERR_PARAMETER;
        }
        return UhfField.writeEpc(tid, epc) ? OK : ERR_NO_TAG;
    }

    /**
     * Writes the EPC bank of the tag addressed by its EPC. type 1: data starts with the PC word
     * (from word 1); type 2: data is the EPC (from word 2).
     */
    public int WriteDataByEPC(String epc, byte area, byte type, byte[] password, String data) {
        if (!isConnect) {
            return ERR_NOT_CONNECTED;
        }
        if (area != 1 || data == null || data.length() % 4 != 0 || (type == 1 && data.length() <= 4)) {
            return ERR_PARAMETER;
        }
        String newEpc = type == 1 ? data.substring(4) : data;
        return UhfField.writeEpc(epc, newEpc) ? OK : ERR_NO_TAG;
    }

    /** As WriteDataByEPC, the tag addressed by its TID. */
    public int WriteDataByTID(String tid, byte area, byte type, byte[] password, String data) {
        return WriteDataByEPC(tid, area, type, password, data);
    }

    public void SetCallBack(TagCallback callback) {
        this.callback = callback;
    }

    /** Starts a continuous inventory; each round's tags go to the callback, about ten rounds a second. */
    public int StartRead() {
        if (!isConnect) {
            return ERR_NOT_CONNECTED;
        }
        if (readThread != null) {
            return OK;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (readThread == Thread.currentThread()) {
                    TagCallback cb = callback;
                    List<ReadTag> list = new ArrayList<>();
                    Inventory_G2((byte) 0, (byte) 4, list);
                    if (cb != null) {
                        for (ReadTag rt : list) {
                            cb.tagCallback(rt);
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "UHFLib-read");
        readThread = t;
        t.setDaemon(true);
        t.start();
        return OK;
    }

    public int StopRead() {
        readThread = null;
        return OK;
    }
}
