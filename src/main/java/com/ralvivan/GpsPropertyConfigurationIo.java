/*
 * Stores up to 256 short values in a binary region of the GPS partition and caches them in a
 * static map. The region starts at byte 512 with a 16-byte marker and a 4-byte version. One 4-byte
 * entry per key follows: the key, the value's high and low bytes, and a checksum. The cache is
 * filled when the class loads; set writes one entry in place and then rereads the whole region.
 */
package com.ralvivan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class GpsPropertyConfigurationIo {

	private static final String TAG = "ConfigurationIoOnGpsProperty";
	private static final int OFFSET = 512;

	/**
	 * Adds b0, b1 shifted left by 2 and b2 shifted left by 4, keeping the low 8 bits of each term,
	 * then inverts the sum. Example: 1, 0, 2 give 1 + 0 + 32 = 0x21, so the checksum is 0xDE; an
	 * all-zero entry gives 0xFF.
	 */
	protected static byte checksum(byte b0, byte b1, byte b2) {
		byte sum = (byte) ((b0 & 0x00ff) + ((b1 << 2) & 0x00ff) + ((b2 << 4) & 0x00ff));
		return (byte) (~sum & 0xff);
	}

	protected static int toUnsigned(byte b) {
		return b & 0xff;
	}

	/**
	 * b1 is the high byte: 0x01, 0x2C gives 300, and 0xFF, 0xFF gives -1.
	 */
	protected static short toShort(byte b1, byte b2) {
		return (short) (char) (((char) (b1 & 0xff) << 8) + (((char) b2) & 0xff));
	}

	private static final byte[] MAGIC = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 7, 6, 5, 4, 3, 2, 1, 0 };
	/**
	 * Keys are unsigned 0..255, taken from each entry's first byte rather than its position.
	 */
	private static final Map<Integer, Short> cache = new HashMap<Integer, Short>();
	static {
		reload();
	}

	public static synchronized Short get(int key) {
		return cache.get(key);
	}

	public static void reload() {
		cache.clear();
		cache.putAll(readAll());
	}

	public static synchronized void set(int key, Short value) throws IOException {
		write(key, value);
		reload();
	}

	/**
	 * Models not listed in the switch get an empty map without touching the partition. A short
	 * read, a marker mismatch, a version other than 1 or an I/O error also yield an empty map.
	 */
	private static HashMap<Integer, Short> readAll() {
		final HashMap<Integer, Short> cache = new HashMap<Integer, Short>();
		switch (DeviceInfo2.getInstance().getDeviceModel()) {
		case ST908Os44:
		case ST908Os51:
		case ST917Os44WithSeiralportExpander:
		case ST917Os51WithSeiralportExpander:
		case ST917Os51WithoutSeiralportExpander:
		case ST927: {
			break;
		}
		default: {
			return cache;
		}
		}
		byte[] data = null;
		{
			try {
				FileInputStream inputStream = new FileInputStream(GpsModeFile.filePath);
				// 512 + 16 + 4 + 1024 = 1556 bytes, enough for the header and all 256 entries,
				// taken with a single read call.
				data = new byte[OFFSET + MAGIC.length + 4 + 256 * 4];
				int len = inputStream.read(data);
				inputStream.close();

				if (DebugLog2.isEnabled())
					DebugLog2.log(TAG, "存储区内数据：", data);

				// At least 532 bytes are needed to reach past the marker and version.
				if (len < OFFSET + MAGIC.length + 4)
					return cache;

				data = Arrays.copyOfRange(data, OFFSET, len);

				if (DebugLog2.isEnabled())
					DebugLog2.log(TAG, "存储区后半数据：" + data);
			} catch (IOException e) {
				e.printStackTrace();
				return cache;
			}

		}
		{
			if (!Arrays.equals(Arrays.copyOfRange(data, 0, MAGIC.length), MAGIC))
				return cache;
			final int version = (int) ByteArrayBuilder.bytesToInt(Arrays.copyOfRange(data, MAGIC.length, MAGIC.length + 4));
			byte[] payload = Arrays.copyOfRange(data, MAGIC.length + 4, data.length);
			if (version == 1) {
				// entries of 4 bytes: key, value high byte, value low byte, checksum
				for (int i = 0; i < payload.length; i = i + 4) {
					final byte[] entry = Arrays.copyOfRange(payload, i, i + 4);
					final byte expectedChecksum = checksum(entry[0], entry[1], entry[2]);
					final byte actualChecksum = entry[3];
					// Entries whose checksum does not match are skipped. A zeroed entry has
					// checksum byte 0 where 0xFF is expected, so it reads as absent.
					if (actualChecksum == expectedChecksum) {
						final int key = toUnsigned(entry[0]);
						final short value = toShort(entry[1], entry[2]);
						cache.put(key, value);
					}
				}
			} else {
				return cache;
			}
		}
		return cache;
	}

	/**
	 * Example: key 5 is written at 512 + 16 + 4 + 5 * 4 = 552.
	 */
	private static void write(int key, Short value) throws IOException {

		if (key < 0 || key > 255)
			throw new IllegalArgumentException();

		final RandomAccessFile f = new RandomAccessFile(GpsModeFile.filePath, "rw");
		try {
			boolean needInit = false;
			{
				f.seek(OFFSET);
				byte[] verifyData = new byte[MAGIC.length];
				final int len = f.read(verifyData);
				// A partition too short to hold the 16 marker bytes at offset 512 makes the write
				// fail with UnsupportedOperationException.
				if (len != verifyData.length)
					throw new UnsupportedOperationException();
				if (!Arrays.equals(verifyData, MAGIC))
					needInit = true;
			}

			// A missing marker starts a new region: the marker, version 1, then zeros from byte
			// 532 up to byte 1024. That zeroed span covers keys 0 to 122.
			if (needInit) {
				f.seek(OFFSET);
				{
					f.write(MAGIC);
					f.write(ByteArrayBuilder.longToBytes(1L, 4));// version 1
				}
				{
					f.write(new byte[(int) (1024 - f.getFilePointer())]);
				}

			}

			// The version is read back even after initialization, so entries are written only into
			// a version-1 layout.
			f.seek(OFFSET + MAGIC.length);

			{
				byte[] vdata = new byte[4];
				final int len = f.read(vdata);
				if (len != vdata.length)
					throw new UnsupportedOperationException();
				final int version;
				version = (int) ByteArrayBuilder.bytesToInt(vdata);

				if (version != 1)
					throw new UnsupportedOperationException();
			}
			long offset = OFFSET + MAGIC.length + 4 + key * 4;
			f.seek(offset);
			// a null value clears the entry with zeros
			byte[] writeEntry = new byte[4];
			if (value != null) {
				writeEntry[0] = (byte) key;
				writeEntry[1] = (byte) (value >> 8);
				writeEntry[2] = (byte) (value.shortValue());
				writeEntry[3] = checksum(writeEntry[0], writeEntry[1], writeEntry[2]);

			}
			f.write(writeEntry);
		} finally {
			f.close();
		}
	}

}
