// Stand-in for the cellsnet U8 UHF module SDK frame builders (vendor jar, not served by any
// registry): the static members RFIDModule calls. Frames are plain text commands understood by the
// stand-in SerialPortManager, not the module's binary protocol.
package com.cellsnet.rfid.cmd;

/**
 * Builds each command as the text of its parts joined by '|', with byte arrays written as
 * uppercase hex and any argument a frame does not list ignored; for example
 * buildReadDataFrame(pwd, 1, 2, 6) gives the bytes of "READ|1|2|6".
 */
public class Commands {

    private static byte[] frame(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(p);
        }
        return sb.toString().getBytes();
    }

    private static String hex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; b != null && i < len && i < b.length; i++) {
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] buildGetFirmwareVersionFrame() {
        return frame("FIRMWARE");
    }

    public static byte[] buildSetQueryFrame(int dr, int m, int trext, int sel, int session, int target, int q) {
        return frame("SETQUERY", session, q);
    }

    public static byte[] buildGetQueryFrame() {
        return frame("GETQUERY");
    }

    public static byte[] buildSetSelectFrame(byte target, byte action, byte memBank, long pointer, boolean truncate, byte[] mask) {
        return frame("SELECT", hex(mask, mask == null ? 0 : mask.length));
    }

    public static byte[] buildReadDataFrame(byte[] accessPwd, byte memBank, int wordPtr, int wordCount) {
        return frame("READ", memBank, wordPtr, wordCount);
    }

    public static byte[] buildWriteDataFrame(byte[] accessPwd, byte memBank, int wordPtr, int wordCount, byte[] data) {
        return frame("WRITE", memBank, wordPtr, hex(data, wordCount * 2));
    }

    public static byte[] buildLockFrame(byte[] accessPwd, int lockPayload) {
        return frame("LOCK", lockPayload);
    }

    public static byte[] buildReadMultiFrame(int count) {
        return frame("READMULTI", count);
    }

    public static byte[] buildStopReadFrame() {
        return frame("STOPREAD");
    }

    public static byte[] buildGetPaPowerFrame() {
        return frame("GETPOW");
    }

    public static byte[] buildSetPaPowerFrame(int power) {
        return frame("SETPOW", power);
    }

    public static byte[] buildSetRegionFrame(byte region) {
        return frame("SETREGION", region);
    }
}
