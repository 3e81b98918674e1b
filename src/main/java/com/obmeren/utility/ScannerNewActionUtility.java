/*
 * Single shared sender whose broadcasts use the SCANNER_SETTING_V2 action.
 */
package com.obmeren.utility;

/**
 * Scan-service settings as the service on Android 9 takes them.
 */
public class ScannerNewActionUtility extends ScannerActionUtility {
    private static ScannerNewActionUtility instance;

    private ScannerNewActionUtility() {
        super("android.intent.action.SCANNER_SETTING_V2");
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance.
     */
    public static synchronized ScannerNewActionUtility getInstance() {
        if (instance == null) {
            instance = new ScannerNewActionUtility();
        }
        return instance;
    }
}
