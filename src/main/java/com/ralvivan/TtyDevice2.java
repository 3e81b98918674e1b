/*
 * Gives fixed serial device paths, one per constant; getPath returns the path given at
 * construction.
 */
package com.ralvivan;

/* 操作的串口 */
enum TtyDevice2 {
    ttysWK0_BarcodeOnly("/dev/ttysWK0"),
    ttysWK1_FingerPrintOnly("/dev/ttysWK1"),
    ttysWK2_Uhf_FarIr("/dev/ttysWK2"),
    ttysWK3_LfOnly("/dev/ttysWK3"),
    ;

    private final String path;

    private TtyDevice2(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
