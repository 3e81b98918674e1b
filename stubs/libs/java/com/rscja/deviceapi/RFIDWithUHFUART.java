// Stand-in for the Chainway (rscja) UHF SDK, UART generation (vendor jar, not served by any
// registry): the members RfidLaxcenDevice2 calls. Tags come from stubs.uhf.UhfField.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.util.List;

import stubs.uhf.UhfField;

public class RFIDWithUHFUART {
    private static RFIDWithUHFUART instance;
    private boolean open;
    private volatile boolean inventory;
    private int next;
    private int power = 30;

    public static synchronized RFIDWithUHFUART getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHFUART();
        }
        return instance;
    }

    public boolean init() {
        open = true;
        return true;
    }

    public boolean free() {
        open = false;
        inventory = false;
        return true;
    }

    public int getPower() {
        return power;
    }

    public boolean setPower(int power) {
        this.power = power;
        return open;
    }

    public boolean setEPCAndTIDMode() {
        return open;
    }

    public UHFTAGInfo inventorySingleTag() {
        UhfField.Tag t = open ? UhfField.strongest() : null;
        return t == null ? null : new UHFTAGInfo(t.epc, t.tid, t.rssi + ".00");
    }

    public boolean startInventoryTag() {
        inventory = open;
        return open;
    }

    /** The tags in the field one after another while an inventory runs (about 20 a second), else null. */
    public UHFTAGInfo readTagFromBuffer() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return null;
        }
        List<UhfField.Tag> tags = UhfField.tags();
        if (!inventory || tags.isEmpty()) {
            return null;
        }
        UhfField.Tag t = tags.get(next++ % tags.size());
        return new UHFTAGInfo(t.epc, t.tid, t.rssi + ".00");
    }

    public boolean stopInventory() {
        inventory = false;
        return true;
    }

    /** Bank 1 (EPC) from word 2 rewrites the EPC of the strongest tag; other banks are accepted unchanged. */
    public boolean writeData(String accessPwd, int filterBank, int filterPtr, int filterCnt, String filterData,
                             int bank, int ptr, int cnt, String data) {
        UhfField.Tag t = open ? UhfField.strongest() : null;
        if (t == null || data == null || data.length() < cnt * 4) {
            return false;
        }
        if (bank == 1 && ptr == 2) {
            return UhfField.writeEpc(t.tid, data.substring(0, cnt * 4));
        }
        return true;
    }
}
