// Stand-in for the serial frame settings com.hong.support.util.SerialSettings of the vendor's support library
// (not served by any registry; called by com.ralvivan.BoardSystemCtl). Only the members the app calls.
package com.hong.support.util;

public class SerialSettings {
    public static class Frame {
        public enum DataBits { CSize5, CSize6, CSize7, CSize8 }

        public enum Parity { None, Odd, Event }

        public enum StopBits { StopBits1, StopBits2 }
    }
}
