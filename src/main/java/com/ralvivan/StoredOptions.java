/*
 * A Choice maps the short stored under its key in the PATH_DATA2 store to a position in its
 * candidate array. The order of that array is therefore part of the stored format: reordering
 * candidates changes what existing stored values mean.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stored choices among fixed candidates, kept in the common hardware configuration store as the
 * index of the chosen candidate under a numeric key.
 */
final class StoredOptions {
    private StoredOptions() {
    }

    static final class Choice<T> {
        private final Integer key;
        private final T defaultValue;
        private final T[] candidates;

        private Choice(Integer key, T defaultValue, T[] candidates) {
            this.key = key;
            this.defaultValue = defaultValue;
            // The copy keeps later changes to the caller's array from shifting the stored indexes.
            this.candidates = candidates.clone();
        }

        /** A null key makes a fixed choice: always the default, not configurable. */
        static <T> Choice<T> of(Integer key, T defaultValue, T[] candidates) {
            if (candidates == null) {
                throw new IllegalArgumentException();
            }
            return new Choice<T>(key, defaultValue, candidates);
        }

        private Data2ConfigurationIo storage() {
            return Data2ConfigurationIo.getInstance(Data2ConfigurationIo.PATH_DATA2);
        }

        synchronized T get() {
            if (key == null) {
                return defaultValue;
            }
            Short index = storage().readShort(key);
            // A negative or too-large index falls back to the default. With 3 candidates, a stored
            // 5 gives the default.
            if (index == null || index < 0 || index >= candidates.length) {
                return defaultValue;
            }
            return candidates[index];
        }

        synchronized void set(T value) throws IOException {
            if (!isConfigurable()) {
                throw new UnsupportedOperationException();
            }
            // Matching uses equals, and the first equal candidate wins. A value not among the
            // candidates is rejected below.
            int index = Arrays.asList(candidates).indexOf(value);
            if (index < 0) {
                throw new IllegalArgumentException();
            }
            storage().writeShort(key, (short) index);
        }

        synchronized boolean isStored() {
            // True for any stored short, even an out-of-range one for which get still returns the
            // default.
            return key != null && storage().readShort(key) != null;
        }

        boolean isConfigurable() {
            // An empty candidate list makes even a keyed choice read-only.
            return key != null && candidates.length > 0;
        }

        synchronized void reset() {
            storage().reload();
        }

        Set<T> getCandidates() {
            // Keeps candidate order and drops duplicates.
            return Collections.unmodifiableSet(new LinkedHashSet<T>(Arrays.asList(candidates)));
        }
    }
}
