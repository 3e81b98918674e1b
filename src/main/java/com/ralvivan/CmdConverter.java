package com.ralvivan;

/**
 * Reply codes of the N6603 barcode service: a reply carries the code of the request it answers,
 * as the decode reply (46) that the service sends from its own thread.
 */
public final class CmdConverter {
    private CmdConverter() {
    }

    public static int toResponseCmd(int requestCmd) {
        return requestCmd;
    }
}
