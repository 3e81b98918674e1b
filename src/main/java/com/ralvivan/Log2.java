package com.ralvivan;

/**
 * Debug log used by FileUtil: DebugLog2 under another name.
 */
public final class Log2 extends DebugLog2 {
    private Log2() {
    }
}
