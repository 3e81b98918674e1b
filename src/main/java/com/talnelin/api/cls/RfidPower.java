/*
 * Switches a handheld's RFID/UHF reader module on and off and reports which serial device to open
 * for it, for a PDA model fixed at construction. The PDATYPE value picks a branch in PowerUp,
 * PowerDown and GetDevPath, and each powered branch uses that model's own mechanism: sysfs or proc
 * file writes, shell commands, GPIO calls, ioctls or vendor power libraries. Some branches keep
 * state between calls: Scan and DeviceControl objects made at power-up or on first use are reused
 * at power-down. For XBANG, the static deviceType and serialPath set by detectDeviceType in the
 * constructor steer both the serial path and the serial power helpers. Results are booleans, and
 * several models return false without touching any hardware.
 */
package com.talnelin.api.cls;

import android.devkit.api.Misc;
import android.os.Build;
import android.util.Log;

import cn.trinea.android.common.util.ShellUtils;

import com.baifu.pow.bfPower;
import com.device.serialport.SerialPort;
import com.example.gpio.MainActivity;
import com.example.scarx.idcardreader.SimpleInterface;
import com.hitown.hitownsdk.HitownAC3508Control;
import com.lsc.gpio.Scan;
import com.odm.tools.Tools;
import com.power.control.DeviceControl;
import com.power.control.DeviceControlSpd;
import com.slr2000.power.Emgpio;
import com.selderix.uhf.UhfSwitchLib;
import com.zhsim.pow.ZhPower;
import com.zoomsmart.ZoomSmartUHFpower;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rfid.lib.client.CommunicateShell;
import rfid.lib.client.Power;

public class RfidPower {
    /**
     * Log tag PowerUp uses to record which model branch is about to run.
     */
    private static final String TAG = "MYINFO";
    /**
     * Shared by every instance. The COMMANDLIST branches of PowerUp and PowerDown append to it,
     * pass the whole list to ShellUtils.execCommand and then clear it.
     */
    public static List<String> commnandList = new ArrayList<String>();
    /**
     * Static and set only by detectDeviceType, so it stays null until an XBANG instance is built;
     * while it is null or unmatched, serialPowerOn and serialPowerOff do nothing and return true.
     */
    protected  static RfidPower.DeviceType deviceType;
    /**
     * Static default that GetDevPath returns for XBANG when detectDeviceType matches none of its
     * rules; the most recent XBANG construction sets it for every instance.
     */
    protected static  String serialPath = "/dev/ttyHSL0";
    /**
     * Set once by the constructor; every switch in PowerUp, PowerDown and GetDevPath branches on
     * it.
     */
    PDATYPE pdaType;
    private int Fd;
    /**
     * Names of the attribute files under /sys/devices/platform/uhf/ that writeFile sets for JIEBAO
     * through power_up and power_down.
     */
    private final String dc_power = "dc_power";
    private final String en = "en";
    private final String comstr = "com";
    private final String RootPath = "/sys/devices/platform/uhf/";
    private android_serialport_api.SerialPort sp;
    /**
     * Created by PowerUp for ALPS_KT45 and ALPS_KT45Q and read by PowerDown; if PowerDown runs
     * first it is null, the call is skipped and true is still returned.
     */
    private DeviceControl DevCtrl;
    private SerialPort idatasp;
    /**
     * Created on first use by the SCAN_ALPS branches and kept for later calls; if the constructor
     * throws, the branch returns false and the field stays null, so the next call tries again.
     */
    private Scan scan = null;
    private ZhPower zp;
    private UhfSwitchLib Uro;
    /**
     * Replaced with a new instance on each SD60RT PowerUp and PowerDown rather than reused.
     */
    private DeviceControlSpd deviceControlSpd;

