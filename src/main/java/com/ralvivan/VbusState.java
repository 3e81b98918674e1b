/*
 * Reads and writes the Vbus power node, with "1" for On and "0" for Off; reading trims the text
 * and throws IllegalStateException for anything else.
 */
package com.ralvivan;

import java.io.IOException;

/**
 * Vbus供电状态的切换
 */

enum VbusState {
    Off("0"),
    On("1");

    private final String value;

    VbusState(String value) {
        this.value = value;
    }

    static VbusState getVbusState() throws IOException {
        final String result = PinFile.readPinFile(UsbControlNode.vbus_en.getPath()).trim();
        if (On.value.equals(result)) {
            return On;
        } else if (Off.value.equals(result)) {
            return Off;
        } else {
            throw new IllegalStateException("usb vbusEn unknown content:" + result);
        }
    }

    static void setVbusState(VbusState state) throws IOException {
        // Writing is allowed only in Manual mode, so callers must set the mode first; otherwise
        // IllegalStateException is thrown and nothing is written.
        if (UsbModeState.getMode() != UsbModeState.Manual) {
            throw new IllegalStateException("usb mode must be manual mode");
        } else {
            PinFile.writePinFile(UsbControlNode.vbus_en.getPath(), state.value);
        }
    }
}
