/*
 * Adapts an RFIDWithUHFUART reader to IRfidDevice, using the same shared static reader and
 * initResult as the other device class, but this reader returns tag objects that carry EPC, TID
 * and RSSI. A single scan converts one tag directly. A continuous scan starts the reader's
 * inventory, then a TagThread drains the reader buffer and pushes each tag to the callback until
 * stopScan clears loopFlag. RSSI strings are mapped onto a 0–100 scale, and EPC writes pad the hex
 * string to whole 4-character words.
 */
package com.milerio.laxcen;

import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;

public class RfidLaxcenDevice2 implements IRfidDevice {
    /**
     * Static, so every instance shares it with the one reader; isOpen and open read it, and free
     * clears it.
     */
    private static boolean initResult = false;
    /**
     * Set only by init or open, and every other reader method dereferences it, so one of those
     * must run first.
     */
    public static RFIDWithUHFUART mReader;
    private static final String TAG = "RfidLaxcenDevice2";
    public RfidLaxcenDevice2() {
        android.util.Log.v(TAG, "RfidLaxcenDevice2 instance");
    }

    @Override
    public boolean close() {

        return true;
    }

    @Override
    public boolean free() {
        android.util.Log.v(TAG, "free");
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
            this.mReader = RFIDWithUHFUART.getInstance();
        } catch (Exception ex) {
            android.util.Log.v(TAG, ex.getMessage());
            return false;
        }
        initResult = this.mReader.init();
        // EPC-and-TID mode is switched on only after a successful init; the init path inside open
        // does not call it.
        if (initResult){
            this.mReader.setEPCAndTIDMode();
        }
        return initResult;
    }

    @Override
    public boolean isOpen() {

        return initResult;
    }

    @Override
    public boolean open() {
        android.util.Log.v(TAG, "initResult = " + initResult);
        // Re-initializes only when no earlier init succeeded; otherwise the existing reader is
        // reused.
        if (initResult == false) {
            try {
                this.mReader = RFIDWithUHFUART.getInstance();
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
        UHFTAGInfo tag = this.mReader.inventorySingleTag();

        // A null tag means nothing was read, and null is returned.
        if (tag == null) {
            return null;
        }
        RFIDTagInfo tagInfo =new RFIDTagInfo();
        tagInfo.epcID =  tag.getEPC();
        tagInfo.tid =  tag.getTid();
        if (tag.getRssi()!=null) {
            try {
                // Maps the RSSI string linearly so that -70 gives 0 and -30 gives 100, clamped to
                // 0–100. For example, "-50" gives (-50 + 70) * 100 / 40 = 50. A non-numeric string
                // throws NumberFormatException, which is swallowed and leaves optimizedRSSI at its
                // default.
                float optimizedRSSI  = ((Float.parseFloat(tag.getRssi()) + 100 - 30) * 100 / 40);
                if (optimizedRSSI < 0) {
                    optimizedRSSI = 0;
                } else if (optimizedRSSI > 100) {
                    optimizedRSSI = 100;
                }
                tagInfo.optimizedRSSI = (int)optimizedRSSI;
            }catch (Exception ex){

            }
        }

        return  tagInfo;
    }
    /**
     * Volatile, so the TagThread sees the write from stopScan and leaves its loop on its next
     * check.
     */
    private volatile boolean loopFlag = false;
    /**
     * Runs one continuous scan on its own thread, calling readTagFromBuffer repeatedly with no
     * pause between calls; a null result is skipped and the loop tries again.
     */
    class TagThread extends Thread {
        RFIDCallback callback;

        public TagThread(RFIDCallback rfidCallback) {
            this.callback = rfidCallback;
        }

        @Override
        public void run() {
            while (loopFlag) {
                RFIDTagInfo tagInfo = new RFIDTagInfo();
                UHFTAGInfo tag = mReader.readTagFromBuffer();
                if (tag != null ) {
                    // With a null callback, buffered tags are still taken from the reader but
                    // dropped.
                    if (callback != null) {
                        tagInfo.tid = tag.getTid();
                        tagInfo.epcID = tag.getEPC();
                        if (tag.getRssi()!=null) {
                            try {
                                // Same mapping as singleScan: "-40" gives (-40 + 70) * 100 / 40 =
                                // 75.
                                float optimizedRSSI  = ((Float.parseFloat(tag.getRssi()) + 100 - 30) * 100 / 40);
                                if (optimizedRSSI < 0) {
                                    optimizedRSSI = 0;
                                } else if (optimizedRSSI > 100) {
                                    optimizedRSSI = 100;
                                }
                                tagInfo.optimizedRSSI = (int)optimizedRSSI;
                            }catch (Exception ex){


                            }
                        }
                        callback.onResponse(tagInfo);
                    }


                }
            }
        }
    }
    @Override
    public void startScan(RFIDCallback rfidCallback) {
        mReader.startInventoryTag();
        // loopFlag must be true before the thread starts, or run would find it false and exit at
        // once.
        loopFlag = true;
        new TagThread(rfidCallback).start();

    }

    @Override
    public void stopScan() {
        // Clearing the flag first stops the thread from polling again; it exits after its current
        // pass.
        loopFlag = false;
        this.mReader.stopInventory();
    }

    @Override
    public int write(String epc) {
        // Null or empty input returns -1 before the reader is used. Otherwise the string is padded
        // to whole words, so "123456" (6 % 4 = 2) becomes "12345600", which is 2 words.
        if(epc == null || epc.length() == 0) return -1;
        switch (epc.length() % 4)
        {
            case 1:
                epc = epc + "000";
                break;
            case 2:
                epc = epc + "00";
                break;
            case 3:
                epc = epc + "0";
                break;
            default:
                break;
        }

        String hex = epc;
        String password = "00000000";
        int ret = -1;
        // Returns 0 only when writeData returns true, and -1 otherwise.
        if(this.mReader.writeData(password, 1, 0, 0, null , 1, 2, hex.length()/4, hex)){

            ret = 0;
        }

        return ret;
    }

    @Override
    public int write(String password, String epc) {

        // The password argument is ignored.
        return this.write(epc);
    }

    /**
     * Not padded: the word count is data.length()/4, and a null data throws.
     */
    @Override
    public boolean writeUser(String data) {

        String hex = data;
        String password = "00000000";
        return this.mReader.writeData(password, 3, 0, 0, null , 3, 0, hex.length()/4, hex);
    }
}
