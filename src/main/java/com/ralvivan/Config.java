package com.ralvivan;

import java.io.IOException;
import java.util.Set;

/** Settings of the DeviceControl-generation handles. */
final class Config {
    private Config() {
    }

    /** A stored choice among candidates; a fixed one cannot be set. */
    static final class Source<T> {
        private final StoredOptions.Choice<T> choice;

        Source(StoredOptions.Choice<T> choice) {
            this.choice = choice;
        }

        T get() {
            return choice.get();
        }

        void set(T value) throws IOException {
            choice.set(value);
        }

        boolean isFixed() {
            return !choice.isConfigurable();
        }

        Set<T> getAll() {
            return choice.getCandidates();
        }
    }
}
