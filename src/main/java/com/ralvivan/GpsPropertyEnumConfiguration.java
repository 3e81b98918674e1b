/*
 * The same enum-to-short adapter as the data2 variant, but the ids are stored in the GPS
 * partition's key table through the static GpsPropertyConfigurationIo, so every instance shares
 * one cache. The constructor validates the allowed constants and builds an id-to-constant map and
 * a read-only valid set. get translates the stored short back through the map, and set writes the
 * chosen constant's id. A null configuration number makes the configuration unsupported.
 */
package com.ralvivan;

import com.ralvivan.PermanentConfiguration.Configuration;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

final class GpsPropertyEnumConfiguration<T extends Enum<T> & Configuration.ConfigId> extends Configuration<T> {
	/**
	 * Throws IllegalArgumentException unless a null configuration comes with no values, or a
	 * non-null one comes with values that are non-null, unique, have unique ids and lie in short
	 * range.
	 */
	GpsPropertyEnumConfiguration(Integer configuration, T defaultValue, @SuppressWarnings("unchecked") T... valueArray) {
		super();
		if (valueArray == null)
			throw new IllegalArgumentException();
		if (configuration == null && valueArray.length > 0)
			throw new IllegalArgumentException();
		if (configuration != null && valueArray.length == 0)
			throw new IllegalArgumentException();
		this.configId = configuration;
		this.defaultValue = defaultValue;
		this.valueArray = valueArray.clone();

		{
			HashSet<T> irregular = new HashSet<T>();
			for (int i = 0; i < valueArray.length; i++) {

				if (valueArray[i] == null)
					throw new IllegalArgumentException();

				if (irregular.contains(valueArray[i]))
					throw new IllegalArgumentException();
				Configuration.ConfigId config = valueArray[i];

				if (idToValue.containsKey(config.getId()))
					throw new IllegalArgumentException();

				int configKey = config.getId();

				// ids must fit in a short: bits above bit 14 all zero or all one
				int forFlagSign = configKey >> 15 & 0x1ffff;

				// For instance, -32768 shifts to -1, masks to 0x1ffff and passes, while 32768
				// shifts to 1 and fails.
				boolean validSign = forFlagSign == 0;
				validSign = validSign || forFlagSign == 0x1ffff;

				if (!validSign)
					throw new IllegalArgumentException();

				irregular.add(valueArray[i]);
				idToValue.put(configKey, valueArray[i]);

			}
			validValues = Collections.unmodifiableSet(irregular);
		}
	}

	private static final String TAG = "ConfigurationAsEnumOnGpsProperty";
	private final HashMap<Integer, T> idToValue = new HashMap<Integer, T>();

	/**
	 * Reads only the cache, never the partition. An id with no matching constant throws
	 * IllegalStateException.
	 */
	private T readValue(int configId) {
		Short value = GpsPropertyConfigurationIo.get(configId);
		if (value == null)
			return null;
		@SuppressWarnings("unchecked")
		T result = idToValue.get(value.intValue());
		if (result == null)
			throw new IllegalStateException("unkown configuration");
		return result;
	}

	/**
	 * The configuration number becomes the key in the partition table, so it must be 0..255 or the
	 * write throws IllegalArgumentException.
	 */
	private void writeValue(int configId, T value) throws IOException {
		if (value == null)
			throw new IllegalArgumentException();
		if (!this.validValues.contains(value))
			throw new IllegalArgumentException();
		GpsPropertyConfigurationIo.set(configId, Short.valueOf((short) value.getId()));
	}

	private final T[] valueArray;
	private final T defaultValue;
	private final Integer configId;
	private final Set<T> validValues;

	/**
	 * Returns defaultValue when the configuration is unsupported or its key has no entry with a
	 * valid checksum.
	 */
	@Override
	public final T get() {
		if (configId == null) {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, " get: getConfigId()==null,so return ", defaultValue);
			}
			return defaultValue;
		}
		T result = readValue(configId);
		if (result == null) {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, " get: getConfiguration==null:", defaultValue);
			}
			return defaultValue;
		} else {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, " get: getConfiguration:", result);
			}
			return result;
		}
	}

	/**
	 * The cache is reread right after the write, so a following get sees the new value.
	 */
	@Override
	public final void set(T config) throws IOException {
		if (config == null)
			throw new IllegalArgumentException();
		if (!this.isSupported())
			throw new UnsupportedOperationException();
		writeValue(configId.intValue(), config);

		if (DebugLog2.isEnabled()) {
			DebugLog2.log(TAG, config.getClass().getSimpleName() + " set:", config);
		}
	}

	@Override
	public final boolean isSupported() {
		return configId != null;
	}

	@Override
	public final void clear() {
		// Refreshes the class-wide cache, which affects every configuration backed by the
		// partition.
		GpsPropertyConfigurationIo.reload();
	}

	@Override
	public Set<T> getValidValues() {
		return validValues;
	}

}
