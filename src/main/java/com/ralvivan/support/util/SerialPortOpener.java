/*
 * Bridges Java FileDescriptor objects and the native serial layer. It opens a device, puts it into
 * raw mode at a chosen baud rate with optional character size, parity and stop bits, and returns a
 * wrapped descriptor. select converts descriptor sets to native numbers, waits through the native
 * select call, and maps the ready numbers back to the caller's own FileDescriptor objects inside a
 * SelectResult. TermiosConfigurator edits the control flags of a Termios structure in place, and
 * openWithSettings applies those edits before writing the structure back with tcsetattr. close
 * passes a valid descriptor's native number to the native close.
 */
package com.ralvivan.support.util;

import com.ralvivan.DebugLog2;
import com.ralvivan.support.util.SerialPort.NativeFunctions;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens, configures and waits on serial port file descriptors through the native layer.
 */
public class SerialPortOpener {
    /**
     * Tag passed to DebugLog2 when opening a device fails.
     */
    private final static String TAG = "SerialPortImpl";

    /**
     * Waits until any given descriptor is ready or the timeout expires, and returns a SelectResult
     * whose status comes from the native return value. A null or empty array means that set is not
     * watched, and it is sent to native code as null.
     */
    static SelectResult select(FileDescriptor[] readFds, FileDescriptor[] writeFds, FileDescriptor[] exceptFds,
                               long timeout, long timeoutMicros) {
        // Each map goes from native descriptor number to the caller's FileDescriptor. This lets
        // ready numbers returned by native code be turned back into the objects the caller passed
        // in, and it lets duplicates be detected.
        final Map<Integer, FileDescriptor> lookupForRead = new HashMap<Integer, FileDescriptor>();
        final Map<Integer, FileDescriptor> lookupForWrite = new HashMap<Integer, FileDescriptor>();
        final Map<Integer, FileDescriptor> lookupForExcept = new HashMap<Integer, FileDescriptor>();

        if (readFds != null && readFds.length > 0) {
            for (FileDescriptor r : readFds) {
                // A null or invalid descriptor in the read set is rejected before any native call
                // is made.
                if (r == null || !r.valid()) {
                    throw new IllegalArgumentException();
                }

                final int sn = SerialPort.NativeFunctions.getFd(r);
                // The same native number appearing twice in one set throws; for example, passing
                // one FileDescriptor twice in readFds. One descriptor may still appear in
                // different sets, since each set has its own map.
                if (lookupForRead.containsKey(sn)) {
                    throw new IllegalArgumentException();
                }

                lookupForRead.put(sn, r);
            }
        }

        if (writeFds != null && writeFds.length > 0) {
            for (FileDescriptor r : writeFds) {
                // Write entries follow the same validity and duplicate rules as the read set.
                if (!r.valid()) {
                    throw new IllegalArgumentException();
                }

                final int sn = SerialPort.NativeFunctions.getFd(r);
                if (lookupForWrite.containsKey(sn)) {
                    throw new IllegalArgumentException();
                }

                lookupForWrite.put(sn, r);
            }
        }

        if (exceptFds != null && exceptFds.length > 0) {
            for (FileDescriptor r : exceptFds) {
                if (!r.valid()) {
                    throw new IllegalArgumentException();
                }

                final int sn = SerialPort.NativeFunctions.getFd(r);
                if (lookupForExcept.containsKey(sn)) {
                    throw new IllegalArgumentException();
                }

                lookupForExcept.put(sn, r);
            }
        }

        // Each array stays null when its set is empty, which is how native select is told to
        // ignore that set.
        int[] readSns = null, writeSns = null, exceptSns = null;

        if (!lookupForRead.isEmpty()) {
            // Key order comes from HashMap iteration, not from the caller's order. Results are
            // matched back by number through the maps, so the order does not matter.
            final Integer[] keys = lookupForRead.keySet().toArray(new Integer[0]);
            readSns = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                readSns[i] = keys[i];
            }
        }

