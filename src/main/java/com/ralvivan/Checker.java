package com.ralvivan;

/**
 * Argument and state checks of the UHF reader API.
 */
public final class Checker {
    private Checker() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
