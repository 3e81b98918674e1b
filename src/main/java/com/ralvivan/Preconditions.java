package com.ralvivan;

/**
 * State checks of the pin and handle classes.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
