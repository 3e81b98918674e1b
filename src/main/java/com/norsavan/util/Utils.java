/*
 * Static helpers that read the app version, connectivity state, current year, device identifiers
 * and internal storage size. They also turn a throwable into its stack-trace text and map a bag
 * status code to text. Most of these return "" instead of null or throwing when a value is missing
 * or a lookup fails. The three public static fields hold the app's EMM registration values, and
 * any caller can reassign them.
 */
package com.norsavan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.norsavan.dict.BagStatus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * App, device and network helpers.
 */
public class Utils {

    /** EMM registration of the app. */
    public static String appId = "norsavan-bag";
    public static String appKey = "norsavan-bag-key";
    public static String channelCode = "norsavan";

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // A failed lookup, or a package manager exception, gives "" so callers can show the
            // value directly.
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The method returns false in three cases: a null context, no connectivity service, or no
        // active network. It returns true only when the active network reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Text of a bag status code (see {@link BagStatus}); an unknown code gives "". */
    public static String getBagStatus(String status) {
        String desc = BagStatus.getDesc(status);
        // A null description for an unknown or null code becomes "".
        return desc == null ? "" : desc;
    }

    public static int getYear() {
        // Calendar.getInstance uses the default time zone and locale, so the year follows the
        // device settings.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String exceptionToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        // The full trace, including causes, is written into the StringWriter and returned as one
        // multi-line string.
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getID() {
        return Build.ID;
    }

    public static String getBaseband() {
        try {
            // The radio version may be null, for example on a device without a baseband; that case
            // and any exception give "".
            String radio = Build.getRadioVersion();
            return radio == null ? "" : radio;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSN() {
        return Build.SERIAL;
    }

    /** Size of the internal storage in bytes. */
    public static String getUFS() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            // getTotalBytes is the size of the data partition in bytes, not free space, and is
            // returned as a decimal string. Any failure gives "".
            return String.valueOf(fs.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
