// Stand-in for the vendor serial-port library (com.hong.support.util.SerialPort, a jar with native code
// that no registry serves). Called members only: a port description (path, baud rate, open flags and
// frame); opening it is the library's native part, which is not here.
package com.hong.support.util;

public class SerialPort {
    private SerialPort() {
    }

    /** Where and how a peripheral's port is opened. */
    public static class Port {
        private final String path;
        private final int baudRate;
        private final int flags;
        private final String frame;

        Port(String path, int baudRate, int flags, String frame) {
            this.path = path;
            this.baudRate = baudRate;
            this.flags = flags;
            this.frame = frame;
        }

        public static Port create(String path, int baudRate, int flags, SerialSettings.Frame.DataBits dataBits,
                                  SerialSettings.Frame.Parity parity, SerialSettings.Frame.StopBits stopBits) {
            return new Port(path, baudRate, flags, dataBits + "/" + parity + "/" + stopBits);
        }

        public String getPath() {
            return path;
        }

        public int getBaudRate() {
            return baudRate;
        }

        public int getFlags() {
            return flags;
        }

        @Override
        public String toString() {
            return path + "@" + baudRate + " " + frame;
        }
    }

    /** A port described with the library's SerialConfig names. */
    public static class Config extends Port {
        private Config(String path, int baudRate, int flags, String frame) {
            super(path, baudRate, flags, frame);
        }

        public static Config of(String path, int baudRate, int flags, SerialConfig.Format.DataBits dataBits,
                                SerialConfig.Format.Parity parity, SerialConfig.Format.StopBits stopBits) {
            return new Config(path, baudRate, flags, dataBits + "/" + parity + "/" + stopBits);
        }
    }
}
