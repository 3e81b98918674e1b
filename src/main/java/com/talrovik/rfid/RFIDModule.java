/*
 * Drives a UHF RFID reader over a serial port. Connecting powers the device, opens the UART at
 * 115200 baud and asks for the firmware version. Most commands first set currOP, and the one
 * packet listener installed in U8Connect reads each parsed reply according to that field. Results
 * go into public static fields (strReadData, isWriteSucceed, isSetPowerSucceed, uhfTagInfo,
 * currPower, opStatus), which callers poll after issuing a command. Inventory runs a continuous
 * multi-read plus a background thread that restarts it after a silent second, and both stop when
 * DevicesUtils.isInv goes false. Session and Q changes send a get-query first, so its reply can
 * refresh currSession or currQ before the set-query frame is built from them.
 */
package com.talrovik.rfid;

import android.util.Log;

import com.cellsnet.rfid.cmd.Commands;
import com.cellsnet.rfid.parser.PacketDetailParser;
import com.cellsnet.rfid.parser.PacketParser;
import com.cellsnet.serialport.SerialPortManager;
import com.talrovik.rfid.utils.DevicesUtils;
import com.talrovik.rfid.utils.UHFTagInfo;

import java.io.File;

public class RFIDModule extends BaseModule {
    /**
     * Set true only by the listener, when a reply under CURR_OP_FIREMARE contains
     * "firmware_version". U8Connect resets it, so it reflects the latest connection attempt.
     */
    private boolean isAvailable = false;
    /**
     * The currOP value picks which listener branch parses incoming replies. SET_POWER (5) and
     * GET_POWER (6) are deliberately distinct values, although they are listed out of order.
     */
    private static final int CURR_OP_FIREMARE = 0;
    private static final int CURR_OP_READ = 1;
    private static final int CURR_OP_WRITE = 2;
    private static final int CURR_OP_LOCK = 3;
    private static final int CURR_OP_INVENTORY = 4;
    private static final int CURR_OP_GET_POWER = 6;
    private static final int CURR_OP_SET_POWER = 5;
    private static final int CURR_OP_SET_REGION = 7;
    private static final int CURR_OP_SET_SESSION = 8;
    private static final int CURR_OP_GET_SESSION = 9;
    private static final int CURR_OP_SET_Q = 10;
    private static final int CURR_OP_GET_Q = 11;
    /**
     * Power bounds in whole units. setParameters clamps to them and setPower sends the value times
     * 100, so 20 becomes 2000 on the wire.
     */
    private static final int POWER_MIN = 15;
    private static final int POWER_MAX = 26;

    private PacketParser mPacketParser;
    private PacketDetailParser mPacketDetailParser;
    private SerialPortManager mSerialPortManager;
    /**
     * With -1 no listener branch matches, so replies are parsed and then dropped. Methods set it
     * to -1 to ignore replies to preparatory frames.
     */
    private int currOP = -1;
    /**
     * Cached from the last "para=[" reply and -1 until one is parsed. setParameters feeds them
     * back into set-query frames.
     */
    private int currSession = -1;
    private int currQ = -1;
    private int currLockType = -1;
    private DevicesUtils mDevicesUtils;
    public static Boolean issingleScan = false;
    public static Boolean isSetPowerSucceed = false;
    public static String strReadData = "";
    public static Boolean isWriteSucceed = false;
    public static UHFTagInfo uhfTagInfo = new UHFTagInfo();
    /** The power of the last get-power reply, or -1 before any. */
    public static int currPower = -1;
    /**
     * The watchdog thread sets this true before each one-second sleep, and the listener clears it
     * on every complete tag reply. It stays true only when no tag arrived during that second.
     */
    private boolean canRestart = false;
    /**
     * After its initial 0, this class only ever assigns 1, on read, write, inventory and set-power
     * replies.
     */
    public static int opStatus = 0;
    /**
     * Clears currOP so the reply is ignored, then sends 2600, which is POWER_MAX times 100.
     */
    private Runnable setPowerRunnable = new Runnable() {
        @Override
        public void run() {
            currOP = -1;
            sendPacket(Commands.buildSetPaPowerFrame(2600));
        }
    };

