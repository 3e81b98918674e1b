package com.ralvivan;

/**
 * State checks of the customer UHF facades.
 */
public final class StateChecker {
    private StateChecker() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
