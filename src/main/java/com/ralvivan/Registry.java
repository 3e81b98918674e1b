package com.ralvivan;

import java.io.IOException;
import java.util.Set;

/**
 * Stored defaults of the handles (DefaultSettings): a choice among candidates kept in the common
 * hardware configuration store under a numeric key. An entry answers both the handles' names
 * (getValue, setValue ...) and the settings' names (get, set ...); StoredConfiguration.Item is an
 * entry under the names of DefaultSettings2.
 */
final class Registry {
    private Registry() {
    }

    static class Entry<T> {
        private final StoredOptions.Choice<T> choice;

        Entry(StoredOptions.Choice<T> choice) {
            this.choice = choice;
        }

        /** A null key or no candidates make a fixed entry: always the default, not settable. */
        static <T> Entry<T> of(Integer key, T defaultValue, T[] candidates) {
            return new Entry<T>(StoredOptions.Choice.of(key, defaultValue, candidates));
        }

        T getValue() {
            return choice.get();
        }

        void setValue(T value) throws IOException {
            choice.set(value);
        }

        /** Whether a value is stored (else getValue returns the default). */
        boolean hasValue() {
            return choice.isStored();
        }

        /** Drops what was read, so the next getValue reads the store again. */
        void clearValue() {
            choice.reset();
        }

        Set<T> getValues() {
            return choice.getCandidates();
        }

        T get() {
            return getValue();
        }

        void set(T value) throws IOException {
            setValue(value);
        }

        boolean isActive() {
            return hasValue();
        }

        Set<T> getAll() {
            return getValues();
        }
    }
}