    public RFIDModule() {
        mDevicesUtils = DevicesUtils.getInstance();
    }

    /**
     * Banks 0 to 3 map to the same byte value, and any other value falls back to 0x01, so 7
     * becomes 0x01.
     */
    private byte bankConvert(int memBank) {
        byte bank = 0;
        switch (memBank) {
            case 0:
                bank = 0x00;
                break;
            case 1:
                bank = 0x01;
                break;
            case 2:
                bank = 0x02;
                break;
            case 3:
                bank = 0x03;
                break;
            default:
                bank = 0x01;
                break;
        }
        return bank;
    }

    /**
     * Picks a hex lock code by bank and lock mode and parses it as hex, so bank 2 with setLock 0
     * gives "008020", which is 32800. Banks 3 and 4 share codes, and an unknown bank always gives
     * "008000". For banks 0, 2, 3 and 4, a setLock other than 0, 1 or 2 leaves lockCode null, and
     * parseInt then throws NumberFormatException.
     */
    private int getLockCode(int maskBank, int setLock) {
        String lockCode = null;
        switch (maskBank) {
            case 0:
                if (setLock == 1) {
                    lockCode = "000800";
                } else if (setLock == 0) {
                    lockCode = "000802";
                } else if (setLock == 2) {
                    lockCode = "000C03";
                }
                break;
            case 2:
                if (setLock == 1) {
                    lockCode = "008000";
                } else if (setLock == 0) {
                    lockCode = "008020";
                } else if (setLock == 2) {
                    lockCode = "00C030";
                }
                break;
            case 3:
            case 4:
                if (setLock == 1) {
                    lockCode = "0A0000";
                } else if (setLock == 0) {
                    lockCode = "0A0280";
                } else if (setLock == 2) {
                    lockCode = "0F03C0";
                }
                break;
            default:
                lockCode = "008000";
                break;
        }
        return Integer.parseInt(lockCode, 16);
    }

    @Override
    public String getModuleName() {
        return "U8Module";
    }

