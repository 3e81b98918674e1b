/*
 * Defines an abstract setting whose value is one constant of an enum carrying an integer code;
 * reading, writing, reset and the allowed options are left to subclasses, and static factories
 * build the concrete items.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

public class PermanentConfig {
    private static final String TAG = "PermanentConfiguration";

    public static abstract class ConfigItem<T extends Enum<T> & ConfigItem.Coded> {

        public interface Coded {
            int getCode();
        }

        public abstract T getValue();

        public abstract boolean isPersistent();

        public abstract Set<T> getOptions();

        public abstract void setValue(T td) throws IOException;

        public abstract void reset();

        /**
         * create builds an unnamed item and createNamed one tied to a file name; both take an
         * optional code, the default and the allowed options.
         */
        public static final <T extends Enum<T> & Coded> ConfigItem<T> create(
                final Integer code, T defaultOption, T... allOptions) {
            return new DefaultConfigItem<T>(code, defaultOption, allOptions);
        }

        public static final <T extends Enum<T> & Coded> ConfigItem<T> createNamed(
                final String name, final Integer code, T defaultOption, T... allOptions) {
            return new NamedConfigItem<T>(name, code, defaultOption, allOptions);
        }

        /**
         * Chooses the file name from the running product: one product model gets the OS90 name,
         * and every other model gets the common one.
         */
        public static final <T extends Enum<T> & Coded> ConfigItem<T> createForBuild(
                final Integer code, T defaultOption, T... allOptions) {
            final String name = DeviceSdk.getInstance().getProduct() != DeviceSdk.ProductModel.S917Os90 ? ConfigFileNames.COMMON : ConfigFileNames.OS90;
            return createNamed(name, code, defaultOption, allOptions);
        }
    }

}
