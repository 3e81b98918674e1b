package com.ralvivan;

public enum GpioPin implements SystemNetControl.PathSource {
    encrypt_on("", "encrypt_ctrl/encrypt_on"),
    bb_ctrl_on("", ""), gpio_bb2("", ""), gpio_bb3("", ""),
    switch_vbat("", "bb_ctrl/switch_vbat"),
    rfid_on("", "rfid_ctrl/rfid_on"),
    bb_5v_on("", "/d/debug_control/bb_5v_on");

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


}