    /**
     * Powers the device before checking that the UART file exists, and returns false if it is
     * missing. It returns true once the port opens and the firmware request is sent, before any
     * reply, so isAvailable is only updated later by the listener.
     */
    public boolean U8Connect() {
        currOP = CURR_OP_FIREMARE;
        isAvailable = false;
        mDevicesUtils.setPower(true);

        final File uartFile = new File(mDevicesUtils.getUart());
        if (!uartFile.exists()) {
            return false;
        }
        mSerialPortManager = new SerialPortManager();
        mPacketDetailParser = new PacketDetailParser();
        // Each non-null packet is turned into a text form by the detail parser, and fields are
        // pulled out with string splits on labels like "EPC=[". Any parse exception is printed and
        // swallowed, so a malformed reply leaves the published fields unchanged.
        mPacketParser = new PacketParser(new PacketParser.OnPacketParseListener() {
            @Override
            public void onPacketReceived(byte[] packet) {
                if (packet == null) {
                    return;
                }
                try {
                    String reply = mPacketDetailParser.parsePacket(packet).toString();
                    // Resetting after each reply keeps the next packet's bytes from joining onto
                    // this one.
                    mPacketParser.reset();
                    if (currOP == CURR_OP_FIREMARE) {
                        if (reply.contains("firmware_version")) {
                            isAvailable = true;
                        }
                    } else if (currOP == CURR_OP_READ) {
                        opStatus = 1;
                        if (reply.contains("DATA=[")) {
                            // Takes the text between "DATA=[" and the next "]" and strips spaces,
                            // so "DATA=[12 34 AB]" becomes "1234AB".
                            strReadData = reply.split("DATA=\\[")[1].split("]")[0].replace(" ", "");
                        }
                    } else if (currOP == CURR_OP_WRITE) {
                        opStatus = 1;
                        isWriteSucceed = reply.contains("write_data_result_code=[00]") ? true : false;
                    } else if (currOP == CURR_OP_LOCK) {
                        reply.contains("kill_result_code=[00]");
                    } else if (currOP == CURR_OP_INVENTORY) {
                        opStatus = 1;
                        android.util.Log.d("INVENTORY_U8", reply);
                        // A tag is handled only while inventory is active and the reply carries
                        // all four of EPC, PC, RSSI and CRC; partial replies are ignored.
                        if (DevicesUtils.isInv && reply.contains("EPC=[") && reply.contains("CRC=[") && reply.contains("RSSI=[") && reply.contains("PC=[")) {
                            DataUtils.hexStrToByte(reply.split("EPC=\\[")[1].split("],")[0].replace(" ", ""));
                            DataUtils.hexStrToByte(reply.split("], PC=\\[")[1].split("]")[0].replace(" ", ""));
                            String strRSSI = reply.split("RSSI=\\[")[1].split("]")[0].replace(" ", "");
                            // RSSI is one hex byte taken as signed by subtracting 256, so "C4"
                            // gives 196 − 256 = −60.
                            int rssi = Integer.parseInt(strRSSI, 16) - 256;
                            // Tells the watchdog a tag arrived, so it will not restart the read
                            // this second.
                            canRestart = false;
                            String strEPCID = reply.split("EPC=\\[")[1].split("],")[0].replace(" ", "");
                            android.util.Log.d("INVENTORY_U8", "strEPCID " + strEPCID);
                            String strTid = "";
                            // The shared uhfTagInfo holds only the latest tag, with an empty TID,
                            // and is updated only when the EPC text is non-empty.
                            if (!strEPCID.equals("")) {
                                uhfTagInfo.setTid(strTid);
                                uhfTagInfo.setEpcID(strEPCID);
                                uhfTagInfo.setOptimizedRSSI(rssi);
                                android.util.Log.d("INVENTORY_U8", "uhfTagInfo " + uhfTagInfo.epcID);
                            }
                            // In single-scan mode, the first complete tag reply stops inventory,
                            // even one whose EPC was empty.
                            if (issingleScan) {
                                inventoryTagStop();
                            }
                        }
                    } else if (currOP == CURR_OP_SET_POWER) {
                        opStatus = 1;
                        // Only replies carrying set_pow_result_code change the flag. Other replies
                        // under SET_POWER, such as the one to the query frame setPower sends,
                        // leave it as it was.
                        if (reply.contains("set_pow_result_code=[00]")) {
                            isSetPowerSucceed = true;
                        } else if (reply.contains("set_pow_result_code=")) {
                            isSetPowerSucceed = false;
                        }
                    } else if (currOP == CURR_OP_GET_POWER) {
                        if (reply.contains("pow=[")) {
                            // The power comes back in hex hundredths, so "0A 28" is 0x0A28 = 2600,
                            // which gives 26.
                            currPower = Integer.parseInt(reply.split("pow=\\[")[1].split("]")[0].replace(" ", ""), 16) / 100;
                        }
                    } else if (currOP == CURR_OP_SET_REGION) {
                        if (reply.contains("set_region_result_code=[00]")) {

                        } else if (reply.contains("stop_read_result_code=[00]")) {

                        }
                    } else if (currOP == CURR_OP_SET_SESSION) {
                        if (reply.contains("para=[")) {
                            byte[] queryParams = DataUtils.hexStrToByte(reply.split("para=\\[")[1].split("]")[0].replace(" ", ""));
                            // In the para bytes, the low two bits of the first byte are the
                            // session and the second byte shifted right by 3 is Q. For "01 40"
                            // that is session 1 and Q 0x40 >> 3 = 8.
                            currSession = queryParams[0] & 0x03;
                            currQ = queryParams[1] >> 3;
                        } else if (reply.contains("set_q_result_code=[00]")) {

                        } else if (reply.contains("stop_read_result_code=[00]")) {

                        }
                    } else if (currOP == CURR_OP_GET_SESSION) {
                        if (reply.contains("para=[")) {
                            byte[] queryParams = DataUtils.hexStrToByte(reply.split("para=\\[")[1].split("]")[0].replace(" ", ""));
                            currSession = queryParams[0] & 0x03;
                            currQ = queryParams[1] >> 3;
                        }
                    } else if (currOP == CURR_OP_SET_Q) {
                        android.util.Log.e("u8-log", reply);
                        if (reply.contains("para=[")) {
                            byte[] queryParams = DataUtils.hexStrToByte(reply.split("para=\\[")[1].split("]")[0].replace(" ", ""));
                            currSession = queryParams[0] & 0x03;
                            currQ = queryParams[1] >> 3;
                        } else if (reply.contains("set_q_result_code=[00]")) {

                        } else if (reply.contains("stop_read_result_code=[00]")) {

                        }
                    } else if (currOP == CURR_OP_GET_Q) {
                        if (reply.contains("para=[")) {
                            byte[] queryParams = DataUtils.hexStrToByte(reply.split("para=\\[")[1].split("]")[0].replace(" ", ""));
                            currSession = queryParams[0] & 0x03;
                            currQ = queryParams[1] >> 3;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cleared before the listener is attached so stale bytes cannot start the first packet.
        mPacketParser.reset();
        mSerialPortManager.setOnSerialPortDataReceivedListener(mPacketParser);

        // The firmware request goes out right away, and its reply is judged under
        // CURR_OP_FIREMARE.
        if (mSerialPortManager.openSerialPort(uartFile, 115200)) {
            sendPacket(Commands.buildGetFirmwareVersionFrame());
            return true;
        }
        return false;
    }

    /**
     * Every step checks for null, so this can run when nothing is connected. Clearing isInv makes
     * a running inventory watchdog exit, and power is switched off last.
     */
    public void U8Disconnect() {
        if (mSerialPortManager != null) {
            mSerialPortManager.closeSerialPort();
        }
        if (mPacketParser != null) {
            mPacketParser.reset();
        }
        mPacketDetailParser = null;
        mSerialPortManager = null;
        mPacketParser = null;
        DevicesUtils.isInv = false;
        mDevicesUtils.setPower(false);
    }

    /**
     * The listener is ignored, so results reach callers only through the static fields.
     */
    @Override
    public void setDataListener(DataListener l) {

    }

    /**
     * Probes the hardware with a full connect, a one-second wait for the firmware reply and a
     * disconnect. This tears down any connection already open.
     */
    @Override
    public boolean isAvailable() {
        U8Connect();
        DevicesUtils.sleep(1000);
        U8Disconnect();
        return isAvailable;
    }

    /**
     * Disconnects first so repeated calls reopen the port cleanly. It then sends a set-query with
     * session 1 and Q 8, going by the argument order setParameters uses. currOP is still
     * CURR_OP_FIREMARE here, so that reply does not update currSession or currQ.
     */
    @Override
    public void connect() {
        U8Disconnect();
        U8Connect();
        sendPacket(Commands.buildSetQueryFrame(0, 0, 0, 0, 1, 0, 8));
        DevicesUtils.sleep(50);
    }

    @Override
    public void disConnect() {
        U8Disconnect();
    }

    /**
     * Frames are silently dropped while no port is open.
     */
    private void sendPacket(byte[] cmd) {
        if (mSerialPortManager != null) {
            mSerialPortManager.sendBytes(cmd);
        }
    }

    @Override
    public synchronized void readTag(int bank, int readPtr, int count, byte[] accessPwd, byte[] epcID) {
        if (mSerialPortManager == null) {
            return;
        }
        // An EPC selects the target tag first. With currOP at -1, the select reply is ignored
        // during the 50 ms pause before READ takes over.
        if (epcID != null) {
            sendPacket(Commands.buildSetSelectFrame((byte) 0x01, (byte) 0x00, (byte) 0x01, 0L, false, epcID));
        }
        currOP = -1;
        DevicesUtils.sleep(50);
        currOP = CURR_OP_READ;
        // A null access password becomes four zero bytes.
        sendPacket(Commands.buildReadDataFrame(accessPwd != null ? accessPwd : new byte[]{0, 0, 0, 0}, bankConvert(bank), readPtr, count));
    }

    @Override
    public synchronized void writeTag(int bankWrite, int writePtr, byte[] writeData, byte[] accessPwd, byte[] epcID) {
        if (mSerialPortManager == null) {
            return;
        }
        if (accessPwd == null) {
            accessPwd = new byte[]{0, 0, 0, 0};
        }
        currOP = -1;
        if (epcID != null) {
            sendPacket(Commands.buildSetSelectFrame((byte) 0x01, (byte) 0x00, (byte) 0x01, 0L, false, epcID));
            DevicesUtils.sleep(50);
        }
        currOP = CURR_OP_WRITE;
        // The word count is half the byte length, so 8 bytes are written as 4 words. writeData
        // must be non-null.
        sendPacket(Commands.buildWriteDataFrame(accessPwd, bankConvert(bankWrite), writePtr, writeData.length / 2, writeData));
    }

    @Override
    public synchronized void lockTag(int lockType, int setLock, byte[] killPwd, byte[] accessPwd) {
        if (mSerialPortManager == null) {
            return;
        }
        currLockType = setLock;
        if (killPwd == null) {
            killPwd = new byte[]{0, 0, 0, 0};
        }
        currOP = -1;
        currOP = CURR_OP_LOCK;
        // lockType is used as the bank argument of getLockCode, and the access password defaults
        // to zeros.
        sendPacket(Commands.buildLockFrame(accessPwd != null ? accessPwd : new byte[]{0, 0, 0, 0}, getLockCode(lockType, setLock)));
    }

    /**
     * Does nothing here; the usable range is POWER_MIN to POWER_MAX.
     */
    @Override
    public void getPowerRange() {

    }

    /**
     * Replaces uhfTagInfo before the connection check, so callers see a fresh empty object even
     * when no port is open. currOP is set and the parser reset before the 0xFFFF multi-read is
     * sent.
     */
    @Override
    public void inventoryTag() {
        uhfTagInfo = new UHFTagInfo();
        Log.d("tag","inventoryTag====================================");
        if (mSerialPortManager == null) {
            return;
        }
        currOP = CURR_OP_INVENTORY;
        mPacketParser.reset();
        sendPacket(Commands.buildReadMultiFrame(0xFFFF));
        Log.d("tag","buildReadMultiFrame=================================");
        // The restart loop below runs until inventoryTagStop or U8Disconnect clears this flag.
        DevicesUtils.isInv = true;
        // Restart the multi-read when no tag has been reported within the last second
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass arms canRestart and sleeps one second. If no tag reply cleared it, the
                // thread sends stop, waits 100 ms, restores currOP (another call may have changed
                // it) and resends the multi-read. mPacketParser is null-checked because
                // U8Disconnect may clear it meanwhile.
                while (DevicesUtils.isInv) {
                    canRestart = true;
                    DevicesUtils.sleep(1000);
                    if (canRestart) {
                        sendPacket(Commands.buildStopReadFrame());
                        DevicesUtils.sleep(100);
                        currOP = CURR_OP_INVENTORY;
                        if (mPacketParser != null) {
                            mPacketParser.reset();
                        }
                        sendPacket(Commands.buildReadMultiFrame(0xFFFF));
                    }
                }
            }
        }.start();
    }

    @Override
    public void inventoryTagStop() {
        if (mSerialPortManager == null) {
            return;
        }
        // The watchdog notices isInv is false only after its current sleep, so it can take up to
        // about a second to exit.
        sendPacket(Commands.buildStopReadFrame());
        DevicesUtils.isInv = false;
    }

    /**
     * currOP is set before each frame so the matching listener branch handles the reply.
     */
    @Override
    public void setParameters(int type, int setValue) {
        if (mSerialPortManager == null) {
            return;
        }
        if (type == DataUtils.PARA_POWER) {
            DevicesUtils.sleep(50);
            currOP = CURR_OP_SET_POWER;
            // Clamps into range, so 30 becomes 26 and 10 becomes 15, and setPower's own range
            // check never rejects a value from here.
            setPower(setValue > POWER_MAX ? POWER_MAX : setValue < POWER_MIN ? POWER_MIN : setValue);
        } else if (type == DataUtils.PARA_REGION) {
            DevicesUtils.sleep(50);
            currOP = CURR_OP_SET_REGION;
            setRegion(setValue);
        } else if (type == DataUtils.PARA_SESSION) {
            DevicesUtils.sleep(50);
            currOP = CURR_OP_SET_SESSION;
            // The get-query is sent first, and the 100 ms wait lets its reply refresh currQ, so
            // the set frame keeps the current Q while changing the session. If no reply arrived,
            // currQ is whatever it held before, -1 at first.
            sendPacket(Commands.buildGetQueryFrame());
            DevicesUtils.sleep(100);
            sendPacket(Commands.buildSetQueryFrame(0, 0, 0, 0, setValue, 0, currQ));
        } else if (type == DataUtils.PARA_QVALUE) {
            DevicesUtils.sleep(50);
            currOP = CURR_OP_SET_Q;
            sendPacket(Commands.buildGetQueryFrame());
            DevicesUtils.sleep(100);
            // Same pattern as the session branch, keeping the cached session while changing Q.
            sendPacket(Commands.buildSetQueryFrame(0, 0, 0, 0, currSession, 0, setValue));
        }
    }

    /**
     * Replies arrive later in currPower, currSession or currQ, and region has no branch here.
     */
    @Override
    public void getParameters(int type) {
        if (mSerialPortManager == null) {
            return;
        }
        if (type == DataUtils.PARA_POWER) {
            currOP = CURR_OP_GET_POWER;
            sendPacket(Commands.buildGetPaPowerFrame());
        } else if (type == DataUtils.PARA_SESSION) {
            currOP = CURR_OP_GET_SESSION;
            sendPacket(Commands.buildGetQueryFrame());
        } else if (type == DataUtils.PARA_QVALUE) {
            currOP = CURR_OP_GET_Q;
            sendPacket(Commands.buildGetQueryFrame());
        }
    }

    /**
     * Values 0, 2 and any unknown value all send region code 0x01, while 1, 3 and 4 send their own
     * codes.
     */
    private void setRegion(int setValue) {
        byte[] cmd = null;
        switch (setValue) {
            case 0:
                cmd = Commands.buildSetRegionFrame((byte) 0x01);
                break;
            case 1:
                cmd = Commands.buildSetRegionFrame((byte) 0x02);
                break;
            case 2:
                cmd = Commands.buildSetRegionFrame((byte) 0x01);
                break;
            case 3:
                cmd = Commands.buildSetRegionFrame((byte) 0x06);
                break;
            case 4:
                cmd = Commands.buildSetRegionFrame((byte) 0x03);
                break;
            default:
                cmd = Commands.buildSetRegionFrame((byte) 0x01);
                break;
        }
        sendPacket(cmd);
    }

    /**
     * Sends the power in hundredths, waits 100 ms, then sends a set-query with session 1 and Q 6.
     * That reply falls under CURR_OP_SET_POWER and does not change isSetPowerSucceed.
     */
    private void setPower(int setValue) {
        if (setValue < POWER_MIN || setValue > POWER_MAX) {
            return;
        }
        sendPacket(Commands.buildSetPaPowerFrame(setValue * 100));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendPacket(Commands.buildSetQueryFrame(0, 0, 0, 0, 1, 0, 6));
    }

    @Override
    public void read6BTag(byte[] filterData, int filterRWFlag, int readLen) {

    }

    @Override
    public void write6BTag(byte[] filterData, int filterRWFlag, byte[] newData) {

    }

    @Override
    public void lock6BTag(byte[] filterData, int filterRWFlag) {

    }

    @Override
    public void get6BLockState(byte[] filterData, int filterRWFlag) {

    }

    @Override
    public void inventory6BTag() {

    }
}
