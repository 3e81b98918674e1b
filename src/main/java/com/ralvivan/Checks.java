/*
 * Static checks that throw when a condition is false. check, checkState and ensure throw
 * IllegalStateException, while require throws IllegalArgumentException, each carrying the message
 * when one is given.
 */
package com.ralvivan;

/**
 * Condition checks of the SDK: a false condition throws at once. Check, StateChecker and
 * Preconditions are other names of these checks.
 */
public class Checks {
    /**
     * The constructor is package-private, so subclasses in this package can extend the class but
     * code outside it cannot create one.
     */
    Checks() {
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

    /**
     * checkState and ensure only forward to check, so they throw the same exception type.
     */
    public static void checkState(boolean condition) {
        check(condition);
    }

    public static void checkState(boolean condition, String message) {
        check(condition, message);
    }

    public static void ensure(boolean condition) {
        check(condition);
    }

    public static void ensure(boolean condition, String message) {
        check(condition, message);
    }

    public static void require(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
