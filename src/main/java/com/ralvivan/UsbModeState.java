/*
 * Reads and writes the USB mode node, where "0" is Auto and "1" is Manual. getMode trims what it
 * reads and throws IllegalStateException for any other text; setMode writes the digit for the
 * given mode.
 */
package com.ralvivan;

import java.io.IOException;

/**
 * Usb模式的切换
 */

enum UsbModeState {
    Auto("0"),
    Manual("1");

    private final String value;

    private UsbModeState(String value) {
        this.value = value;
    }

    static UsbModeState getMode() throws IOException {
        final String result = PinFile.readPinFile(UsbControlNode.mode.getPath()).trim();
        if (Auto.value.equals(result)) {
            return Auto;
        } else if (Manual.value.equals(result)) {
            return Manual;
        } else {
            throw new IllegalStateException("usb mode unknown content:" + result);
        }
    }

    static void setMode(UsbModeState mode) throws IOException {
        PinFile.writePinFile(UsbControlNode.mode.getPath(), mode.value);
    }
}
