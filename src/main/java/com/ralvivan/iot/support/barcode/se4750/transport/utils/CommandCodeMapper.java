package com.ralvivan.iot.support.barcode.se4750.transport.utils;

/**
 * Maps a request command code to the code of its reply and back. A reply carries the code of the
 * request it answers (1 to 43, see LocalClientControl.CommandCode); codes 100 to 109 are events
 * the server pushes without a request and never pass through here.
 */
public final class CommandCodeMapper {
    private CommandCodeMapper() {
    }

    public static int toResponseCode(int requestCmd) {
        return requestCmd;
    }

    public static int toRequestCmd(int responseCode) {
        return responseCode;
    }
}
