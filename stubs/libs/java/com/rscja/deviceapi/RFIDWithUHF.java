// Stand-in for the Chainway (rscja) UHF SDK, old generation (vendor jar, not served by any
// registry): the members RfidLaxcenDevice calls. Tags come from stubs.uhf.UhfField.
package com.rscja.deviceapi;

import stubs.uhf.UhfField;

public class RFIDWithUHF {
    public enum BankEnum {
        RESERVED, UII, TID, USER
    }

    private static RFIDWithUHF instance;
    private boolean open;
    private int power = 30;

    public static synchronized RFIDWithUHF getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHF();
        }
        return instance;
    }

    public boolean init() {
        open = true;
        return true;
    }

    public boolean free() {
        open = false;
        return true;
    }

    public int getPower() {
        return power;
    }

    public boolean setPower(int power) {
        this.power = power;
        return open;
    }

    /** UII (PC word + EPC) of the strongest tag, or null. */
    public String inventorySingleTag() {
        UhfField.Tag t = open ? UhfField.strongest() : null;
        return t == null ? null : String.format("%04X", (t.epc.length() / 4) << 11) + t.epc;
    }

    public String convertUiiToEPC(String uii) {
        return uii == null || uii.length() <= 4 ? uii : uii.substring(4);
    }

    public boolean setEPCTIDMode(boolean on) {
        return open;
    }

    public boolean startInventoryTag(int flag, int initQ) {
        return open;
    }

    public boolean stopInventory() {
        return true;
    }

    /** Writes bank UII from word 2 (the EPC) of the strongest tag; other banks are accepted unchanged. */
    public boolean writeData(String accessPwd, BankEnum filterBank, int filterPtr, int filterCnt, String filterData,
                             BankEnum bank, int ptr, int cnt, String data) {
        UhfField.Tag t = open ? UhfField.strongest() : null;
        if (t == null || data == null || data.length() < cnt * 4) {
            return false;
        }
        if (bank == BankEnum.UII && ptr == 2) {
            return UhfField.writeEpc(t.tid, data.substring(0, cnt * 4));
        }
        return true;
    }
}
