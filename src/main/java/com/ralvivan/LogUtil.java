package com.ralvivan;

/**
 * Debug log used by UhfModule: DebugLog2 under another name.
 */
public final class LogUtil extends DebugLog2 {
    private LogUtil() {
    }
}
