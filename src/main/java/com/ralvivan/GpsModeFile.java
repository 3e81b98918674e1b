/*
 * Reads and writes a GPS mode as the text record "gps_mode:<n>;" at the start of a raw
 * block-device partition. Both methods print I/O errors and carry on: the reader returns null for
 * anything it cannot read or parse, and the writer simply stops. GpsPropertyConfigurationIo uses
 * the same partition from byte 512 onward.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class GpsModeFile {

	private static final String TAG = "St917And928_GpsModeReference";
	/**
	 * propertyPath below is a plain static copy that takes this value once, during class
	 * initialization.
	 */
	static String filePath = "/dev/block/platform/7824900.sdhci/by-name/property";
	/**
	 * Second name of the same region, used by GpsPropertyStorage; it follows filePath.
	 */
	static String propertyPath = filePath;

	@Deprecated
	private static String KEY = "gps_mode";
	@Deprecated
	private static String SEPARATOR = ":";
	@Deprecated
	private static String TERMINATOR = ";";
	/**
	 * Only the first 1024 characters are read, so the record must lie within them.
	 */
	private static int BUFFER_SIZE = 1024;

	/**
	 * @return null when cannot read
	 */
	@Deprecated
	public static Integer readGpsMode() {
		// If the file cannot be opened, the content stays empty and the method returns null. If
		// the read fails, the buffer of zero characters has no ":" and also gives null.
		String content = "";
		try {
			FileReader fReader = new FileReader(filePath);
			BufferedReader bReader = new BufferedReader(fReader);
			char[] data = new char[BUFFER_SIZE];
			try {
				bReader.read(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			content = new String(data);
			if (DebugLog2.isEnabled())
				DebugLog2.info(TAG, "file content:", content);

			try {
				bReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Example: "gps_mode:2;" splits at ";" into "gps_mode:2", then at ":" to give 2. The text
		// before ":" is never compared with the key. Without a ";", the unfilled zero characters
		// of the buffer stay in the number and parsing returns null.
		content = content.split(TERMINATOR)[0];
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		if (content.split(SEPARATOR).length < 2) {
			return null;
		}

		String valueStr = content.split(SEPARATOR)[1];
		try {
			Integer result = Integer.parseInt(valueStr);
			if (DebugLog2.isEnabled())
				DebugLog2.debug(TAG, "gps_mode:" + result);
			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Deprecated
	public static void writeGpsMode(int gpsMode) {
		// Writes from offset 0, so mode 3 becomes "gps_mode:3;" at the start of the partition.
		String content = KEY + SEPARATOR + gpsMode + TERMINATOR;
		if (DebugLog2.isEnabled())
			DebugLog2.info(TAG, "writeFile filePath:", filePath, ",content:", content);
		FileWriter fWriter = null;
		try {
			fWriter = new FileWriter(filePath);
			fWriter.write(content);
			fWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fWriter != null) {
				try {
					fWriter.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
