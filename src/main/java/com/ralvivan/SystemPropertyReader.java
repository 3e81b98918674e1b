package com.ralvivan;

/**
 * Reads an Android system property: PropertyReader under another name.
 */
public final class SystemPropertyReader extends PropertyReader {
    private SystemPropertyReader() {
    }
}