    /**
     * Per-model setup that PowerUp and PowerDown depend on. Uro is created only for the two Selderix
     * types, which are the only branches that dereference it. K06SS_A initialises its GPIO access
     * first. XBANG detects its variant so that GetDevPath and the serial power helpers choose the
     * right path and switch.
     */
    public RfidPower(RfidPower.PDATYPE pdaType) {
        this.pdaType = pdaType;
        if (this.pdaType == PDATYPE.Selderix_31 || this.pdaType == PDATYPE.Selderix_31Q)
            Uro = new UhfSwitchLib();
        else if (this.pdaType == PDATYPE.K06SS_A)
            MainActivity.gpioInit();
        else if (this.pdaType==PDATYPE.XBANG) {
            detectDeviceType();
        }
    }

    /**
     * Chooses the action from the static deviceType. For example, supion_M_4 writes "2" to
     * CTRL_FILE and supion_S_4 routes the UART switch to "uart3".
     */
    protected static boolean serialPowerOn(){

        try {
            // The same "2" is written to CTRL_FILE when powering off, so for these three variants
            // on and off produce the same write.
            if (deviceType == DeviceType.supion_S_3||deviceType == DeviceType.supion_M_3||deviceType == DeviceType.supion_M_4  ) {
                String command = "2";
                writeToScannerCtrlFile(command);
            }else if (deviceType == DeviceType.supion_S_4) {
                String command = "uart3";
                switchSerialPin(new String(command));
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // Both helpers catch their own IOException, so a failed write still reaches this return
        // true; the catch above only sees runtime exceptions.
        return true;
    }
    /**
     * Mirror of serialPowerOn. For supion_S_4 it takes two writes to the UART switch, and their
     * order matters.
     */
    protected static boolean serialPowerOff(){

        try {
            if (deviceType == DeviceType.supion_S_3||deviceType == DeviceType.supion_M_3||deviceType == DeviceType.supion_M_4  ) {
                String command = "2";
                writeToScannerCtrlFile(command);
            }else if (deviceType == DeviceType.supion_S_4) {
                // "disable" is written first and "uart2" second, so the switch ends on uart2;
                // reversing the two writes would leave it disabled.
                String command = "disable";
                switchSerialPin(new String(command));
                command = "uart2";
                switchSerialPin(new String(command));
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Starts "chmod 777" on the given path through Runtime.exec without waiting for the process to
     * finish.
     */
    public static int  chmodFile(String file){
        int res =0;

        String command = "chmod 777 "+file;

        try {
            Runtime.getRuntime().exec(command);
        }catch (IOException e){
            res = 0;
        }

        return res;
    }

    /**
     * The model name is checked before the API level. "SHT3X" gives supion_M_3 on /dev/ttyMT2 and
     * "SHT3X-4G" gives supion_M_4 on /dev/ttyMT3. Any other model on API 18 (JELLY_BEAN_MR2) gives
     * supion_S_3 on /dev/ttyHSL2, and on API 22 (LOLLIPOP_MR1) supion_S_4 on /dev/ttyHSL0.
     * Anything else leaves both statics unchanged.
     */
    protected static void detectDeviceType(){

        String deviceModel = Build.MODEL;
        int apiLevel =Build.VERSION.SDK_INT;

        // equals is an exact, case-sensitive match, so "SHT3X-4G" fails this test and is caught by
        // the next one.
        if (deviceModel.equals("SHT3X")){
            deviceType = DeviceType.supion_M_3;
            serialPath= "/dev/ttyMT2";
            return;
        }else if (deviceModel.equals("SHT3X-4G")){
            deviceType = DeviceType.supion_M_4;
            serialPath= "/dev/ttyMT3";
            return;
        }else{
            if (apiLevel == Build.VERSION_CODES.JELLY_BEAN_MR2){
                deviceType = DeviceType.supion_S_3;
                serialPath = "/dev/ttyHSL2";
                return;
            }else if (apiLevel == Build.VERSION_CODES.LOLLIPOP_MR1){
                deviceType = DeviceType.supion_S_4;
                serialPath = "/dev/ttyHSL0";
                return;
            }
        }
    }

    /**
     * Clears en, then com, then dc_power, the reverse of power_up. The && chain stops at the first
     * failed write, so later attributes keep their old values.
     */
    private boolean power_down() {
        return this.writeFile(en, 0) && this.writeFile(comstr, 0) && this.writeFile(dc_power, 0);
    }

    /**
     * Sets dc_power first and en last. A missing or unwritable attribute ends the chain and
     * returns false before the remaining ones are set.
     */
    private boolean power_up() {
        return this.writeFile(dc_power, 1) && this.writeFile(comstr, 1) && this.writeFile(en, 1);
    }

    /**
     * An interruption is printed and swallowed, so the pause can end early while the caller
     * carries on.
     */
    private void sleepThread(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the raw command bytes to the UART switch file. An IOException is only printed and
     * logged, so callers cannot tell whether the switch changed.
     */
    private static void switchSerialPin(String command){

        Log.e("serialport", "write uart switch");
        File uartSwitch = new File("/sys/devices/soc.0/78b0000.serial/uart_switch");
        // The permission check is only logged; the write is attempted whatever it reports.
        Log.e("serialport", "/sys/devices/soc.0/78b0000.serial/uart_switch Read:" + uartSwitch.canRead() + " Write:" + uartSwitch.canWrite());

        try {
            try (FileOutputStream outputStream = new FileOutputStream(uartSwitch)) {

                outputStream.write(command.getBytes());
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("serialport", "File write failed: " + e.toString());
        }
    }

    /**
     * Writes val as decimal text (1 becomes "1") to the named attribute under
     * /sys/devices/platform/uhf/. It returns false if the file is absent or any exception occurs,
     * and true otherwise. It is synchronized on the instance, so two writes through the same
     * object do not interleave.
     */
    private synchronized boolean writeFile(String fileName, int val) {
        boolean written = true;

        try {
            File attributeFile = new File("/sys/devices/platform/uhf/" + fileName);
            // The existence check means a missing attribute returns false at once, without opening
            // a stream on that path.
            if (attributeFile.exists()) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(attributeFile)) {
                    String value = new StringBuilder(String.valueOf(val)).toString();
                    byte[] bytes = value.getBytes();
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } else {
                written = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            written = false;
        }

        return written;
    }

    /**
     * Writes the command to CTRL_FILE. An IOException is only logged, so serialPowerOn and
     * serialPowerOff still return true.
     */
    private static void writeToScannerCtrlFile(String command) {
        try {
            try (FileOutputStream ctrlFile = new FileOutputStream(new File(CTRL_FILE))) {
                ctrlFile.write(command.getBytes());
                ctrlFile.close();
            }
        } catch (IOException e) {
            Log.d("serialport", "File write failed: " + e.toString());
        }
    }

    /**
     * Maps each model to the serial device it uses, and several models share a node. IDATA asks
     * SerialPort.getDevPath(2) at call time. XBANG returns serialPath, which depends on the
     * detection done in the constructor. NONE and any unlisted type fall to the default.
     */
    public String GetDevPath() {
        switch (pdaType) {
            case COMMANDLIST:
                return "/dev/ttyMT0";
            case SCAN_ALPS_ANDROID_CUIUS2:
                return "/dev/ttyMT1";
            case ALPS_KT45:
                return "/dev/ttyMT2";
            case CHAINWAY:
                return "/dev/ttyMT3";
            case HD508:
                return "/dev/ttyHSL1";
            case IDATA:
                return SerialPort.getDevPath(2);
            case JIEBAO:
                return "/dev/ttySAC3";
            case EKEMP:
                return "/dev/ttyVK3";
            case SCAN_ALPS_ANDROID_CUIUS2_TEST:
                return "/dev/ttyMT0";
            case SENTER_ST308W:
                return "/dev/ttyMT3";
            case SENTER_ST907:
                return "/dev/ttyHS1";
            case SCAN_ALPS_ANDROID_CUIUS2_NEBOARD:
                return "/dev/ttyMT0";
            case HANDEHUOER_12:
            case HANDEHUOER_13:
                return "/dev/ttyMT1";
            case KK:
                return "/dev/ttySC0";
            case CZ880:
                return "/dev/ttyHSL1";
            case XIANSHI:
                return "/dev/ttyS2";
            case XBANG:
                // Reflects detectDeviceType as run by the latest XBANG construction, or the
                // /dev/ttyHSL0 default if nothing matched.
                return serialPath;
            case SENTER907:
            case ST907Ver2:
                return "/dev/ttysWK2";
            case ALPS_KT45Q:
                return "/dev/ttyMT2";
            case Selderix_31:
                return "/dev/ttySAC3";
            case Selderix_31Q:
                return "/dev/ttyHSL2";
            case K06SS_A:
                return "/dev/ttyMT3";
            case SENTER907_PDA_T8939:
                return "/dev/ttyHSL1";
            case ST908:
                return "/dev/ttyHSL1";
            case IDATA_95w4g:
                return "/dev/ttyMT2";
            case MT6737:
                return "/dev/ttyMT3";
            case PAX:
                return "/dev/ttyHS0";
            case ST917:
                return "/dev/ttyMSM2";
            case ST917_V2:
                return "/dev/ttyHSL1";
            case ZoomSmart:
                return "/dev/ttyHSL3";
            case SD60RT:
                return "/dev/ttyMT0";
            case C72:
                return "/dev/ttyMT3";
            default:
                return "/dev/tty|192.168.1.100";
        }
    }

    public PDATYPE GetType() {
        return pdaType;
    }

    /**
     * Undoes what PowerUp did for the same model, usually by the same mechanism with the opposite
     * value. It returns true on success or where the branch cannot see a result, and false on
     * failure or where the model has no power-down handling here.
     */
    public boolean PowerDown() {
        switch (pdaType) {
            case CHAINWAY:
                // CHAINWAY, SCAN_ALPS_ANDROID_CUIUS2_TEST, both HANDEHUOER types and C72 return
                // false in both directions without touching any hardware.
                return false;
            case EKEMP:
                Misc.uhfEnable(false);
                return true;
            case ALPS_KT45:
                try {
                    // PowerOffDevice is called only if a DeviceControl was created by an earlier
                    // PowerUp on this instance.
                    if (DevCtrl != null) DevCtrl.PowerOffDevice();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            case ALPS_KT45Q:
                try {
                    if (DevCtrl != null) DevCtrl.PowerOffDevice94();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            case COMMANDLIST:
                // Because the list is static, any commands already in it run before this one, and
                // clear() empties it for every instance.
                commnandList.add("echo 0 >/sys/devices/platform/gpio_test/uart1power");
                // A shell result of 0 counts as success. PowerUp passes true as the second
                // argument, while this branch passes false.
                int downResult = ShellUtils.execCommand(commnandList, false).result;
                commnandList.clear();
                if (downResult == 0)
                    return true;
                return false;
            case HD508:
                try {
                    HitownAC3508Control.getInstance().close();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            case JIEBAO:
                return power_down();
            case IDATA:
                // IDATA uses ioctl code 4 here and 3 in PowerUp; a return of 0 means success.
                if (SerialPort.ioctlFromJNI(4) == 0)
                    return true;
                return false;
            case SCAN_ALPS_ANDROID_CUIUS2:
                // Shares the lazily created Scan with PowerUp. Only ctrl(15) here and ctrl(1)
                // there differ between the two directions.
                if (scan == null)
                    try {
                        scan = new Scan();
                    } catch (Exception e) {
                        return false;
                    }
                if (scan.ctrl(15) == 0)
                    return true;
                return false;
            case SCAN_ALPS_ANDROID_CUIUS2_NEBOARD:
                if (scan == null)
                    try {
                        scan = new Scan();
                    } catch (Exception e) {
                        return false;
                    }
                // Runs ctrl 20, 4 and 6 in that order. The first non-zero result returns false and
                // skips the rest, which can leave the module partly switched.
                if (scan.ctrl(20) != 0)
                    return false;
                if (scan.ctrl(4) != 0)
                    return false;
                if (scan.ctrl(6) != 0)
                    return false;
                return true;
            case SCAN_ALPS_ANDROID_CUIUS2_TEST:
                return false;
            case HANDEHUOER_12:
            case HANDEHUOER_13:
                return false;
            case SENTER_ST308W:
                Power.off();
                return true;
            case SENTER_ST907:
                Power.off_ST907_4P2v();
                return true;
            case KK:
                // The results of Tools.system are not checked, so this branch always reports true.
                // PowerUp writes the same two files in the same order with 1.
                Tools.system("echo 0 > /sys/devices/virtual/misc/rfidctl/rs232_en");
                Tools.system("echo 0 > /sys/devices/virtual/misc/rfidctl/rfid_en");
                return true;
            case CZ880:
                try {
                    // Writing "disable" to the tty's uart_switch turns the port off; PowerUp
                    // writes "slr53" to the same file.
                    File deviceFile = new File("/sys/class/tty/ttyHSL1/device/uart_switch");
                    try (FileWriter writeStream = new FileWriter(deviceFile)) {
                        writeStream.write("disable");
                        writeStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case XIANSHI:
                try {
                    // Writes "0" to set_id here and "1" in PowerUp; any exception is printed and
                    // returns false.
                    File deviceFile = new File("/proc/gpiocontrol/set_id");
                    try (FileWriter writeStream = new FileWriter(deviceFile)) {
                        writeStream.write("0");
                        writeStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case XBANG:
                // The result depends on the static deviceType from detectDeviceType, and is true
                // when that is null or unmatched.
                return serialPowerOff();
            case SENTER907:
                // A failure of the shell command is printed, and this branch then reports false.
                try {
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_dc_in_en");
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case Selderix_31:
            case Selderix_31Q:
                // Uro is non-null only for these two types, because the constructor creates it
                // just for them. A return of 0 from the library counts as success.
                if (Uro.uhf_switch_exit() == 0)
                    return true;
                return false;
            case K06SS_A:
                // Pins 2 and 61 are each set to mode, then output, then driven low; PowerUp
                // repeats the same steps but drives them high. The pin 2 mode read first is only
                // logged.
                Log.d("gpio_debug", "open, " + MainActivity.getGpioMode(2));
                MainActivity.setGpioMode(2);
                MainActivity.setGpioOutput(2);
                MainActivity.setGpioDataLow(2);
                MainActivity.setGpioMode(61);
                MainActivity.setGpioOutput(61);
                MainActivity.setGpioDataLow(61);
                return true;
            case SENTER907_PDA_T8939:
                // The three shell writes run in order, and an IOException stops the rest and
                // returns false. Here xt_dc_in_en goes to 0 while the two UART lines are left as
                // PowerUp sets them.
                try {
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_dc_in_en");
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_a");
                    CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_uart_b");
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case ST908:
                try {
                    // Unlike SENTER907_PDA_T8939, ST908 switches xt_uhf_en and also sets xt_uart_b
                    // to 0 when powering down.
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uhf_en");
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_a");
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_b");
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case ST907Ver2:
                Power.off_ST907ver2_5v();
                return true;
            case IDATA_95w4g:
                // The library's boolean is passed straight through.
                if (SimpleInterface.IOCTL_UHF_POWER_OFF())
                    return true;
                return false;
            case MT6737:
                if (Emgpio.poweroff())
                    return true;
                return false;
            case PAX:
                // PAX counts a return of 0 from bfPower as success.
                if (bfPower.Bfpowdown() == 0)
                    return true;
                return false;
            case ST917:
                Power.off_ST917();
                return true;
            case ST917_V2:
                Power.off_ST917_V2();
                return true;
            case ZoomSmart:
                // ZoomSmart, ST917, ST917_V2, ST907Ver2 and the SENTER Power calls are not
                // checked, so these branches report true.
                ZoomSmartUHFpower.power(false);
                return true;
            case SD60RT: {
                try {
                    // A new DeviceControlSpd is built with EXPAND, 9 and 14, the same arguments
                    // PowerUp uses. An IOException from building it or from switching returns
                    // false.
                    deviceControlSpd = new DeviceControlSpd(DeviceControlSpd.PowerType.EXPAND, 9, 14);
                    deviceControlSpd.PowerOffDevice();
                } catch (IOException e) {
                    return false;
                }
                return true;
            }
            case C72:
                return false;
            // NONE has nothing to switch, so it reports success in both directions.
            case NONE:
                return true;
            default:
                return false;
        }
    }

    /**
     * The model name is logged first, then the branch for pdaType runs. Branches that create
     * objects here, such as DevCtrl and scan, leave them on the instance for PowerDown.
     */
    public boolean PowerUp() {
        Log.d(TAG, pdaType.toString());
        switch (pdaType) {
            case SCAN_ALPS_ANDROID_CUIUS2:
                if (scan == null)
                    try {
                        scan = new Scan();
                    } catch (Exception e) {
                        return false;
                    }
                // ctrl(1) must return 0 for success; a Scan that cannot be built gives false.
                if (scan.ctrl(1) == 0)
                    return true;
                return false;
            case SCAN_ALPS_ANDROID_CUIUS2_NEBOARD:
                if (scan == null)
                    try {
                        scan = new Scan();
                    } catch (Exception e) {
                        return false;
                    }
                if (scan.ctrl(19) != 0)
                    return false;
                if (scan.ctrl(3) != 0)
                    return false;
                if (scan.ctrl(5) != 0)
                    return false;
                return true;
            case SCAN_ALPS_ANDROID_CUIUS2_TEST:
                return false;
            case XBANG:
                return serialPowerOn();
            case CHAINWAY:
                return false;
            case ALPS_KT45:
                try {
                    // Each call makes a new DeviceControl on the mtgpio pin file and replaces any
                    // earlier one. If PowerOnDevice then throws, the new object is still kept for
                    // PowerDown.
                    DevCtrl = new DeviceControl("/sys/class/misc/mtgpio/pin");
                    DevCtrl.PowerOnDevice();
                    return true;
                } catch (SecurityException | IOException e) {
                    return false;
                }
            case ALPS_KT45Q:
                try {
                    DevCtrl = new DeviceControl("/sys/class/misc/mtgpio/pin");
                    DevCtrl.PowerOnDevice94();
                    return true;
                } catch (SecurityException | IOException e) {
                    return false;
                }
            case IDATA:
                if (SerialPort.ioctlFromJNI(3) == 0)
                    return true;
                return false;

            case EKEMP:
                // After enabling, the call pauses 400 ms before returning true. An interruption is
                // printed and ignored, and true is still returned.
                Misc.uhfEnable(true);
                try {
                    Thread.sleep(400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case HD508:
                // A 200 ms pause on each side of initHitownControl, and the result is whatever the
                // init reports.
                this.sleepThread(200);
                boolean ret = initHitownControl();
                this.sleepThread(200);
                return ret;

            case JIEBAO:
                return this.power_up();
            case KK:
                Tools.system("echo 1 > /sys/devices/virtual/misc/rfidctl/rs232_en");
                Tools.system("echo 1 > /sys/devices/virtual/misc/rfidctl/rfid_en");
                return true;
            case COMMANDLIST:
                commnandList.add("echo 1 >/sys/devices/platform/gpio_test/uart1power");
                // The shared list is run with true as the second argument and then cleared; a
                // result of 0 means success.
                int upResult = ShellUtils.execCommand(commnandList, true).result;
                commnandList.clear();
                if (upResult == 0)
                    return true;
                return false;
            case SENTER_ST308W:
                Power.on();
                return true;
            case SENTER_ST907:
                Power.on_ST907_4P2v();
                return true;
            case HANDEHUOER_12:
                return false;
            case CZ880:
                try {
                    File deviceFile = new File("/sys/class/tty/ttyHSL1/device/uart_switch");
                    try (FileWriter writeStream = new FileWriter(deviceFile)) {
                        // Routes the tty's uart_switch to "slr53". PowerDown writes "disable" to
                        // the same file.
                        writeStream.write("slr53");
                        writeStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case XIANSHI:
                try {
                    File deviceFile = new File("/proc/gpiocontrol/set_id");
                    try (FileWriter writeStream = new FileWriter(deviceFile)) {
                        writeStream.write("1");
                        writeStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case SENTER907:
                try {
                    // Only xt_dc_in_en is set; unlike SENTER907_PDA_T8939, no UART lines are
                    // touched.
                    CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_dc_in_en");
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            case Selderix_31:
            case Selderix_31Q:
                // Depends on Uro, which the constructor creates only for these two types; a return
                // of 0 means success.
                if (Uro.uhf_switch_init() == 0)
                    return true;
                return false;
            case K06SS_A:
                // The value read here is discarded, while PowerDown logs the same read.
                MainActivity.getGpioMode(2);
                MainActivity.setGpioMode(2);
                MainActivity.setGpioOutput(2);
                MainActivity.setGpioDataHigh(2);
                MainActivity.setGpioMode(61);
                MainActivity.setGpioOutput(61);
                MainActivity.setGpioDataHigh(61);
                return true;
            case HANDEHUOER_13:
                return false;
            case SENTER907_PDA_T8939:
                try {
                    CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_dc_in_en");
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_a");
                    CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_uart_b");
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            case ST908:
                try {
                    CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_uhf_en");
                    CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_a");
                    CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_uart_b");
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            case ST907Ver2:
                Power.on_ST907ver2_5v();
                return true;
            case IDATA_95w4g:
                if (SimpleInterface.IOCTL_UHF_POWER_ON())
                    return true;
                return false;
            case MT6737:
                if (Emgpio.poweron())
                    return true;
                return false;
            case PAX:
                if (bfPower.Bfpowup() == 0)
                    return true;
                return false;
            case ST917:
                Power.on_ST917();
                return true;
            case ST917_V2:
                Power.on_ST917_V2();
                return true;
            case ZoomSmart:
                ZoomSmartUHFpower.power(true);
                return true;
            case SD60RT: {
                try {
                    // Each power-up builds a fresh controller with EXPAND, 9 and 14, and does not
                    // keep the one from an earlier call.
                    deviceControlSpd = new DeviceControlSpd(DeviceControlSpd.PowerType.EXPAND, 9, 14);
                    deviceControlSpd.PowerOnDevice();
                } catch (IOException e) {
                    return false;
                }
                return true;
            }
            case C72:
                return false;
            case NONE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any exception from the HitownAC3508Control singleton's init becomes false. PowerDown undoes
     * it with close() on the same singleton.
     */
    protected boolean initHitownControl() {
        try {
            HitownAC3508Control.getInstance().init();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Variants set by detectDeviceType for XBANG hardware. supion_S_3, supion_M_3 and supion_M_4
     * share the CTRL_FILE write, and supion_S_4 alone uses the UART switch file.
     */
    enum DeviceType{
        supion_S_3,
        supion_S_4,
        supion_M_3,
        supion_M_4
    }

    /**
     * Each model carries a fixed numeric code that value() returns and valueOf(int) reverses. The
     * declared codes run from 1 to 34, and NONE is 0.
     */
    public enum PDATYPE {
        CHAINWAY(1),
        COMMANDLIST(2),
        SCAN_ALPS_ANDROID_CUIUS2(3),
        ALPS_KT45(4),
        HD508(5),
        IDATA(6),
        JIEBAO(7),
        EKEMP(8),
        SCAN_ALPS_ANDROID_CUIUS2_TEST(9),
        SENTER_ST308W(10),
        SENTER_ST907(11),
        SCAN_ALPS_ANDROID_CUIUS2_NEBOARD(12),
        HANDEHUOER_12(13),
        KK(14),
        CZ880(15),
        XIANSHI(16),
        XBANG(17),
        SENTER907(18),
        ALPS_KT45Q(19),
        Selderix_31(20),
        Selderix_31Q(21),
        K06SS_A(22),
        HANDEHUOER_13(23),
        SENTER907_PDA_T8939(24),
        ST908(25),
        ST907Ver2(26),
        IDATA_95w4g(27),
        MT6737(28),
        PAX(29),
        ST917(30),
        ST917_V2(31),
        ZoomSmart(32),
        SD60RT(33),
        C72(34),
        NONE(0);

        /**
         * The code passed in each constant's declaration, unique across the constants.
         */
        int code;

        private PDATYPE(int p) {
            code = p;
        }

        /**
         * Overloads the generated valueOf(String) to map a numeric code back to its constant. For
         * example 17 gives XBANG, while -1 or 35 fall to the default and give NONE. For every n
         * from 0 to 34, valueOf(n).value() equals n.
         */
        public static RfidPower.PDATYPE valueOf(int p) {
            switch (p) {
                case 0:
                    return NONE;
                case 1:
                    return CHAINWAY;
                case 2:
                    return COMMANDLIST;
                case 3:
                    return SCAN_ALPS_ANDROID_CUIUS2;
                case 4:
                    return ALPS_KT45;
                case 5:
                    return HD508;
                case 6:
                    return IDATA;
                case 7:
                    return JIEBAO;
                case 8:
                    return EKEMP;
                case 9:
                    return SCAN_ALPS_ANDROID_CUIUS2_TEST;
                case 10:
                    return SENTER_ST308W;
                case 11:
                    return SENTER_ST907;
                case 12:
                    return SCAN_ALPS_ANDROID_CUIUS2_NEBOARD;
                case 13:
                    return HANDEHUOER_12;
                case 14:
                    return KK;
                case 15:
                    return CZ880;
                case 16:
                    return XIANSHI;
                case 17:
                    return XBANG;
                case 18:
                    return SENTER907;
                case 19:
                    return ALPS_KT45Q;
                case 20:
                    return Selderix_31;
                case 21:
                    return Selderix_31Q;
                case 22:
                    return K06SS_A;
                case 23:
                    return HANDEHUOER_13;
                case 24:
                    return SENTER907_PDA_T8939;
                case 25:
                    return ST908;
                case 26:
                    return ST907Ver2;
                case 27:
                    return IDATA_95w4g;
                case 28:
                    return MT6737;
                case 29:
                    return PAX;
                case 30:
                    return ST917;
                case 31:
                    return ST917_V2;
                case 32:
                    return ZoomSmart;
                case 33:
                    return SD60RT;
                case 34:
                    return C72;
                default:
                    return NONE;
            }
        }

        /**
         * Returns the code given at declaration, for example 17 for XBANG.
         */
        public int value() {
            return code;
        }
    }

    /**
     * Written by writeToScannerCtrlFile with "2" for both serial power-on and power-off of the
     * supion_S_3, supion_M_3 and supion_M_4 variants.
     */
    public static final String CTRL_FILE = "/sys/devices/platform/psam/psam_state";
    /**
     * Holds the same path that switchSerialPin opens through its own string literal.
     */
    private static final String UART_SWITCH_PATH="/sys/devices/soc.0/78b0000.serial/uart_switch";
}
