package com.ralvivan;

/**
 * Condition checks (older name): a false condition throws IllegalStateException.
 */
public final class Check {
    private Check() {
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

    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
