package com.ralvivan.iot.support.barcode.se4750.transport.client;

import com.ralvivan.obfuscation.KeepMarkerInterfaces;

/**
 * A command the SE4750 service answered with an error; the cause is the Throwable it sent.
 */
public class BarcodeException extends Exception implements KeepMarkerInterfaces.KeepJustThisClass {
    public BarcodeException(Throwable throwable) {
        super(throwable == null ? null : throwable.getMessage(), throwable);
    }
}
