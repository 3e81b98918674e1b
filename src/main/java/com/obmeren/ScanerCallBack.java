/*
 * The one method through which the scanner classes deliver each decoded code, already trimmed and
 * stripped of newlines.
 */
package com.obmeren;

public interface ScanerCallBack {
    void returnScanCode(final String code);
}
