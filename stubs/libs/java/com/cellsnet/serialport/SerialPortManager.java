// Stand-in for the cellsnet serial-port manager with the U8 UHF module behind it (vendor jar, not
// served by any registry). It answers the stand-in Commands frames from the tags of
// stubs.uhf.UhfField, a little later on its own thread as a port would.
package com.cellsnet.serialport;

import com.cellsnet.rfid.parser.PacketParser;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.uhf.UhfField;

/**
 * Splits each sent frame at '|' and, by its first part, queues a text reply on one shared daemon
 * thread, delivered about 20 ms later only if the port is still open and a parser is set.
 * READMULTI replies once per tag, while READ and WRITE act on UhfField.strongest(), counting each
 * word offset as four hex characters.
 */
public class SerialPortManager {
    private static final ExecutorService PORT = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "u8-port");
        t.setDaemon(true);
        return t;
    });
    private PacketParser parser;
    private volatile boolean open;

    public SerialPortManager() {
    }

    public boolean openSerialPort(File device, int baud) {
        open = true;
        return true;
    }

    public void closeSerialPort() {
        open = false;
    }

    public void setOnSerialPortDataReceivedListener(PacketParser parser) {
        this.parser = parser;
    }

    private static String spaced(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    private void reply(String text) {
        PORT.execute(() -> {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            PacketParser p = parser;
            if (open && p != null) {
                p.onDataReceived(text.getBytes());
            }
        });
    }

    public void sendBytes(byte[] frame) {
        if (!open) {
            return;
        }
        String[] cmd = new String(frame).split("\\|");
        switch (cmd[0]) {
            case "FIRMWARE":
                reply("firmware_version=[01 00]");
                break;
            case "READMULTI":
                for (UhfField.Tag t : UhfField.tags()) {
                    reply("EPC=[" + spaced(t.epc) + "], PC=[" + String.format("%02X 00", (t.epc.length() / 4) << 3)
                            + "], RSSI=[" + String.format("%02X", (t.rssi + 256) & 0xFF) + "], CRC=[00 00]");
                }
                break;
            case "STOPREAD":
                reply("stop_read_result_code=[00]");
                break;
            case "WRITE": {
                UhfField.Tag t = UhfField.strongest();
                boolean ok = t != null && (!"1".equals(cmd[1]) || !"2".equals(cmd[2]) || cmd.length < 4
                        || UhfField.writeEpc(t.tid, cmd[3]));
                reply("write_data_result_code=[" + (ok && cmd.length > 3 ? "00" : "10") + "]");
                break;
            }
            case "READ": {
                UhfField.Tag t = UhfField.strongest();
                String bank = t == null ? null : "2".equals(cmd[1]) ? t.tid : "1".equals(cmd[1]) ? "00000000" + t.epc : null;
                int from = Integer.parseInt(cmd[2]) * 4;
                int to = from + Integer.parseInt(cmd[3]) * 4;
                reply(bank != null && to <= bank.length() ? "DATA=[" + spaced(bank.substring(from, to)) + "]" : "read_result_code=[09]");
                break;
            }
            case "SETPOW":
                reply("set_pow_result_code=[00]");
                break;
            case "GETPOW":
                reply("pow=[0A 28]");
                break;
            case "GETQUERY":
                reply("para=[11 20]");
                break;
            default:
                reply(cmd[0].toLowerCase() + "_result_code=[00]");
        }
    }
}
