/*
 * Adapts an RFIDWithUHF reader to the IRfidDevice interface. init or open obtains the library
 * singleton into the static mReader and records its init result, and the scan, power and write
 * methods then forward to that reader. Because mReader and initResult are static, all instances
 * share one reader and one open state, so free on any instance makes the next open re-initialize.
 * EPC writes pad the hex string to whole 4-character words before passing it to writeData.
 */
package com.milerio.laxcen;

import android.text.TextUtils;

import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.rscja.deviceapi.RFIDWithUHF;

public class RfidLaxcenDevice implements IRfidDevice {
    /**
     * Static, so every instance shares it with the one reader; isOpen and open read it, and free
     * clears it.
     */
    private static boolean initResult = false;
    /**
     * Set only by init or open, and every reader method dereferences it, so one of those two must
     * run first.
     */
    public static RFIDWithUHF mReader;
    private static final String TAG = "RfidLaxcenDevice";
    public RfidLaxcenDevice() {
        android.util.Log.v(TAG, "RfidLaxcenDevice instance");
    }

    @Override
    public boolean close() {

        return true;
    }

    @Override
    public boolean free() {
        android.util.Log.v(TAG, "free");
        // Cleared before freeing, so a later open re-initializes even if free reports failure.
        initResult = false;
        return this.mReader.free();
    }

    @Override
    public int getPower() {

        return this.mReader.getPower();
    }

    @Override
    public boolean init() {
        android.util.Log.v(TAG, "init");
        try {
            // If getInstance throws, false is returned and initResult keeps its earlier value.
            this.mReader = RFIDWithUHF.getInstance();
        } catch (Exception ex) {
            android.util.Log.v(TAG, ex.getMessage());
            return false;
        }
        initResult = this.mReader.init();
        return initResult;
    }

    @Override
    public boolean isOpen() {

        return initResult;
    }

    @Override
    public boolean open() {
        android.util.Log.v(TAG, "initResult = " + initResult);
        // Re-initializes only when no earlier init succeeded, so repeated open calls reuse the
        // existing reader.
        if (initResult == false) {
            try {
                this.mReader = RFIDWithUHF.getInstance();
            } catch (Exception ex) {
                android.util.Log.v(TAG, ex.getMessage());
                return false;
            }
            initResult = this.mReader.init();
        }
        return initResult;
    }

    @Override
    public String readData(RFIDAreaEnum area, int start, int count) {

        return null;
    }

    @Override
    public boolean setPower(int power) {

        return this.mReader.setPower(power);
    }

    @Override
    public RFIDTagInfo singleScan() {
        String data = this.mReader.inventorySingleTag();

        // TextUtils.isEmpty treats both null and "" as no tag, and either yields null; only epcID
        // is filled, while tid and RSSI stay at their defaults.
        if (!TextUtils.isEmpty(data)) {
            String epc = this.mReader.convertUiiToEPC(data);
            RFIDTagInfo tagInfo =new RFIDTagInfo();
            tagInfo.epcID=epc;
            return  tagInfo;
        }

        return null;
    }

    @Override
    public void startScan(RFIDCallback rfidCallback) {


        this.mReader.setEPCTIDMode(true);
        this.mReader.startInventoryTag(0,0);
    }

    @Override
    public void stopScan() {
        this.mReader.stopInventory();
    }

    @Override
    public int write(String epc) {
        // Null or empty input returns -1 before the reader is touched.
        if(epc == null || epc.length() == 0) return -1;
        switch (epc.length() % 4) // 长度补齐为4个字符（一个字）的倍数
        {
            case 1:
                epc = epc + "000"; // 长度为1 补3个0
                break;
            case 2:
                epc = epc + "00"; // 长度为2 补2个0
                break;
            case 3:
                epc = epc + "0"; // 长度为3 补1个0
                break;
            default:
                break;
        }

        String hex = epc;
        String password = "00000000";
        int ret = -1;
        // Returns 0 only when writeData reports true, and -1 otherwise. For example, "ABCDE" (5 %
        // 4 = 1) is padded to "ABCDE000", so 8/4 = 2 is passed as the word count after the fixed
        // 2.
        if(this.mReader.writeData(password, RFIDWithUHF.BankEnum.valueOf("UII"), 0, 0, null , RFIDWithUHF.BankEnum.valueOf("UII"), 2, hex.length()/4, hex)){
            ret = 0;
        }

        return ret;
    }

    @Override
    public int write(String password, String epc) {

        // The password argument is ignored; the write uses the same fixed password as write(epc).
        return this.write(epc);
    }

    /**
     * No padding here: the word count is data.length()/4, so "ABCDEF" writes 1 word. A null data throws.
     */
    @Override
    public boolean writeUser(String data) {

        String hex = data;
        String password = "00000000";

        return this.mReader.writeData(password, RFIDWithUHF.BankEnum.valueOf("USER"), 0, 0, null , RFIDWithUHF.BankEnum.valueOf("USER"), 0, hex.length()/4, hex);
    }
}
