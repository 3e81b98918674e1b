/*
 * Adapts an enum-typed configuration to a short stored in a properties file. set writes the chosen
 * constant's id under the configuration number, and get maps the stored id back to the constant.
 * The constructor validates the allowed constants once and builds the id lookup and the read-only
 * valid set, which the read and write paths both check against. A null configuration number marks
 * the configuration as unsupported: get then returns the default and set refuses.
 */
package com.ralvivan;

import com.ralvivan.PermanentConfiguration.Configuration;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

final class Data2EnumConfiguration<T extends Enum<T> & Configuration.ConfigId> extends Configuration<T> {
	/**
	 * A null configuration must come with no values, and a non-null one with at least one. Each
	 * value must be non-null and distinct, have a distinct id and fit a short, or
	 * IllegalArgumentException is thrown.
	 */
	public Data2EnumConfiguration(String path, Integer configuration, T defaultValue, @SuppressWarnings("unchecked") T... valueArray) {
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
		// Instances on the same path share this object, and with it the table and the lock.
		this.storage = Data2ConfigurationIo.getInstance(path);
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

				// Example: id 32767 gives 0 and id -5 gives 0x1ffff, so both are accepted. Id
				// 40000 gives 1 and is rejected, because the short cast in writeValue would change
				// it.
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

	private static final String TAG = "ConfigurationAsEnumOnData2";
	private final Data2ConfigurationIo storage;
	private final HashMap<Integer, T> idToValue = new HashMap<Integer, T>();

	/**
	 * A stored id with no matching constant is treated as corruption and throws, instead of
	 * falling back to the default.
	 */
	private T readValue(int configId) {
		Short value = storage.readShort(configId);
		if (value == null)
			return null;
		@SuppressWarnings("unchecked")
		T result = idToValue.get(value.intValue());
		if (result == null)
			throw new IllegalStateException("unkown configuration");
		return result;
	}

	/**
	 * The short cast loses no bits here, because the constructor checked the range of every id.
	 */
	private void writeValue(int configId, T value) throws IOException {
		if (value == null)
			throw new IllegalArgumentException();
		if (!this.validValues.contains(value))
			throw new IllegalArgumentException();
		storage.writeShort(configId, Short.valueOf((short) value.getId()));
	}

	private final T[] valueArray;
	private final T defaultValue;
	private final Integer configId;
	private final Set<T> validValues;

	/**
	 * Falls back to defaultValue, which the constructor never validates, so it may be null or
	 * outside the valid set.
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
		// Rereads the shared file without deleting anything stored. It only refreshes the table
		// that every configuration on this path reads.
		storage.reload();
	}

	@Override
	public Set<T> getValidValues() {
		return validValues;
	}

}
