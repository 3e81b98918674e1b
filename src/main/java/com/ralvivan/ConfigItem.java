package com.ralvivan;

/**
 * Stored configuration items of the DeviceSdk peripherals: each option enum carries a numeric code
 * that is what gets stored.
 */
final class ConfigItem {
    private ConfigItem() {
    }

    static final class Entry {
        private Entry() {
        }

        /** An option whose stored form is its code (as PermanentConfig items store it). */
        interface Coded extends PermanentConfig.ConfigItem.Coded {
        }
    }
}
