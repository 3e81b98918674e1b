/*
 * Implements IRfidDevice on top of the shared Reader.rrlib instance. init and free write the OTG
 * word through Reader.setOTGEnable, open connects on /dev/ttyUSB0 at 57600 baud, and close
 * disconnects only while connected. singleScan runs one inventory and keeps the strongest tag
 * whose EPC has at least 16 characters. Both write methods first call singleScan to find the
 * target tag, pad the hex data to whole 4-character words and use an all-zero password. startScan
 * hands a callback to the library for continuous reads until stopScan is called.
 */
package com.milerio.selderix6310;

import android.util.Log;

import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.milerio.selderix6310.trans.ReadTag;
import com.milerio.selderix6310.trans.ReaderParameter;
import com.milerio.selderix6310.trans.TagCallback;
import com.milerio.selderix6310.trans.UHFLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RfidSelderix6310Device implements IRfidDevice {
    private static final String TAG = "RfidUrovo6310Device";

    @Override
    public boolean close() {
        Log.v(TAG, "close");
        // Returns false when not connected; when connected, returns true only if DisConnect
        // reports 0.
        if(Reader.rrlib.isConnect)
        {
            if (Reader.rrlib.DisConnect() == 0)
                return true;
            else
                return false;

        }else
            return false;
    }

    @Override
    public boolean isOpen() {
        return Reader.rrlib.isConnect;
    }


    @Override
    public boolean init() {
        Log.v(TAG, "init setOTGEnabled false");
        Reader.setOTGEnable(false);
        try {
            // init returns only after a 2-second pause that follows the sysfs write.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean free() {
        Log.v(TAG, "free setOTGEnabled true");
        Reader.setOTGEnable(true);
        return true;
    }

    @Override
    public boolean open() {
        Log.v(TAG, "open");
        boolean ret = false;

        try {
            if (Reader.rrlib.Connect("/dev/ttyUSB0", 57600) == 0) {
                Log.v(TAG, "6310 rfid open success");
                ret = true;
            } else {
                Log.v(TAG, "6310 rfid open fail");
            }
        } catch (Exception e) {
            Log.v(TAG, "6310 rfid open fail Exception" + e.getMessage());
        }

        return ret;
    }

    @Override
    public boolean setPower(int power) {
        Log.e(TAG, "power = " + power);

        // Only ERR_NOT_CONNECTED counts as failure here; any other return code from SetRfPower
        // yields true.
        if (UHFLib.ERR_NOT_CONNECTED == Reader.rrlib.SetRfPower(power)) {
            return false;
        }


        return true;
    }

    @Override
    public int getPower() {
        return 0;
    }


    @Override
    public int write(String tid, String epc) {
        int result;
        String epcTemp;
        byte[] password;
        ReaderParameter param;

        param = Reader.rrlib.GetInventoryPatameter();
        // TidLen is set to 6 before the scan and put back to 0 on both return paths, including the
        // no-tag exit.
        param.TidLen = 6;

        if (singleScan() != null)
            epcTemp = singleScan().epcID;
        else
            epcTemp = null;

        // singleScan never returns null but leaves epcID null when no tag qualifies, so this exit
        // returns -1.
        if (epcTemp == null || epcTemp.length() == 0) {
            param.TidLen = 0;
            return -1;
        }

        password = hexStringToBytes("00000000");

        // pad to a whole number of words
        if (epc.length() % 4 == 1)
            epc += "FFF";
        else if (epc.length() % 4 == 2)
            epc += "FF";
        else if (epc.length() % 4 == 3)
            epc += "F";

        // The ID of the tag found by the scan goes in as the TID; the new EPC and the zero
        // password follow.
        result = Reader.rrlib.WriteEPCByTID(epcTemp, epc, password);
        Log.v(TAG, "epc = " + epcTemp);
        Log.v(TAG, "result = " + result);
        param.TidLen = 0;

        return result;
    }

    @Override
    public int write(String content) {
        int result;
        String epc;
        String epcTemp;
        byte writeArea = 1;
        int writeContentType;
        byte[] password;
        ReaderParameter param;

        String writeContentTemp;

        Log.v(TAG, "write" + content);

        if (singleScan() != null)
            epcTemp = singleScan().epcID;
        else
            epcTemp = null;

        if (epcTemp != null && epcTemp.length() != 0) {
            password = hexStringToBytes("00000000");
            epc = epcTemp;

            // Type 1 is chosen when the new content has a different length from the tag's current
            // EPC, type 2 when the lengths match.
            if (epc.length() != content.length())
                writeContentType = 1;
            else
                writeContentType = 2;

            param = Reader.rrlib.GetInventoryPatameter();

            Log.v(TAG, "epc = " + epc);
            Log.v(TAG, "writeContentType = " + writeContentType);
            Log.v(TAG, "content = " + content);

            if (writeContentType == 1) {
                // Example: current EPC of 24 characters and content "1234" give type 1 and
                // "34001234", 8 characters, so no padding is added.
                writeContentTemp = "3400" + content;
            } else
                writeContentTemp = content;

            // pad to a whole number of words
            int remainder = writeContentTemp.length() % 4;
            if (remainder == 1)
                writeContentTemp += "FFF";
            else if (remainder == 2)
                writeContentTemp += "FF";
            else if (remainder == 3)
                writeContentTemp += "F";

            content = writeContentTemp;
            // Sets the RF power through WriteRfPower before either write call.
            Reader.rrlib.WriteRfPower(0x9E);
            // A TidLen of 0 writes by EPC; any other value passes the scanned ID to WriteDataByTID
            // instead.
            if (param.TidLen == 0) {
                Log.v(TAG, "param.TidLen == 0");
                result = Reader.rrlib.WriteDataByEPC(epc, writeArea, (byte) writeContentType, password, content);
                Log.v(TAG, "result = " + result);
            } else {
                Log.v(TAG, "param.TidLen != 0");
                result = Reader.rrlib.WriteDataByTID(epc, writeArea, (byte) writeContentType, password, content);
            }

            return result;
        }

        return -1;
    }

    @Override
    public boolean writeUser(String content) {
        return false;
    }

    @Override
    public String readData(RFIDAreaEnum areaEnum, int startAddr, int byteNum) {
        return null;
    }

    @Override
    public RFIDTagInfo singleScan() {
        RFIDTagInfo tagInfo = new RFIDTagInfo();
        long rssiMax = 0;
        String epc = null;
        List<ReadTag> taglist = new ArrayList<ReadTag>();
        // A single inventory fills taglist; the two byte arguments are passed to the library
        // unchanged.
        Reader.rrlib.Inventory_G2((byte) 0x00, (byte) 0x0A, taglist);

        if (taglist.size() > 0) {
            for (int i = 0; i < taglist.size(); i++) {
                if (taglist.get(i).epcId.length() >= 16) {
                    // The strictly-greater test starting from 0 means a tag with rssi of 0 or less
                    // is never chosen, and on equal rssi the first tag listed wins.
                    if (taglist.get(i).rssi > rssiMax) {
                        rssiMax = taglist.get(i).rssi;
                        epc = taglist.get(i).epcId;
                    }
                }
            }
        }
        tagInfo.epcID = epc;
        // map rssi to a 0..100 percentage
        int percent = (int) ((rssiMax - 46) * 100 / 51);
        if(percent < 0)
            percent = 0;
        else if(percent > 100)
            percent = 100;
        tagInfo.optimizedRSSI = percent;
        return tagInfo;
    }

    @Override
    public void startScan(final RFIDCallback rfidCallback) {
        TagCallback tagCallback = new TagCallback() {
            @Override
            public void tagCallback(ReadTag readTag) {
                RFIDTagInfo tagInfo = new RFIDTagInfo();
                tagInfo.epcID = readTag.epcId;
                // Uses the same 46..97 to 0..100 mapping as singleScan, once for every tag the
                // library reports.
                long percent = (readTag.rssi - 46) * 100 / 51;
                if(percent < 0)
                    percent = 0;
                else if(percent > 100)
                    percent = 100;
                tagInfo.optimizedRSSI = (int) percent;
                rfidCallback.onResponse(tagInfo);
            }

            @Override
            public int tagCallbackFailed(int error) {
                // Failure codes are not passed on to rfidCallback; the method only returns 0.
                return 0;
            }
        };

        Reader.rrlib.SetCallBack(tagCallback);
        Reader.rrlib.StartRead();
    }

    @Override
    public void stopScan() {
        Log.v(TAG, "stopScan");
        Reader.rrlib.StopRead();
    }



    /**
     * Picks a tag by the same rule as singleScan but returns its EPC with the raw rssi as a
     * one-entry map, or null when no tag qualifies.
     */
    public Map<String, Long> scan() {
        long rssiMax = 0;
        String epc = null;
        List<ReadTag> taglist = new ArrayList<ReadTag>();
        Reader.rrlib.Inventory_G2((byte) 0x00, (byte) 0x0A, taglist);

        if (taglist.size() > 0) {
            for (int i = 0; i < taglist.size(); i++) {
                if (taglist.get(i).epcId.length() >= 16) {
                    if (taglist.get(i).rssi > rssiMax) {
                        rssiMax = taglist.get(i).rssi;
                        epc = taglist.get(i).epcId;
                    }
                }
            }
        }
        if (epc != null && rssiMax != 0) {
            Map<String, Long> tags = new HashMap<>();
            tags.put(epc, rssiMax);
            return tags;
        }
        return null;
    }

    /**
     * Returns null for null or empty input. Each pair of characters becomes one byte, so "0A1F"
     * gives {0x0A, 0x1F}, and with an odd length the last character is dropped.
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    private byte charToByte(char c) {
        // Input is upper-cased beforehand, so lowercase hex works; a character outside 0-9A-F maps
        // to -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
