/*
 * Maps each serial port role to the device node path that callers open, read through
 * getDevicePath.
 */
package com.ralvivan;

enum SerialPort2 {

    ttyHSL1("/dev/ttyHSL1"),
    ttyXRM0_FarIr_Lf("/dev/ttyXRM0"),
    ttyXRM1_InfraredThermometer("/dev/ttyXRM1"),

    ttyHSL0_JecketAsUhf("/dev/ttyHSL0"),
    ttyHSL2_Barcode("/dev/ttyHSL2"),
    ttyHSL3_Fb("/dev/ttyHSL3");

    private final String devicePath;  //这个类型串口的路径

    SerialPort2(String devicePath) {
        this.devicePath = devicePath;
    }

    public final String getDevicePath() {
        return devicePath;
    }
}
