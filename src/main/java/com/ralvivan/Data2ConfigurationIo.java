/*
 * Persists typed configuration values in a Java properties file, with one shared instance per file
 * path. Each value type writes under its own key prefix, so "ShortOf3" and "IntegerOf3" never
 * collide. A write sets one property in the in-memory table, rewrites the whole file from that
 * table and then rereads the file. Reads therefore come from the table loaded at construction or
 * refreshed by the last write or reload.
 */
package com.ralvivan;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Instances are per path, and each instance reads and writes its own properties table. Any
 * reload or save clears that table and refills it from the instance's file.
 */
class Data2ConfigurationIo {

	/**
	 * Package-visible, but callers go through getInstance so that two objects don't keep separate
	 * tables for one path. The table is filled before the instance is returned.
	 */
	Data2ConfigurationIo(String path) {
		super();
		this.path = path;
		reload();
	}

	static String PATH_DATA2 = "/data2/senter/private/sdk/platform/manufacture/hardware_configuration";

	static String PATH_MEDIA = "/mnt/data2/media/senter/private/sdk/platform/manufacture/hardware_configuration";

	private static final String TAG = "ConfigurationIoOnData2";
	private final String path;

	private final Properties properties = new Properties();

	/**
	 * Keyed by the exact path string, so two spellings of one file give two instances. It is
	 * touched only inside the class-locked getInstance.
	 */
	private static final HashMap<String, Data2ConfigurationIo> instances = new HashMap<String, Data2ConfigurationIo>();

	public final static synchronized Data2ConfigurationIo getInstance(String path) {
		Data2ConfigurationIo result = instances.get(path);
		if (result == null) {
			result = new Data2ConfigurationIo(path);
			instances.put(path, result);
		}
		return result;

	}

	/**
	 * Creates the file and any missing directories first, so a fresh device loads an empty table.
	 * Any failure is printed and leaves the table empty instead of reaching the caller.
	 */
	private void load() {
		try {
			FileUtil.ensureFile(new File(path));
			final InputStream inStream = new BufferedInputStream(new FileInputStream(path));
			try {
				properties.load(inStream);
			} finally {
				inStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relies on the lock taken by writeShort. Opening the stream truncates the file, so store must
	 * write back the whole table, not just the changed key.
	 */
	private void saveShort(int key, Short value) throws IOException {
		if (properties == null)
			throw new IllegalStateException("props not init");
		FileUtil.ensureFile(new File(path));
		OutputStream output = new FileOutputStream(path);
		try {
			properties.setProperty("ShortOf" + key, String.valueOf(value));
			properties.store(output, null);
		} finally {
			output.close();
		}
		reload();
	}

	private synchronized void saveProperty(String key, String value) throws IOException {
		if (properties == null)
			throw new IllegalStateException("props not init");
		FileUtil.ensureFile(new File(path));
		OutputStream output = new FileOutputStream(path);
		try {
			properties.setProperty(key, value);
			properties.store(output, null);
		} finally {
			output.close();
		}
		reload();
	}

	/**
	 * For key 3 this looks up "ShortOf3". Missing or empty text gives null, and text that is not a
	 * short makes Short.valueOf throw NumberFormatException.
	 */
	public synchronized Short readShort(int key) {
		String value = properties.getProperty("ShortOf" + key);
		if (value == null || value.length() == 0)
			return null;
		else
			return Short.valueOf(value);
	}

	/**
	 * Clearing first drops keys that were removed from the file since the last load.
	 */
	public synchronized void reload() {
		properties.clear();
		load();
	}

	public synchronized void writeShort(int key, Short value) throws IOException {
		saveShort(key, value);
	}

	/**
	 * The typed writers are not synchronized themselves; saveProperty holds the instance lock for
	 * the whole write and reload.
	 */
	public void writeDouble(String key, Double value) throws IOException {
		saveProperty("DoubleOf" + key, String.valueOf(value));
	}

	public void writeFloat(String key, Float value) throws IOException {
		saveProperty("FloatOf" + key, String.valueOf(value));
	}

	public void writeInteger(String key, Integer value) throws IOException {
		saveProperty("IntegerOf" + key, String.valueOf(value));
	}

	/**
	 * Unlike the numeric writers, the value is stored as given, with no String.valueOf conversion.
	 */
	public void writeString(String key, String value) throws IOException {
		saveProperty("StringOf" + key, value);
	}

	/**
	 * Returns the raw text or null. An empty string comes back as is, where the numeric readers
	 * would return null.
	 */
	public synchronized String readString(String key) {
		String value = properties.getProperty("StringOf" + key);
		return value;
	}

	public synchronized Integer readInteger(String key) {
		String value = properties.getProperty(String.valueOf("IntegerOf" + key));
		if (value == null || value.length() == 0)
			return null;
		else
			return Integer.valueOf(value);
	}

	public synchronized Float readFloat(String key) {
		String value = properties.getProperty("FloatOf" + key);
		if (value == null || value.length() == 0)
			return null;
		else
			return Float.valueOf(value);
	}

	public synchronized Double readDouble(String key) {
		String value = properties.getProperty("DoubleOf" + key);
		if (value == null || value.length() == 0)
			return null;
		else
			return Double.valueOf(value);
	}

}
