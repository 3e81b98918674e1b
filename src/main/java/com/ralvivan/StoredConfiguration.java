package com.ralvivan;

import java.util.Set;

/**
 * The stored default settings of the SystemCtl-generation handles (DefaultSettings2): a choice
 * among candidates kept in the common hardware configuration store under a numeric key
 * (a Registry entry under these names).
 */
final class StoredConfiguration {
    private StoredConfiguration() {
    }

    static final class Item<T> extends Registry.Entry<T> {
        private Item(StoredOptions.Choice<T> choice) {
            super(choice);
        }

        /** A null key or no candidates make a fixed item: always the default, not settable. */
        static <T> Item<T> create(Integer key, T defaultValue, T[] candidates) {
            return new Item<T>(StoredOptions.Choice.of(key, defaultValue, candidates));
        }

        /** Whether a value is stored (else get returns the default). */
        boolean isSet() {
            return hasValue();
        }

        /** Drops what was read, so the next get reads the store again. */
        void reset() {
            clearValue();
        }

        Set<T> getAvailable() {
            return getValues();
        }
    }
}
