package com.ralvivan;

import java.util.List;

/**
 * Byte helpers of the local-socket frame protocol (LcProtocol); same rules as ByteArrayBuilder.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static String toHex(byte[] data) {
        return ByteArrayBuilder.toHexString(data);
    }

    public static List<Byte> toList(byte[] data) {
        return ByteArrayBuilder.toByteList(data);
    }

    public static byte[] toArray(List<Byte> list) {
        return ByteArrayBuilder.toByteArray(list);
    }

    public static byte[] copyRange(byte[] data, int from, int to) {
        return ByteArrayBuilder.subArray(data, from, to);
    }

    public static byte[] copyRange(List<Byte> list, int from, int to) {
        return ByteArrayBuilder.copyRange(list, from, to);
    }

    public static boolean equals(byte[] a, byte[] b) {
        return ByteArrayBuilder.contentEquals(a, b);
    }

    public static int indexOf(byte[] data, byte[] pattern) {
        return ByteArrayBuilder.indexOf(data, pattern);
    }

    /** Check value of a payload: the sum of its unsigned bytes. */
    public static long encode(byte[] payload) {
        return ByteArrayBuilder.checksum(payload);
    }

    /** The low count bytes of value, lowest first. */
    public static byte[] escapeBytes(long value, int count) {
        return ByteArrayBuilder.lowBytes(value, count);
    }
}
