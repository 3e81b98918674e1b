/*
 * Maps the text of the dcdc_en control node to an On or Off power state. getState reads and trims
 * the node and accepts only "1" or "0", throwing IllegalStateException on anything else; setState
 * writes the matching digit back.
 */
package com.ralvivan;

import java.io.IOException;

/**
 * 系统上电、掉电状态
 */

enum DcdcState {
    On("1"),
    Off("0");

    private static final String TAG = "UsbDcdcEn";

    private final String value;
    private DcdcState(String value) {
        this.value = value;
    }

    /**
     * 读取系统上、掉电状态
     * @return 返回系统上电状态，详情请参考DcdcState value
     * @throws IOException 读取过程异常
     */
    static DcdcState getState() throws IOException {
        // Trimming removes surrounding whitespace, so "1\n" becomes "1" and matches On.
        final String result = PinFile.readPinFile(UsbControlNode.dcdc_en.getPath()).trim();
        if (On.value.equals(result)) {
            DebugLog2.log(TAG, "usb dcdc_en :On");
            return On;
        } else if (Off.value.equals(result)) {
            DebugLog2.log(TAG, "usb dcdc_en :Off");
            return Off;
        } else {
            throw new IllegalStateException("usb dcdc_en unknown content:" + result);
        }
    }

    /**
     * 设置系统上电、掉电状态
     * @param state 参照DcdcState value值
     * @throws IOException 写入过程异常
     */
    static void setState(DcdcState state) throws IOException {
        PinFile.writePinFile(UsbControlNode.dcdc_en.getPath(), state.value);
    }
}
