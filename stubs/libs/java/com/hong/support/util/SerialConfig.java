// Stand-in for the serial frame format com.hong.support.util.SerialConfig of the vendor's support library (not
// served by any registry; called by com.ralvivan.SecurityUnitHandle). Only the members the app calls.
package com.hong.support.util;

public class SerialConfig {
    public static class Format {
        public enum DataBits { CSize5, CSize6, CSize7, CSize8 }

        public enum Parity { None, Odd, Event }

        public enum StopBits { StopBits1, StopBits2 }
    }
}
