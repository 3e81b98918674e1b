// Stand-in for the vendor serial-port library (com.hong.support.util, a jar with native code that no
// registry serves): frame format of a port, under the library's second name. Called members only.
package com.hong.support.util;

public final class SerialConfig {
    private SerialConfig() {
    }

    public static final class Format {
        private Format() {
        }

        public enum DataBits {
            CSize5, CSize6, CSize7, CSize8
        }

        public enum Parity {
            None, Odd, Event, Mark, Space
        }

        public enum StopBits {
            StopBits1, StopBits2
        }
    }
}
