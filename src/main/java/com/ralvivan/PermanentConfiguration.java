/*
 * Defines the enum-valued configuration API and the factories that pick its storage. A
 * configuration stores its value either in the GPS partition's key table or in a properties file,
 * chosen by path or by device model. Enums supply the stored number through ConfigId.getId.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

public class PermanentConfiguration {
	private static final String TAG = "PermanentConfiguration";

	public static abstract class Configuration<T extends Enum<T> & Configuration.ConfigId> {

		/**
		 * The id is the number that gets stored, so it must fit a short and be unique within one
		 * configuration.
		 */
		public static interface ConfigId {
			public int getId();

		}

		public static final <T extends Enum<T> & ConfigId> Configuration<T> forGpsProperty(Integer configuration, T defaultValue,
				@SuppressWarnings("unchecked") T... valueArray) {
			return new GpsPropertyEnumConfiguration<T>(configuration, defaultValue, valueArray);
		}

		public static final <T extends Enum<T> & ConfigId> Configuration<T> forStorage(String path, Integer configuration, T defaultValue,
				@SuppressWarnings("unchecked") T... valueArray) {
			return new Data2EnumConfiguration<T>(path, configuration, defaultValue, valueArray);
		}

		/**
		 * S917Os90 uses the media path, and every other model uses the data2 path.
		 */
		public static final <T extends Enum<T> & ConfigId> Configuration<T> forDefaultStorage(Integer configuration, T defaultValue,
				@SuppressWarnings("unchecked") T... valueArray) {
			final String path = DeviceInfo2.getInstance().getDeviceModel() != DeviceInfo2.DeviceModel.S917Os90
					? Data2ConfigurationIo.PATH_DATA2
					: Data2ConfigurationIo.PATH_MEDIA;
			return forStorage(path, configuration, defaultValue, valueArray);
		}

		public abstract T get();

		/**
		 * In both implementations this throws UnsupportedOperationException when isSupported is
		 * false, and IllegalArgumentException for null or for values outside getValidValues.
		 */
		public abstract void set(T config) throws IOException;

		public abstract boolean isSupported();

		/**
		 * In both implementations this rereads the backing storage rather than deleting anything.
		 */
		public abstract void clear();

		/**
		 * DON'T MODIFY THE RETURN SET
		 */
		public abstract Set<T> getValidValues();

	}

}
