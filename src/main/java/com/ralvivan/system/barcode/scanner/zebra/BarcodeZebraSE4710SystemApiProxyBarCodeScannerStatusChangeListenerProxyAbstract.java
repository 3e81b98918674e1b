package com.ralvivan.system.barcode.scanner.zebra;

import android.hardware.scanner.ScannerManager;

/**
 * The form in which the SDK registers a status listener with the ROM's scanner service.
 */
abstract class BarcodeZebraSE4710SystemApiProxyBarCodeScannerStatusChangeListenerProxyAbstract
        implements ScannerManager.StatusChangeListener {
    @Override
    public abstract void onStatusChangeListener(int statusValue, byte[] dataCompatibleWithOriginal);
}
