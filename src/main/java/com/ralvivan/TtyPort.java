/*
 * Maps each serial port constant to its /dev node path; the LF, UHF and SAM card handles all use
 * ttyMSM2_Jecket.
 */
package com.ralvivan;

enum TtyPort {


    ttyMSM0("/dev/ttyMSM0"), ttyMSM1("/dev/ttyMSM1"),
    ttyMSM2_Jecket("/dev/ttyMSM2"), ttyXRM0_Rfid("/dev/ttyXRM0");

    private final String path;

    private TtyPort(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

}
