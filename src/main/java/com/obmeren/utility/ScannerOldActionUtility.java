/*
 * Single shared sender whose broadcasts use the SCANNER_SETTING action.
 */
package com.obmeren.utility;

/**
 * Scan-service settings as the service before Android 9 takes them.
 */
public class ScannerOldActionUtility extends ScannerActionUtility {
    private static ScannerOldActionUtility instance;

    private ScannerOldActionUtility() {
        super("android.intent.action.SCANNER_SETTING");
    }

    /**
     * Synchronized lazy creation gives every caller the same instance.
     */
    public static synchronized ScannerOldActionUtility getInstance() {
        if (instance == null) {
            instance = new ScannerOldActionUtility();
        }
        return instance;
    }
}
