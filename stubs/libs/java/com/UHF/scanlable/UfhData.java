// Stand-in for the legacy UHF reader SDK com.UHF.scanlable.UfhData (vendor jar, not served by any
// registry): the static members the RFID screens call. read6c takes the tags of
// stubs.uhf.UhfField into scanResult6c (EPC -> times read) while the reader is open.
package com.UHF.scanlable;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.uhf.UhfField;

public class UfhData {
    public static Map<String, Long> scanResult6c = new LinkedHashMap<>();
    public static Map<String, Long> Result6c = scanResult6c;
    public static int cmdnum;
    public static int cmdsl;
    public static boolean FirstOpen = false;
    private static boolean open;

    public static boolean isDeviceOpen() {
        return open;
    }

    /** One inventory round; the field's tags (none when closed) replace scanResult6c. */
    public static synchronized void read6c(int ed, int tidFlag) {
        Map<String, Long> result = new LinkedHashMap<>();
        if (open) {
            for (UhfField.Tag t : UhfField.tags()) {
                String key = tidFlag == 0 ? t.epc : t.tid;
                Long old = scanResult6c.get(key);
                result.put(key, old == null ? 1L : old + 1);
            }
        }
        cmdnum++;
        cmdsl = result.size();
        scanResult6c = result;
        Result6c = result;
    }

    public static class UhfGetData {
        private static int power = 30;

        public static int OpenUhf(int baud, byte addr, int a, int b, Object context) {
            open = true;
            FirstOpen = true;
            return 0;
        }

        public static int OpenUhf(Object context) {
            return OpenUhf(57600, (byte) 0xFF, 4, 0, context);
        }

        public static int CloseUhf() {
            open = false;
            return 0;
        }

        public static int SetUhfPower(byte p) {
            power = p;
            return open ? 0 : -1;
        }

        public static int GetUhfInfo() {
            return open ? 0 : -1;
        }

        public static byte[] getUhfdBm() {
            return new byte[]{(byte) power};
        }

        public static byte[] getUhfVersion() {
            return new byte[]{1, 0};
        }

        public static byte[] getband() {
            return new byte[]{1};
        }

        public static byte[] getUhfMinFre() {
            return new byte[]{0};
        }

        public static byte[] getUhfMaxFre() {
            return new byte[]{19};
        }

        public static byte[] getUhfTime() {
            return new byte[]{10};
        }
    }
}
