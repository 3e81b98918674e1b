/*
 * Writes "1" for Otg or "0" for Device to the host control node; the state can only be set here,
 * not read back.
 */
package com.ralvivan;

import java.io.IOException;

/**
 * Host设置
 */

enum HostState {
    Otg("1"),
    Device("0");

    private static final String TAG = "UsbHost";
    private final String value;

    HostState(String value) {
        this.value = value;
    }

    static void setHostState(HostState state) throws IOException {
        PinFile.writePinFile(UsbControlNode.host.getPath(), state.value);
    }
}
