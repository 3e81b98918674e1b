// Stand-in for the serial port description com.hong.support.util.SerialPort of the vendor's support library (not
// served by any registry; called by com.ralvivan.DeviceSdk, BoardSystemCtl, SecurityUnitHandle). Only the members
// the app calls: a port is a path, a baud rate, open flags and a frame; nothing is opened.
package com.hong.support.util;

public class SerialPort {
    public static class Port {
        public final String path;
        public final int baudrate;
        public final int flags;

        protected Port(String path, int baudrate, int flags) {
            this.path = path;
            this.baudrate = baudrate;
            this.flags = flags;
        }

        public static Port create(String path, int baudrate, int flags, SerialSettings.Frame.DataBits dataBits,
                SerialSettings.Frame.Parity parity, SerialSettings.Frame.StopBits stopBits) {
            return new Port(path, baudrate, flags);
        }
    }

    /** The older description of a port; usable wherever a Port is. */
    public static class Config extends Port {
        private Config(String path, int baudrate, int flags) {
            super(path, baudrate, flags);
        }

        public static Config of(String path, int baudrate, int flags, SerialConfig.Format.DataBits dataBits,
                SerialConfig.Format.Parity parity, SerialConfig.Format.StopBits stopBits) {
            return new Config(path, baudrate, flags);
        }
    }
}
