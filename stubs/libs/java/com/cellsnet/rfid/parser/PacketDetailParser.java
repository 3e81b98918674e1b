// Stand-in for the cellsnet U8 UHF module SDK packet decoder (vendor jar, not served by any
// registry): the stand-in port already answers in the decoded text form ("EPC=[..], PC=[..], ...").
package com.cellsnet.rfid.parser;

public class PacketDetailParser {

    public PacketDetailParser() {
    }

    public Object parsePacket(byte[] packet) {
        return new String(packet);
    }
}
