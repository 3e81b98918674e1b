/*
 * Adds message framing on top of a byte-stream transport. Payloads sent by the server or client
 * are wrapped in a frame and written as bytes. Incoming bytes are appended to a buffer, whole
 * frames are cut from it, and their payloads go to the user's callback. The server keeps one
 * buffer per client id and the client keeps one inside its transport callback; both use the
 * LcFrame parser and the static frame and servicePath helpers. A frame is the header marker, a
 * little-endian type code and payload length, the payload, escape(payload) and the trailer marker;
 * bytes that form no consistent frame are skipped one at a time until the next header is found.
 */
package com.ralvivan;

import com.ralvivan.LcTransport.ClientTransport;
import com.ralvivan.LcTransport.ClientTransport.ClientCallback;
import com.ralvivan.LcTransport.ServerTransport;
import com.ralvivan.LcTransport.ServerTransport.ServerCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LcProtocol
{

    public static final class LcServer {

        /**
         * Rejects a null service or callback here, and the constructor repeats the same checks, so
         * direct package-level construction is guarded too.
         */
        public static final LcServer create(java.lang.String service, ServerCallback callback) {
            if (service == null) {
                throw new IllegalArgumentException();
            }
            if (callback == null) {
                throw new IllegalArgumentException();
            }

            return new LcServer(service, callback);

        }

        /**
         * Holds the bytes received from each client id that do not yet form a whole frame;
         * parseOne removes consumed bytes from these lists in place, so leftovers stay for the
         * next read.
         */
        private final HashMap<Integer, ArrayList<Byte>> pendingBytes = new HashMap<Integer, ArrayList<Byte>>();

        /**
         * Returns the live list for a client, creating and storing an empty one on the first call
         * for that id, so both calls in onData work on the same list.
         */
        private synchronized List<Byte> bufferFor(int theClientId) {
            final Integer key = Integer.valueOf(theClientId);
            ArrayList<Byte> buffer = pendingBytes.get(key);
            if (buffer == null) {
                buffer = new ArrayList<Byte>();
                pendingBytes.put(key, buffer);
            }
            return buffer;
        }

        LcServer(java.lang.String service, ServerCallback callback) {
            if (service == null) {
                throw new IllegalArgumentException();
            }
            if (callback == null) {
                throw new IllegalArgumentException();
            }
            // callback must be set before the transport is created because innerListener forwards
            // to it; innerListener is already non-null here, since field initializers run before
            // the constructor body.
            this.callback = callback;
            // The transport gets the inner listener rather than the user callback, so data passes
            // through framing first.
            this.connection = new ServerTransport(servicePath(service), 10, this.innerListener);
        }

        private ServerTransport connection;

        private ServerCallback callback;

        private static final String TAG = "LcServerAbstract";

        /**
         * Passes error, connect and disconnect events on unchanged, but turns raw data into whole
         * frame payloads before calling the user callback.
         */
        private ServerCallback innerListener = new ServerCallback() {

            @Override
            public void onError(Exception pException) {
                callback.onError(pException);
            }

            @Override
            public void onConnect(int theClientId) {
                callback.onConnect(theClientId);
            }

            @Override
            public void onDisconnect(int theClientId) {
                callback.onDisconnect(theClientId);
            }

            @Override
            public void onData(int theClientId, byte[] theData) {

            	if (DebugLog.isEnabled()) {
                    DebugLog.log(TAG, "读到一些数：" + ByteUtils.toHex(theData));
                }
            	
                final List<LcFrame> frames = new ArrayList<LcFrame>();
                // New bytes go behind any partial frame left from earlier reads, then every
                // complete frame is cut off the front, so one read can yield zero, one or several
                // payloads.
                bufferFor(theClientId).addAll(ByteUtils.toList(theData));
                LcFrame.parseAll(bufferFor(theClientId), frames);
                for (int i = 0; i < frames.size(); i++) {
                    final LcFrame lcFrame = frames.get(i);
                    callback.onData(theClientId, lcFrame.payload);
                }
            }
        };


        public synchronized final void start() throws IOException {
            this.connection.start();
        }

        public synchronized final void stop() {
            this.connection.stop();
        }

        public synchronized final void send(int theClientId, byte[] pPayload) throws IOException {
            // Only client ids known to the transport have an output stream; an unknown id gives
            // IllegalStateException instead of a write.
            final OutputStream output = this.connection.outputs.get(theClientId);
            if (output == null) {
                throw new IllegalStateException();
            }
            // Each payload is wrapped as a Normal frame so the peer's parser can find its
            // boundaries.
            output.write(frame(pPayload).toBytes());
        }

        public synchronized boolean isListening() {
            return this.connection.isListening();
        }

        public synchronized final boolean isRunning() {
            return this.connection.isRunning();
        }

        public int[] getClientIds() {
            return this.connection.getClientIds();
        }

        public synchronized final boolean isReady() {
            return this.connection.isReady();
        }
    }


    public static final class LcClient {

        public static final LcClient create(java.lang.String service, ClientCallback callback) {
            if (service == null) {
                throw new IllegalArgumentException();
            }
            if (callback == null) {
                throw new IllegalArgumentException();
            }
            return new LcClient(service, callback);
        }

        LcClient(java.lang.String service, final ClientCallback callback) {
            if (service == null) {
                throw new IllegalArgumentException();
            }
            if (callback == null) {
                throw new IllegalArgumentException();
            }
            // The anonymous callback owns this client's receive buffer, so partial frames are kept
            // between onData calls.
            this.transport = new ClientTransport(servicePath(service), new ClientCallback() {

                ArrayList<Byte> buffer = new ArrayList<Byte>();

                @Override
                public void onError(Exception pException) {
                    callback.onError(pException);
                }

                @Override
                public void onData(byte[] theData) {
                    // Parsed the same way as the server's per-client buffer; bytes of an
                    // incomplete frame wait for more data.
                    buffer.addAll(ByteUtils.toList(theData));
                    List<LcFrame> frames = new ArrayList<LcFrame>();
                    LcFrame.parseAll(buffer, frames);
                    for (int i = 0; i < frames.size(); i++) {
                        callback.onData(frames.get(i).payload);
                    }
                }
            });
        }

        private final ClientTransport transport;

        public synchronized final void connect() throws IOException {
            this.transport.connect();
        }

        public synchronized final void send(byte[] pPayload) throws IOException {
            this.transport.send(frame(pPayload).toBytes());
        }

        public synchronized boolean isOpen() {
            return this.transport.isActive();
        }

        public boolean isActive() {
            return this.transport.isOpen();
        }

        public synchronized final void disconnect() {
            this.transport.close();
        }

        protected final boolean checkState() {
            return this.transport.disconnect();
        }
    }

    private static class LcFrame {

        public static enum FrameType {
            /**
             * Unknown's code 0xFFFFFFFF is -1 as an int.
             */
            Normal(0x00000000), Unknown(0xFFFFFFFF);
            private final int code;

            FrameType(int code) {
                this.code = code;
            }

            /**
             * Searches the constants in order; a code matching none, such as 5, maps to Unknown,
             * and so does -1, which is Unknown's own code.
             */
            public static FrameType fromCode(int code) {
                final FrameType[] types = FrameType.values();
                for (int i = 0; i < types.length; i++) {
                    if (code == types[i].getCode()) return types[i];
                }
                return Unknown;
            }

            public final int getCode() {
                return code;
            }
        }

        private final byte[] payload;
        private final FrameType type;
        /**
         * PADDING is used only for its length of 4, counted as the type code field, so the fixed
         * prefix before the payload is 8 + 4 + 4 = 16 bytes.
         */
        private static final byte[] PADDING = {0, 0, 0, 0};
        private static final byte[] HEADER = {0x01, 0x03, 0x07, 0x0f, 0x1f, 0x3f, 0x7f, (byte) 0xff};
        private static final byte[] TRAILER = {(byte) 0xff, 0x7f, 0x3f, 0x1f, 0x0f, 0x07, 0x03, 0x01};

        /**
         * Reads four bytes little-endian, masking each so a negative byte's sign extension does
         * not leak into higher bits; e.g. {0x10, 0, 0, 0} gives 16 and four 0xff bytes give -1.
         */
        private static final int bytesToInt(byte... b) {
            return (b[0] & 0xFF) | (b[1] << 8 & 0xFFFF) | (b[2] << 16 & 0xFFFFFF) | (b[3] << 24 & 0xFFFFFFFF);
        }

        /**
         * Extracts frames until parseOne returns false: either more data is needed, or a
         * non-Normal frame was just discarded, in which case frames still buffered behind it are
         * parsed on the next call.
         */
        public static final void parseAll(List<Byte> buffer, List<LcFrame> frames) {
            while (parseOne(buffer, frames)) {
            }
        }

        /**
         * Inverse of bytesToInt, so 16 becomes {0x10, 0, 0, 0}.
         */
        static final byte[] intToBytes(int v) {
            final byte b[] = new byte[4];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte)(v >> (i * 8));
            }
            return b;
        }
        /**
         * Returns null if a write to the stream throws.
         */
        static byte[] concat(byte[]... segments) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                for (int i = 0; i < segments.length; i++) {
                    bos.write(segments[i]);
                }
            } catch (IOException pE) {
                pE.printStackTrace();
                return null;
            }

            return bos.toByteArray();
        }

        static final boolean parseOne(List<Byte> buffer, List<LcFrame> frames) {
            int typeCode;
            int frameSize;
            byte[] payload;
            // Skips one byte and searches again until a consistent frame is found or more data is needed
            while (true) {
                // The array snapshot is rebuilt on each pass because the buffer may have shrunk.
                byte[] storage = ByteUtils.toArray(buffer);
                int headerIndex = ByteUtils.indexOf(storage, HEADER);
                // With no header anywhere, the buffer is kept whole.
                if (headerIndex < 0) return false;
                if (headerIndex != 0) {
                    // Bytes before the header are dropped from the shared buffer and the snapshot
                    // is rebuilt, so offsets below start at the header.
                    buffer.subList(0, headerIndex).clear();
                    storage = ByteUtils.toArray(buffer);
                }
                // The header, type code and length fill 16 bytes, and all of them must be present
                // before the fields are read.
                if (storage.length < HEADER.length + PADDING.length + 4) {
                    return false;
                }
                int index = HEADER.length;
                typeCode = bytesToInt(storage[index++], storage[index++], storage[index++], storage[index++]);
                int payloadSize = bytesToInt(storage[index++], storage[index++], storage[index++], storage[index++]);
                final int payloadStart = HEADER.length + PADDING.length + 4;
                // A negative length, or one that would overflow int once the payload start,
                // trailer and two extra bytes are added, cannot be real, so this header is
                // rejected and one byte is skipped.
                if (payloadSize < 0 || payloadSize > Integer.MAX_VALUE - payloadStart - TRAILER.length - 2) {
                    buffer.remove(0);
                    continue;
                }
                final int payloadEnd = payloadSize + payloadStart;
                // Example: a 3-byte payload gives payloadEnd 19 and frameSize 27 when the trailer
                // follows it directly.
                frameSize = TRAILER.length + payloadEnd;
                if (storage.length < frameSize) {
                    return false;
                }
                payload = ByteUtils.toArray(buffer.subList(payloadStart, payloadEnd));
                //校验一下冗余
                final byte[] trailer = ByteUtils.copyRange(storage, payloadEnd, payloadEnd + 8);
                // Only the first six trailer bytes are looked for in the eight bytes after the
                // payload: at offset 0 the trailer follows the payload directly, at offset 2 two
                // more bytes sit between them.
                final int trailerIndex = ByteUtils.indexOf(trailer, ByteUtils.copyRange(TRAILER, 0, 6));
                if (trailerIndex == 0) {
                    break;
                }
                // Then those two bytes must equal escape(payload) and the full eight-byte trailer
                // must follow, making the frame two bytes longer, 29 in the 3-byte example.
                if (trailerIndex == 2) {
                    //。。。还是校验一下转义吧
                    frameSize += 2;
                    if (storage.length < frameSize) {
                        //数据还不够。。。
                        return false;
                    }
                    final byte[] escapedPayload = escape(payload);
                    final int escapedEnd = payloadEnd + 2;
                    if (ByteUtils.equals(escapedPayload, ByteUtils.copyRange(buffer, payloadEnd, escapedEnd))
                            && ByteUtils.equals(ByteUtils.copyRange(storage, escapedEnd, escapedEnd + 8), TRAILER)) {
                        break;
                    }
                }
                //再不存在符合事实的可能
                buffer.remove(0);
            }
            // Consumed bytes are removed even if the frame is then rejected by type, so it is
            // never parsed again.
            buffer.subList(0, frameSize).clear();
            // Frames whose type is not Normal are dropped without reaching the caller.
            if (typeCode != FrameType.Normal.getCode()) {
                return false;
            }
            frames.add(new LcFrame(typeCode, payload));
            return true;
        }

        /**
         * Depends only on the payload, so toBytes and parseOne compute the same bytes for the same
         * payload.
         */
        public static byte[] escape(byte[] payload) {
            final byte[] escaped = ByteUtils.escapeBytes(ByteUtils.encode(payload), 2);
            return escaped;
        }

        private LcFrame(int type, byte[] payload) {
            this.type = FrameType.fromCode(type);
            // The payload is cloned, so later changes to the caller's array do not alter the
            // frame.
            this.payload = payload.clone();
        }

        /**
         * Layout for a 3-byte payload: 8 header bytes, type {0, 0, 0, 0}, length {3, 0, 0, 0}, the
         * payload, escape(payload), then 8 trailer bytes.
         */
        public byte[] toBytes() {
            byte[] frame = concat(
                    HEADER,
                    intToBytes(this.type.getCode()),
                    intToBytes(payload.length),
                    payload,
                    escape(payload),
                    TRAILER
            );
            return frame;
        }
    }

    /**
     * Builds the Normal frame used by both send methods.
     */
    private static final LcFrame frame(byte[] payload) {
        return new LcFrame(LcFrame.FrameType.Normal.getCode(), payload);
    }

    /**
     * E.g. service "chat" gives "com.ralvivan.lc.services.chat", the name passed to both
     * transports.
     */
    private final static String servicePath(String service) {
        return "com.ralvivan.lc.services." + service;
    }
}
