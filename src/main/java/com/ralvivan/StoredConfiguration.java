package com.ralvivan;

import java.io.IOException;
import java.util.Set;

/**
 * The stored default settings of the SystemCtl-generation handles (DefaultSettings2): a choice
 * among candidates kept in the common hardware configuration store under a numeric key.
 */
final class StoredConfiguration {
    private StoredConfiguration() {
    }

    static final class Item<T> {
        private final StoredOptions.Choice<T> choice;

        private Item(StoredOptions.Choice<T> choice) {
            this.choice = choice;
        }

        /** A null key or no candidates make a fixed item: always the default, not settable. */
        static <T> Item<T> create(Integer key, T defaultValue, T[] candidates) {
            return new Item<T>(StoredOptions.Choice.of(key, defaultValue, candidates));
        }

        T get() {
            return choice.get();
        }

        void set(T value) throws IOException {
            choice.set(value);
        }

        /** Whether a value is stored (else get returns the default). */
        boolean isSet() {
            return choice.isStored();
        }

        /** Drops what was read, so the next get reads the store again. */
        void reset() {
            choice.reset();
        }

        Set<T> getAvailable() {
            return choice.getCandidates();
        }
    }
}
