package com.ralvivan;

enum TtyPort {


    ttyMSM0(""), ttyMSM1(""),
    ttyMSM2_Jecket(""), ttyXRM0_Rfid("");

    private final String path;

    private TtyPort(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

}
