package com.ralvivan;

/**
 * Number/byte conversion of the GPS property store; big-endian, as ByteArrayBuilder.
 */
final class ByteConverter {
    private ByteConverter() {
    }

    public static long toInt(byte[] data) {
        return ByteArrayBuilder.bytesToInt(data);
    }

    public static byte[] toBytes(long value, int count) {
        return ByteArrayBuilder.longToBytes(value, count);
    }
}
