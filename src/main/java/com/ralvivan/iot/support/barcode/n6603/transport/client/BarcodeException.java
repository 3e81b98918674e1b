/*
 * Checked exception that carries the decoder library's ResultID with a message, or wraps another
 * Throwable as its cause.
 */
package com.ralvivan.iot.support.barcode.n6603.transport.client;

import com.hsm.barcode.HoneywellN6603;
import com.ralvivan.obfuscation.KeepMarkerInterfaces;

public class BarcodeException extends Exception implements KeepMarkerInterfaces.KeepJustThisClass {
    private HoneywellN6603.DecoderException.ResultID resultID;

    public BarcodeException(HoneywellN6603.DecoderException.ResultID resultID, String s) {
        super(s);
        this.resultID = resultID;
    }

    /**
     * Leaves resultID null, so getResultID returns null for wrapped causes.
     */
    public BarcodeException(Throwable throwable) {
        super(throwable);
    }

    public HoneywellN6603.DecoderException.ResultID getResultID() {
        return resultID;
    }
}
