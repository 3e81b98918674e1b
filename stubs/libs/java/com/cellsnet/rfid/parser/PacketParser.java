// Stand-in for the cellsnet U8 UHF module SDK packet assembler (vendor jar, not served by any
// registry): passes each reply packet of the stand-in SerialPortManager to its listener.
package com.cellsnet.rfid.parser;

public class PacketParser {
    public interface OnPacketParseListener {
        void onPacketReceived(byte[] packet);
    }

    private final OnPacketParseListener listener;

    public PacketParser(OnPacketParseListener listener) {
        this.listener = listener;
    }

    public void reset() {
    }

    /** Called by the port with the bytes received. */
    public void onDataReceived(byte[] data) {
        listener.onPacketReceived(data);
    }
}
