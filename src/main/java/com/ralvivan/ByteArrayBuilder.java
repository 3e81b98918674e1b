package com.ralvivan;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte helpers of the SDK's framed protocols and property store, plus a growing byte array.
 * Multi-byte numbers are big-endian here (high byte first), as the GPS property record stores
 * its values.
 */
public final class ByteArrayBuilder {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private ByteArrayBuilder() {
    }

    public static ByteArrayBuilder create() {
        return new ByteArrayBuilder();
    }

    public ByteArrayBuilder append(byte[] data) {
        if (data != null) {
            out.write(data, 0, data.length);
        }
        return this;
    }

    public byte[] build() {
        return out.toByteArray();
    }

    public static List<Byte> toByteList(byte[] data) {
        List<Byte> list = new ArrayList<Byte>(data.length);
        for (byte b : data) {
            list.add(b);
        }
        return list;
    }

    public static byte[] toByteArray(List<Byte> list) {
        byte[] r = new byte[list.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = list.get(i);
        }
        return r;
    }

    /** Upper-case hex, two digits a byte, no separator: {1, -1} gives "01FF". */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Big-endian unsigned value of up to 8 bytes: {0, 0, 1, 2} gives 258. */
    public static long bytesToInt(byte[] data) {
        long r = 0;
        for (byte b : data) {
            r = (r << 8) | (b & 0xFF);
        }
        return r;
    }

    /** The low count bytes of value, big-endian: (258, 4) gives {0, 0, 1, 2}. */
    public static byte[] longToBytes(long value, int count) {
        byte[] r = new byte[count];
        for (int i = count - 1; i >= 0; i--) {
            r[i] = (byte) value;
            value >>= 8;
        }
        return r;
    }

    /** The low count bytes of value, lowest first: (0x1234, 2) gives {0x34, 0x12}. */
    public static byte[] lowBytes(long value, int count) {
        byte[] r = new byte[count];
        for (int i = 0; i < count; i++) {
            r[i] = (byte) (value >> (8 * i));
        }
        return r;
    }

    /** Sum of the unsigned byte values. */
    public static long checksum(byte[] data) {
        long sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }

    public static boolean contentEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** Bytes from (inclusive) to (exclusive) of the list. */
    public static byte[] copyRange(List<Byte> list, int from, int to) {
        return toByteArray(list.subList(from, to));
    }

    /** Bytes from (inclusive) to (exclusive); past the end the copy is padded with zeros. */
    public static byte[] subArray(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** First index of pattern in data, or -1. */
    public static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
