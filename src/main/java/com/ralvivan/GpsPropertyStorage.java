/*
 * Keeps small numeric settings, keyed 0 to 255, in a fixed region of the file at
 * GpsModeFile.propertyPath, and serves reads from an in-memory cache. The cache is filled when the
 * class loads and again after each put, which writes one entry and then rereads the whole store.
 * Only the listed products read the file. On any other product the cache stays empty, although put
 * still writes to the file.
 */
package com.ralvivan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Store layout: from byte 512 come the 16-byte MAGIC, a 4-byte version, and then one 4-byte entry
 * per key at slot key*4, for keys 0 to 255.
 */
class GpsPropertyStorage {

	private static final String TAG = "ConfigurationIoOnGpsProperty";
	private static final int DATA_OFFSET = 512;
	private static final byte[] MAGIC = {0, 1, 2, 3, 4, 5, 6, 7, 7, 6, 5, 4, 3, 2, 1, 0};
    private static final Map<Integer, Short> cache = new HashMap<Integer, Short>();
	static {
		reload();
	}

	/**
	 * Weights the three bytes by 1, 4 and 16, keeps the low byte of the sum and inverts it.
	 * Example: 0x05, 0x01, 0x02 give 5 + 4 + 32 = 41 = 0x29, so the checksum is 0xD6. An all-zero
	 * slot never passes, since three zero bytes give 0xFF.
	 */
	protected static byte checksum(byte b1, byte b2, byte b3) {
		int sum = 0;
		sum += 0xFF & b1;
		sum += (0xFF & b2) << 2;
		sum += (0xFF & b3) << 4;
		return (byte) ~(sum & 0xFF);
    }

    protected static int unsignedByte(byte b) {
        return 0xFF & b;
    }

    public static synchronized Short get(int key){
        return cache.get(key);
    }

    /**
     * Joins two bytes into 16 bits, high byte first. Example: 0x12 and 0x34 give 0x1234, while
     * 0xFF and 0xFE give 0xFFFE, which is -2 as a short. The first shift acts on zero and has no
     * effect.
     */
    protected static short combineBytes(byte high, byte low) {
		char x = 0;
		x <<= 8;
		x += 0xFF & high;
        x <<= 8;
		return (short) (x + (0xFF & low));
	}

	/**
	 * Clears the cache before loading, so a key whose slot was erased or fails its checksum drops
	 * out.
	 */
	public static void reload() {
		cache.clear();
        cache.putAll(loadFromDevice());
	}

	/**
	 * A null value erases the key: writeEntry writes four zero bytes, and those fail the checksum
	 * on reload.
	 */
	public static synchronized void put(int key, Short value) throws IOException {
		writeEntry(key, value);
		reload();
	}

    private static HashMap<Integer, Short> loadFromDevice() {
        HashMap<Integer, Short> result = new HashMap<Integer, Short>();
        switch (DeviceSdk.getInstance().getProduct()) {
			case ST917Os44WithSeiralportExpander:
			case ST917Os51WithSeiralportExpander:
			case ST908Os44:
			case ST908Os51:
			case ST917Os51WithoutSeiralportExpander:
			case ST927:
				break;
            default:
                return result;
        }
		FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(GpsModeFile.propertyPath);
			// Sized for the whole store, 512 + 16 + 4 + 256 * 4 = 1556 bytes, and taken in a
			// single read call.
			byte[] allData = new byte[DATA_OFFSET + MAGIC.length + 4 + 256 * 4];
			int len = fileInputStream.read(allData);
			fileInputStream.close();
			if (DebugLog.isEnabled()) {
				DebugLog.info(TAG, "存储区内数据：", allData);
			}
			// A read that stops before the end of the version field gives an empty map, as does
			// the -1 that read returns for an empty file.
			if (len < MAGIC.length + DATA_OFFSET + 4) {
                return result;
			}
			allData = Arrays.copyOfRange(allData, DATA_OFFSET, len);
			if (DebugLog.isEnabled()) {
				DebugLog.info(TAG, "存储区后半数据：" + allData);
			}
			if (!Arrays.equals(Arrays.copyOfRange(allData, 0, MAGIC.length), MAGIC))
				return result;
			final long version = ByteConverter.toInt(Arrays.copyOfRange(allData, MAGIC.length, MAGIC.length + 4));
			allData = Arrays.copyOfRange(allData, MAGIC.length + 4, allData.length);
            // Any other version reads as empty, as a store without MAGIC does; writeEntry still
            // refuses to write into it.
            if (version == 1) {
                // each entry: key, value high byte, value low byte, checksum
                for (int offset = 0; offset < allData.length; offset += 4) {
                    // The last entry may be cut short, in which case copyOfRange pads it with zero
                    // bytes.
                    byte[] entry = Arrays.copyOfRange(allData, offset, offset + 4);
                    byte sum = checksum(entry[0], entry[1], entry[2]);
                    if (entry[3] == sum) {
                        // The key comes from the entry's own first byte, not its slot, so a later
                        // slot with the same key byte replaces an earlier one.
                        int key = unsignedByte(entry[0]);
                        short value = combineBytes(entry[1], entry[2]);
                        result.put(key, value);
                    }
                }
			} else {
				return result;
			}

        } catch (IOException e) {
            // Parsing starts only after the read succeeds, so an IOException leaves the map empty.
            e.printStackTrace();
        }
        return result;
	}

	private static void writeEntry(int key, Short value) throws IOException {
		// The key must fit both the one-byte key field and the 256 slots.
		if (key < 0 || key > 255) {
			throw new IllegalArgumentException();
		}
		final long version = 1;


		RandomAccessFile raf;
		// rw mode creates the file if it is missing. A file shorter than 528 bytes then makes the
		// read below come up short and throw UnsupportedOperationException before anything is
		// written.
		raf = new RandomAccessFile(GpsModeFile.propertyPath, "rw");
		try {
			raf.seek(DATA_OFFSET);
			byte[] magic = new byte[MAGIC.length];
			if (raf.read(magic) != magic.length)
				throw new UnsupportedOperationException();
			// Without MAGIC the header is rewritten as MAGIC, version 1, then 492 zero bytes from
			// byte 532 up to byte 1024, which clears any slots in that range.
			if (!Arrays.equals(magic, MAGIC)) {
				raf.seek(DATA_OFFSET);
				raf.write(MAGIC);
				raf.write(ByteConverter.toBytes(version, 4));
				byte[] filling = new byte[(int) (1024 - raf.getFilePointer())];
				raf.write(filling);
			}
			raf.seek(DATA_OFFSET + MAGIC.length);
			byte[] versionBuffer = new byte[4];
			if (raf.read(versionBuffer) != versionBuffer.length)
				throw new UnsupportedOperationException();
			long v = ByteConverter.toInt(versionBuffer);
			if (v != version)
				throw new UnsupportedOperationException();
			else {
				long offset = DATA_OFFSET + MAGIC.length + 4;
				// Each key has a fixed slot at 532 + key * 4, so key 3 goes to byte 544.
				raf.seek(offset + key * 4);
				byte[] entry = new byte[4];
				if (value != null) {
					entry[0] = (byte) key;
					// Only the low 16 bits are kept: bits 8 to 15 go in entry[1] and bits 0 to 7
					// in entry[2].
					entry[1] = (byte) (value >> 8);
					entry[2] = (byte) (value >> 0);
					entry[3] = checksum(entry[0], entry[1], entry[2]);
				}
				raf.write(entry);
			}
		} finally {
			raf.close();
		}
	}

}
