/*
 * Holds the one UHFLib instance that the device class drives, plus helpers that write an OTG word
 * to a sysfs file and show a timestamped message.
 */
package com.milerio.selderix6310;

import android.widget.TextView;

import com.milerio.selderix6310.trans.UHFLib;

import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Reader {

    public static UHFLib rrlib = new UHFLib();

    // true writes "otgdisable", false writes "otgenable"
    public static void setOTGEnable(boolean disable){
        try {
            FileOutputStream fos = new FileOutputStream("/sys/devices/soc/78db000.usb/dpdm_pulldown_enable");
            fos.write(((!disable) ? "otgenable" : "otgdisable").getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the view's text rather than appending, so only the latest message shows, prefixed
     * like "14:05:09 ".
     */
    static public void writelog(String str, TextView logview)
    {
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        logview.setText(formatter.format(curDate)+ " " + str);
    }

}
