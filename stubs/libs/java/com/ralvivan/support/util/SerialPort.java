// Stand-in for the device SDK's native serial layer (com.ralvivan.support.util.SerialPort: JNI
// functions over open/termios/select of the vendor's .so, which is not in the tree). Called members
// only. Off the device no tty can be opened: open() fails with ENODEV and every termios call fails,
// so SerialPortOpener raises its IOException; the Linux baud-rate table is the real one.
package com.ralvivan.support.util;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

public final class SerialPort {
    private SerialPort() {
    }

    /** Where and how a peripheral's serial port is opened. */
    public static class Config {
        private final String path;
        private final int baudRate;
        private final int flags;
        private final SerialPortOpener.TermiosConfigurator.CharSize charSize;
        private final SerialPortOpener.TermiosConfigurator.Parity parity;
        private final SerialPortOpener.TermiosConfigurator.StopBits stopBits;

        Config(String path, int baudRate, int flags, SerialPortOpener.TermiosConfigurator.CharSize charSize,
                       SerialPortOpener.TermiosConfigurator.Parity parity, SerialPortOpener.TermiosConfigurator.StopBits stopBits) {
            this.path = path;
            this.baudRate = baudRate;
            this.flags = flags;
            this.charSize = charSize;
            this.parity = parity;
            this.stopBits = stopBits;
        }

        public static Config create(String path, int baudRate, int flags) {
            return new Config(path, baudRate, flags, null, null, null);
        }

        public static Config create(String path, int baudRate, int flags, SerialPortOpener.TermiosConfigurator.CharSize charSize,
                                    SerialPortOpener.TermiosConfigurator.Parity parity, SerialPortOpener.TermiosConfigurator.StopBits stopBits) {
            return new Config(path, baudRate, flags, charSize, parity, stopBits);
        }

        public String getPath() {
            return path;
        }

        public int getBaudRate() {
            return baudRate;
        }

        @Override
        public String toString() {
            return path + "@" + baudRate + " flags=" + flags + " " + charSize + " " + parity + " " + stopBits;
        }
    }

    /** The same, as the older handles name it. */
    public static final class Settings extends Config {
        private Settings(String path, int baudRate, int flags, SerialPortOpener.TermiosConfigurator.CharSize charSize,
                         SerialPortOpener.TermiosConfigurator.Parity parity, SerialPortOpener.TermiosConfigurator.StopBits stopBits) {
            super(path, baudRate, flags, charSize, parity, stopBits);
        }

        public static Settings create(String path, int baudRate, int flags, SerialPortOpener.TermiosConfigurator.CharSize charSize,
                                      SerialPortOpener.TermiosConfigurator.Parity parity, SerialPortOpener.TermiosConfigurator.StopBits stopBits) {
            return new Settings(path, baudRate, flags, charSize, parity, stopBits);
        }
    }

    /** Outcome of a select over serial descriptors. */
    public static abstract class Selection {
        public enum Status {
            Succeed, Timeout, Failed
        }

        public abstract Status getStatus();

        public abstract FileDescriptor[] getReadFds();

        public abstract FileDescriptor[] getWriteFds();

        public abstract FileDescriptor[] getExceptFds();

        public abstract boolean hasReadFds();

        public abstract boolean hasWriteFds();

        public abstract boolean hasExceptFds();
    }

    public static final class NativeFunctions {
        private static final int ENODEV = 19;
        private static volatile int lastErrno;

        private NativeFunctions() {
        }

        public static final class V0 {
            private V0() {
            }

            public static final class Termios {
                public int iflag;
                public int oflag;
                public int cflag;
                public int lflag;
                public byte[] cc = new byte[32];
                public int ispeed;
                public int ospeed;
            }
        }

        public enum SetAttrMode {
            NOW, DRAIN, FLUSH
        }

        public static int errno() {
            return lastErrno;
        }

        /** No tty device exists here. */
        public static int open(String path, int flags) {
            lastErrno = ENODEV;
            return -1;
        }

        public static int close(int fd) {
            return 0;
        }

        public static int tcgetattr(int fd, V0.Termios termios) {
            lastErrno = ENODEV;
            return -1;
        }

        public static int tcsetattr(int fd, SetAttrMode mode, V0.Termios termios) {
            lastErrno = ENODEV;
            return -1;
        }

        /** cfmakeraw: no input or output processing, 8 data bits, no echo. */
        public static void makeRaw(V0.Termios t) {
            t.iflag &= ~(0x1 | 0x2 | 0x8 | 0x20 | 0x40 | 0x80 | 0x100 | 0x400);
            t.oflag &= ~0x1;
            t.lflag &= ~(0x8 | 0x40 | 0x2 | 0x8000 | 0x1);
            t.cflag &= ~(0x30 | 0x100);
            t.cflag |= 0x30;
        }

        public static int setInputSpeed(V0.Termios t, int speed) {
            t.ispeed = speed;
            return 0;
        }

        public static int setOutputSpeed(V0.Termios t, int speed) {
            t.ospeed = speed;
            return 0;
        }

        public static int flush(int fd, int queue) {
            // Always returns -1 and leaves lastErrno as it was, so errno() still gives the code of
            // the previous failing call. A tcflush on an open tty returns 0 instead.
            return -1;
        }

        public static int select(int[] readFds, int[] writeFds, int[] exceptFds, long timeout, long timeoutMicros,
                                 int[][] outResult) {
            // Every select here fails with ENODEV and never writes outResult, so no descriptor is
            // ever reported ready and no timeout is ever reported. A select(2) over open
            // descriptors returns the number that are ready, or 0 on timeout.
            lastErrno = ENODEV;
            return -1;
        }

        /** The Linux speed_t code of a baud rate (termios B-constants), or -1 when unsupported. */
        public static int baudRateToSpeed(int baudRate) {
            final int[] rates = {0, 50, 75, 110, 134, 150, 200, 300, 600, 1200, 1800, 2400, 4800, 9600, 19200, 38400};
            for (int i = 0; i < rates.length; i++) {
                if (rates[i] == baudRate) {
                    return i;
                }
            }
            final int[] high = {57600, 115200, 230400, 460800, 500000, 576000, 921600, 1000000, 1152000, 1500000,
                    2000000, 2500000, 3000000, 3500000, 4000000};
            for (int i = 0; i < high.length; i++) {
                if (high[i] == baudRate) {
                    return 0x1001 + i;
                }
            }
            return -1;
        }

        /** The descriptor number inside a FileDescriptor, or -1. */
        public static int getFd(FileDescriptor fd) {
            Field f = descriptorField();
            try {
                return f == null ? -1 : f.getInt(fd);
            } catch (IllegalAccessException e) {
                return -1;
            }
        }

        public static FileDescriptor toFileDescriptor(int fd) {
            Field f = descriptorField();
            if (f == null) {
                return null;
            }
            FileDescriptor ret = new FileDescriptor();
            try {
                f.setInt(ret, fd);
            } catch (IllegalAccessException e) {
                return null;
            }
            return ret;
        }

        private static Field descriptorField() {
            for (String name : new String[]{"descriptor", "fd"}) {
                try {
                    Field f = FileDescriptor.class.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }
}
