package com.ralvivan;

/**
 * Reads an Android system property through PropertyReader; an unknown key or a failure gives "".
 */
public final class SystemProps extends PropertyReader {
    private SystemProps() {
    }

    public static String read(String key) {
        return get(key);
    }
}
