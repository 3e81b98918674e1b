/*
 * Drives power for a reader through a sysfs control file and a fixed serial device path, both held
 * in static fields that every caller shares. setPower writes the up or down value to the control
 * file, then waits for the hardware to settle. A separate private path sends broadcasts that power
 * a scanner or RFID part up or down, depending on the Android release, and it needs a Context set
 * through setContext first. getInstance returns one lazily created shared instance.
 */
package com.talrovik.rfid.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class DevicesUtils {


    private final static String POWER_UP_JINBAIRUI_35 = "1";
    private final static String POWER_DOWN_JINBAIRUI_35 = "0";
    private final static String CTRL_JINBAIRUI_35 = "/sys/devices/platform/gpio_ctrl/gpioctrl_pwren";
    private final static String UART_JINBAIRUI_35 = "/dev/ttyMT1";

    public static Boolean isInv = false;
    /**
     * Static and public, so any code can change them; the constructor and getUart reset them to
     * the built-in values.
     */
    public static String currCtrl = CTRL_JINBAIRUI_35;
    public static String currUart = UART_JINBAIRUI_35;
    public static String currPowerUp = POWER_UP_JINBAIRUI_35;
    public static String currPowerDown = POWER_DOWN_JINBAIRUI_35;

    private static DevicesUtils instance = null;

    /**
     * Each construction resets the shared static settings, undoing any change made to them since.
     */
    public DevicesUtils() {
        currCtrl = CTRL_JINBAIRUI_35;
        currUart = UART_JINBAIRUI_35;
        currPowerUp = POWER_UP_JINBAIRUI_35;
        currPowerDown = POWER_DOWN_JINBAIRUI_35;
    }

    public synchronized static DevicesUtils getInstance() {
        if (instance == null) {
            instance = new DevicesUtils();
        }
        return instance;
    }


    /**
     * return as "/dev/ttyMT1"
     */
    public String getUart() {

        // Resets the shared field before returning it, so an earlier reassignment of currUart is
        // discarded.
        currUart = UART_JINBAIRUI_35;
        return currUart;
    }


    /**
     * Static, so setting it on any instance sets it for all; mtkScannerPower dereferences it
     * directly, so setContext must run before that path.
     */
    private static Context mContext = null;

    public void setContext(Context con) {
        mContext = con;
    }

    public static void log(String str) {
        Log.d("RFIDService", str);
    }


    private static void mtkScannerPower(boolean powerOn) {
        String ctrl = currCtrl;
        // Nothing is done unless the control path is still the built-in one.
        if (!ctrl.equals(CTRL_JINBAIRUI_35))
            return;

        // Only API 22 and API 24 are handled; on any other release the method does nothing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (powerOn) {

                // A barcode model of 0, which is also the result when the setting is absent, makes
                // the method return without waiting or broadcasting.
                int barcodeModel = Settings.System.getInt(mContext.getContentResolver(), "scanner_barcode_model", 0);

                if (barcodeModel == 0) {
                    return;
                }

                // Power-on waits 1 s before its broadcast, while power-off blocks the caller for 2
                // s after sending its own.
                sleep(1000);
                mContext.sendBroadcast(new Intent("ACTION_BAR_SCANCFG").putExtra("EXTRA_SCAN_POWER", 1));

            } else {
                mContext.sendBroadcast(new Intent("ACTION_BAR_SCANCFG").putExtra("EXTRA_SCAN_POWER", 0));
                sleep(2000);
            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {//7.0 RFID REQUEST

            if (powerOn) {

                sleep(1000);

                // On this release the RFID power extra is 0 for on and 1 for off, the reverse of
                // the scan power extra above.
                mContext.sendBroadcast(new Intent("ACTION_BAR_SCANCFG").putExtra("EXTRA_RFID_POWER", 0));

            } else {
                mContext.sendBroadcast(new Intent("ACTION_BAR_SCANCFG").putExtra("EXTRA_RFID_POWER", 1));
                sleep(2000);
            }
        }
    }

    /**
     * Blocks the calling thread for 500 ms after powering up and 100 ms after powering down.
     */
    public static void setPower(boolean powerOn) {
        int waitMs;
        if (powerOn) {
            writeCtrlDevice(currPowerUp);
            waitMs = 500;
        } else {
            writeCtrlDevice(currPowerDown);
            waitMs = 100;
        }
        sleep(waitMs);
    }

    /**
     * An interruption ends the wait early; the exception is only printed, so callers carry on as
     * if the full time had passed.
     */
    public static void sleep(int t) {
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写文件
     */
    private static void writeCtrlDevice(String str) {

        // Opening the path truncates it; the value is written as bytes in the default charset and
        // the stream is closed in finally even if the write fails. Any error, such as a missing
        // file or no permission, is printed and swallowed, so callers cannot tell whether the
        // write took effect.
        if (currCtrl != null) {
            try {
                FileOutputStream fos = new FileOutputStream(new File(currCtrl));
                try {
                    fos.write(str.getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
