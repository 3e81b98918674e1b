/*
 * Names the control files of GPIO-style power pins. Each constant opens a PowerControlFile for its
 * path and turns the pin on or off by writing true or false to that file. setHigh, setLow, enable
 * and disable are aliases of turnOn and turnOff.
 */
package com.ralvivan;

public enum GpioPin implements SystemNetControl.PathSource {
    encrypt_on("", "encrypt_ctrl/encrypt_on"),
    bb_ctrl_on("", ""), gpio_bb2("", ""), gpio_bb3("", ""),
    switch_vbat("", "bb_ctrl/switch_vbat"),
    rfid_on("", "rfid_ctrl/rfid_on"),
    bb_5v_on("", "/d/debug_control/bb_5v_on"),
    uartscanner_on("", "uartscanner_ctrl/uartscanner_on"),
    uartscanner_trig("", "uartscanner_ctrl/uartscanner_trig"),
    cgp_on("", "cgp_ctrl/cgp_on"),
    cgp_switch_vbat("", "cgp_ctrl/cgp_switch_vbat"),
    cgp_uart_switch("", "cgp_ctrl/cgp_uart_switch"),
    cgp_vbus_5v("", "cgp_ctrl/cgp_vbus_5v");

    private final String path;
    private final SystemNetControl.PathSource.PowerControlFile pinControl;
    private static final String EMPTY_TAG = "";

    private GpioPin(String label, String path) {
        this.path = path;
        this.pinControl = SystemNetControl.PathSource.PowerControlFile.open(label, path);
    }

    @Override
	public String getPath() {
        return pinControl.getPath();
    }

    public String getPath2() {
        return path;
    }

    public void turnOn() {
        pinControl.writeState(true);
    }

    public void turnOff() {
        pinControl.writeState(false);
    }

    /** Names the barcode and LF handles use: high/enable write 1, low/disable write 0. */
    public void setHigh() {
        turnOn();
    }

    public void setLow() {
        turnOff();
    }

    public void enable() {
        turnOn();
    }

    public void disable() {
        turnOff();
    }
}
