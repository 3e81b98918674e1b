package com.ralvivan;

/**
 * A NamedConfigItem in the common store (ConfigFileNames.COMMON).
 */
final class DefaultConfigItem<T extends Enum<T> & PermanentConfig.ConfigItem.Coded> extends NamedConfigItem<T> {
    DefaultConfigItem(Integer code, T defaultOption, T... allOptions) {
        super(ConfigFileNames.COMMON, code, defaultOption, allOptions);
    }
}
