package com.ralvivan;

/**
 * Condition checks (older name of Checks): a false condition throws IllegalStateException.
 */
public final class Check extends Checks {
    private Check() {
    }

    public static void isTrue(boolean condition) {
        check(condition);
    }

    public static void isTrue(boolean condition, String message) {
        check(condition, message);
    }
}