        if (!lookupForWrite.isEmpty()) {
            final Integer[] keys = lookupForWrite.keySet().toArray(new Integer[0]);
            writeSns = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                writeSns[i] = keys[i];
            }
        }

        if (!lookupForExcept.isEmpty()) {
            final Integer[] keys = lookupForExcept.keySet().toArray(new Integer[0]);
            exceptSns = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                exceptSns[i] = keys[i];
            }
        }

        // the native call fills in the ready descriptors for read, write and except, in that order
        int[][] outResult = new int[3][];

        // Native code fills outResult with one row per set. timeout and timeoutMicros pass through
        // unchanged.
        int r = SerialPort.NativeFunctions.select(readSns, writeSns, exceptSns, timeout, timeoutMicros, outResult);
        // On a timeout or failure no descriptor arrays are built, so the SelectResult carries
        // empty sets and its descriptor accessors throw.
        if (r <= 0) {
            return new SelectResult(SelectResult.ResultMapper.toStatus(r), null, null, null);
        }

        // Each ready number is looked up in the map for the same set. For example, if readFds held
        // descriptors numbered 5 and 7 and outResult[0] is {7}, the result holds only the caller's
        // object for 7.
        FileDescriptor[] readFdResult = null;
        if (outResult[0] != null && outResult[0].length > 0) {
            readFdResult = new FileDescriptor[outResult[0].length];
            for (int i = 0; i < readFdResult.length; i++) {
                readFdResult[i] = lookupForRead.get(outResult[0][i]);
            }
        }

        FileDescriptor[] writeFdResult = null;
        if (outResult[1] != null && outResult[1].length > 0) {
            writeFdResult = new FileDescriptor[outResult[1].length];
            for (int i = 0; i < writeFdResult.length; i++) {
                writeFdResult[i] = lookupForWrite.get(outResult[1][i]);
            }
        }

        FileDescriptor[] exceptFdResult = null;
        if (outResult[2] != null && outResult[2].length > 0) {
            exceptFdResult = new FileDescriptor[outResult[2].length];
            for (int i = 0; i < exceptFdResult.length; i++) {
                exceptFdResult[i] = lookupForExcept.get(outResult[2][i]);
            }
        }

        return new SelectResult(SelectResult.ResultMapper.toStatus(r), readFdResult, writeFdResult, exceptFdResult);
    }

    /**
     * Opens with only the baud rate applied. The null settings leave character size, parity and
     * stop bits as raw mode and the device leave them.
     */
    static FileDescriptor open(String device, int baudRate, int flags) throws IOException {
        return openWithSettings(device, baudRate, flags, null/* charsize */, null/* parity */,
                null/* stopbits */);
    }

    /**
     * Returns a descriptor already in raw mode at baudRate for both input and output, with any
     * non-null charSize, parity and stopBits applied. A tcgetattr or tcsetattr failure closes the
     * native descriptor before throwing an IOException that carries the errno text.
     */
    static FileDescriptor openWithSettings(String device, int baudRate, int flags, TermiosConfigurator.CharSize charSize,
                                           TermiosConfigurator.Parity parity, TermiosConfigurator.StopBits stopBits) throws IOException {
        // The rate is validated before opening, so an unsupported rate throws
        // IllegalArgumentException without leaving an open descriptor. The native layer returns -1
        // for a rate it cannot map.
        final int baudRateV0Value = NativeFunctions.baudRateToSpeed(baudRate);
        if (baudRateV0Value == -1) {
            throw new IllegalArgumentException();
        }
        final int fileDes = NativeFunctions.open(device, flags);
        if (fileDes == -1) {
            // The debug log is written only when DebugLog2 is enabled; the IOException is thrown
            // either way.
            if (DebugLog2.isEnabled())
                DebugLog2.log(
                        TAG,
                        "无法打开串口:",
                        device,
                        " errono:",
                        SerialErrors.ErrnoText
                                .describe(NativeFunctions
                                        .errno()));
            throw new IOException(
                    "无法打开串口:"
                            + device
                            + " errono:"
                            + SerialErrors.ErrnoText
                            .describe(NativeFunctions
                                    .errno()));
        }

        // The current attributes are read first, so the edits below change only the fields they
        // touch and keep the rest of the device's settings.
        NativeFunctions.V0.Termios termios = new NativeFunctions.V0.Termios();
        if (NativeFunctions.tcgetattr(fileDes, termios) != 0) {
            NativeFunctions.close(fileDes);
            throw new IOException(
                    "无法对串口:"
                            + device
                            + " 执行tcgetattr:错误码为："
                            + SerialErrors.ErrnoText
                            .describe(NativeFunctions
                                    .errno()));
        }

        // Raw mode is applied before the optional settings, so the caller's character size, parity
        // and stop bits are written afterwards and take precedence over any control bits raw mode
        // sets.
        NativeFunctions.makeRaw(termios);

        if (null != charSize || null != stopBits || null != parity) {
            TermiosConfigurator t = new TermiosConfigurator(termios);
            if (charSize != null)
                t.setCharSize(charSize);
            if (parity != null)
                t.setParity(parity);
            if (stopBits != null)
                t.setStopBits(stopBits);
        }

        NativeFunctions.setInputSpeed(termios, baudRateV0Value);
        NativeFunctions.setOutputSpeed(termios, baudRateV0Value);
        // Flushes with argument 0 before the new attributes are applied, and again with argument 2
        // after they are applied.
        NativeFunctions.flush(fileDes, 0);

        // Settings take effect immediately through SetAttrMode.NOW. Until this call, every change
        // exists only in the Java Termios object.
        if (NativeFunctions.tcsetattr(fileDes, NativeFunctions.SetAttrMode.NOW, termios) != 0) {
            NativeFunctions.close(fileDes);
            throw new IOException("无法对串口:"
                    + device
                    + " 执行tcsetattr:错误码为："
                    + SerialErrors.ErrnoText
                    .describe(NativeFunctions
                            .errno()));
        }
        NativeFunctions.flush(fileDes, 2);
        // The native number is wrapped last, so the returned FileDescriptor refers to a fully
        // configured port.
        FileDescriptor f = NativeFunctions.toFileDescriptor(fileDes);
        if (f == null) {
            throw new IllegalStateException("串口无法被封装");
        }

        return f;
    }

    /**
     * Opens and wraps a device without reading or writing its terminal attributes. baudRate is
     * checked for support only when it is non-null, and it is not applied.
     */
    private FileDescriptor openWithBaudRate(String device, Integer baudRate, int flags,
                                            TermiosConfigurator.CharSize charSize, TermiosConfigurator.Parity pariry,
                                            TermiosConfigurator.StopBits stopBits) throws IOException {
        if (baudRate != null) {
            int newBaudRate = NativeFunctions.baudRateToSpeed(baudRate);
            if (newBaudRate == -1) {
                throw new IllegalArgumentException();
            }
        }

        int fd = NativeFunctions.open(device, flags);
        if (fd == -1) {
            throw new IOException("无法打开串口");
        }

        FileDescriptor ff = NativeFunctions.toFileDescriptor(fd);
        if (ff == null) {
            throw new IllegalStateException("串口无法被封装");
        }

        return ff;
    }

    /**
     * Null or invalid descriptors are ignored without error; otherwise the descriptor's native
     * number is closed.
     */
    static void close(final FileDescriptor fileDescriptor) {
        if (fileDescriptor == null) {
            return;
        }

        if (!fileDescriptor.valid()) {
            return;
        }

        NativeFunctions.close(NativeFunctions.getFd(fileDescriptor));
    }

    /**
     * Edits the cflag field of one Termios object in place. The changes take effect only when the
     * caller passes that object to tcsetattr, as openWithSettings does.
     */
    public final static class TermiosConfigurator {
        private final NativeFunctions.V0.Termios termios;

        /**
         * A null termios fails here, at construction, instead of at the first setter call.
         */
        TermiosConfigurator(NativeFunctions.V0.Termios termios) {
            if (termios == null) {
                throw new NullPointerException();
            }

            this.termios = termios;
        }

        /**
         * Clearing the whole mask before OR-ing makes each case replace the previous size instead
         * of combining with it. For example, cflag 0x1B2 set to CSize7 becomes 0x182 after the
         * clear and 0x1A2 after the OR.
         */
        void setCharSize(CharSize charSize) {
            switch (charSize) {
                case CSize5:
                    termios.cflag &= ~CharSize.CSIZE_MASK;
                    termios.cflag |= CharSize.CS5_BITS;
                    break;
                case CSize6:
                    termios.cflag &= ~CharSize.CSIZE_MASK;
                    termios.cflag |= CharSize.CS6_BITS;
                    break;
                case CSize7:
                    termios.cflag &= ~CharSize.CSIZE_MASK;
                    termios.cflag |= CharSize.CS7_BITS;
                    break;
                case CSize8:
                    termios.cflag &= ~CharSize.CSIZE_MASK;
                    termios.cflag |= CharSize.CS8_BITS;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }

        /**
         * All three parity bits are cleared first, so a switch from Mark to Odd does not leave the
         * CMSPAR bit set; Non therefore ends with parity disabled.
         */
        void setParity(Parity parity) {
            termios.cflag &= ~Parity.PARITY_ENABLE_FLAG;
            termios.cflag &= ~Parity.PARITY_ODD_FLAG;
            termios.cflag &= ~Parity.CMSPAR_FLAG;

            switch (parity) {
                case Non:
                    break;
                case Odd:
                    termios.cflag |= Parity.PARITY_ENABLE_FLAG | Parity.PARITY_ODD_FLAG;
                    break;
                case Event:
                    termios.cflag |= Parity.PARITY_ENABLE_FLAG;
                    break;
                // Mark sets the enable, odd and CMSPAR bits together, giving 0x40000300; Space
                // sets enable and CMSPAR, giving 0x40000100.
                case Mark:
                    termios.cflag |= Parity.PARITY_ENABLE_FLAG | Parity.PARITY_ODD_FLAG
                            | Parity.CMSPAR_FLAG;
                    break;
                case Space:
                    termios.cflag |= Parity.PARITY_ENABLE_FLAG | Parity.CMSPAR_FLAG;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

        }

        /**
         * StopBits1 clears the flag and StopBits2 sets it; no other bits are touched.
         */
        void setStopBits(StopBits stopBits) {
            switch (stopBits) {
                case StopBits1:
                    termios.cflag &= ~StopBits.STOP_BITS_FLAG;
                    break;
                case StopBits2:
                    termios.cflag |= StopBits.STOP_BITS_FLAG;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }

        public static enum CharSize {
            CSize5, CSize6, CSize7, CSize8;

            /**
             * The mask covers both size bits, so CS8_BITS equals the mask and CS5_BITS is zero.
             */
            private final static int CSIZE_MASK = 0x00000030;
            private final static int CS5_BITS = 0;
            private final static int CS6_BITS = 0x00000010;
            private final static int CS7_BITS = 0x00000020;
            private final static int CS8_BITS = 0x00000030;
        }

        public static enum Parity {
            Non, Odd, Event, Mark, Space, ;
            private final static int CMSPAR_FLAG = 0x40000000;

            private final static int PARITY_ENABLE_FLAG = 0x00000100;

            private final static int PARITY_ODD_FLAG = 0x00000200;
        }

        public static enum StopBits {
            StopBits1, StopBits2, ;
            private final static int STOP_BITS_FLAG = 0x00000040;
        }
    }

    /**
     * Holds the immutable result of one select call. The status is fixed at construction, and the
     * descriptor arrays can be read only when the status is Succeed.
     */
    final static class SelectResult extends SerialPort.Selection {

        /**
         * A shared zero-length array is used for any null set, so the accessors never return null.
         */
        private static final FileDescriptor[] EMPTY = new FileDescriptor[0];
        private final Status status;
        private final FileDescriptor[] readFds;
        private final FileDescriptor[] writeFds;
        private final FileDescriptor[] exceptFds;

        private SelectResult(Status status, FileDescriptor[] readFds, FileDescriptor[] writeFds,
                             FileDescriptor[] exceptFds) {
            if (status == null) {
                throw new NullPointerException();
            }
            this.status = status;
            this.readFds = readFds != null ? readFds : EMPTY;
            this.writeFds = writeFds != null ? writeFds : EMPTY;
            this.exceptFds = exceptFds == null ? EMPTY : exceptFds;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public FileDescriptor[] getReadFds() {
            // Reading descriptors after a timeout or failure is treated as a caller error and
            // throws, instead of returning an empty array.
            if (status != Status.Succeed) {
                throw new IllegalStateException("Select没有任何文件就绪");
            }
            // A clone is returned so callers cannot alter the arrays held by this result.
            return this.readFds.clone();
        }

        @Override
        public FileDescriptor[] getWriteFds() {
            if (status != Status.Succeed) {
                throw new IllegalStateException("Select没有任何文件就绪");
            }
            return this.writeFds.clone();
        }

        @Override
        public FileDescriptor[] getExceptFds() {
            if (status != Status.Succeed) {
                throw new IllegalStateException("Select没有任何文件就绪");
            }
            return this.exceptFds.clone();
        }

        @Override
        public boolean hasReadFds() {
            if (status != Status.Succeed) {
                throw new IllegalStateException("Select没有任何文件就绪");
            }
            return readFds != null && readFds.length != 0;
        }

        @Override
        public boolean hasWriteFds() {
            if (status != Status.Succeed) {
                throw new IllegalStateException("Select没有任何文件就绪");
            }
            return writeFds != null && writeFds.length != 0;
        }

        @Override
        public boolean hasExceptFds() {
            if (status != Status.Succeed) {
                throw new IllegalStateException("Select没有任何文件就绪");
            }
            return exceptFds != null && exceptFds.length != 0;
        }

        private static class ResultMapper {
            /**
             * Maps the native return value to a status: any positive value is Succeed, zero is
             * Timeout, and any negative value is Failed. For example, 2 gives Succeed and -1 gives
             * Failed.
             */
            public static final Status toStatus(int v) {
                if (v > 0) {
                    return Status.Succeed;
                } else if (v == 0) {
                    return Status.Timeout;
                } else {
                    return Status.Failed;
                }
            }
        }

    }

}
