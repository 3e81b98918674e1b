package com.ralvivan.obfuscation;

/**
 * Marker interfaces naming classes that a shrinker must keep as they are.
 */
public final class KeepMarkerInterfaces {
    private KeepMarkerInterfaces() {
    }

    /** Keep this class and its members under their names. */
    public interface KeepJustThisClass {
    }
}
