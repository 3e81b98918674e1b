/*
 * Static helpers for the update and analytics code. They read version, network, screen, carrier
 * and hardware identifiers, build hex MD5 digests, parse the server's update JSON into an
 * UpdateInfo and keep settings in SharedPreferences. Per-app preference files are named "saveData"
 * plus the app id, with "app" or "saveData" as the fallback name, so a reader and its writer must
 * apply the same naming rule. saveConfig also fills the disabled plugin, window and frame arrays
 * of the shared EmmConfig.instance. Hardware values come from platform services first and from
 * shell reads of system files as a fallback.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;
import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

public final class DeviceUtil2 {

    /**
     * When false, writeLog only forwards to EmmLogger and writes no file; nothing in this class
     * changes it.
     */
    private static boolean fileLogEnabled = true;

    /**
     * Current local time as "year-month-day hour:minute:second".
     * 
     * @return
     */
    public static String currentTimestamp() {
        // Fields are not zero-padded and Time.month counts from 0, hence the +1; for example,
        // month index 2, day 5 at 9:07:03 prints as "-3-5 9:7:3" after the year.
        Time now = new Time();
        now.setToNow();
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(now.year).append("-").append((now.month + 1))
                .append("-").append(now.monthDay).append(" ").append(now.hour)
                .append(":").append(now.minute).append(":")
                .append(now.second);
        return timeBuilder.toString();
    }

    /**
     * Returns the versionName of the running package, or null if the package lookup throws.
     */
    public static String getAppVersion(Context ctx) {
        String version = null;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Uses the file "app" when appId is empty and "saveData"+appId otherwise, the same rule
     * setAddressAnalytics writes with; returns "" when nothing was stored.
     */
    public static String getAddressAnalytics(Context context, String appId) {
        SharedPreferences preferences = context.getSharedPreferences(
                TextUtils.isEmpty(appId) ? "app" : "saveData" + appId,
                Context.MODE_PRIVATE);
        return preferences.getString("addressAnalytics", "");
    }

    /**
     * Returns the token cached under "softToken" in preferName. On a first call it hashes the MAC
     * address, device id, CPU serial and EUExId in that order, commits the result and returns it,
     * so later calls return the stored value even if those inputs change.
     */
    public static String getSoftToken(Context context, String EUExId,
            String preferName) {
        SharedPreferences preferences = context.getSharedPreferences(
                preferName, Context.MODE_PRIVATE);
        String token = null;
        token = preferences.getString("softToken", null);
        if (token != null) {
            return token;
        }

        // Slots are filled in the order 0, 2, 3, 1; an exception leaves the remaining slots null,
        // which md5Of hashes as empty strings, so a token is still produced and saved.
        String[] components = new String[4];
        try {
            components[0] = getMacAddress2(context);
            components[2] = readCpuSerial();
            components[3] = EUExId;
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            components[1] = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        token = md5Of(components);

        Editor ed = preferences.edit();
        ed.putString("softToken", token);
        ed.commit();

        return token;
    }

    /**
     * Logs both values, then hashes the single string fst+":"+snd, so "a" and "b" hash the text
     * "a:b".
     */
    public static String digestPair(String fst, String snd) {
        EmmLogger.log("report", fst + " " + snd);
        String[] src = new String[1];
        src[0] = fst + ":" + snd;

        return md5Of(src);
    }

    /**
     * Joins entries as key:value pairs separated by commas in the map's iteration order, e.g.
     * {a=1, b=2} gives "a:1,b:2"; a null or empty map gives "".
     */
    public static String mapToString(Map data) {
        String result = "";
        if (data != null) {
            Set keys = data.keySet();
            for (Object key : keys) {
                if ("".equals(result)) {
                    result = key + ":" + data.get(key);
                } else {
                    result = result + "," + key + ":" + data.get(key);
                }
            }
        }
        return result;
    }

    /**
     * Feeds each string's bytes in the platform default charset into one MD5 digest, with null
     * entries counted as empty, and returns 32 lowercase hex digits. Strings are joined with no
     * separator, so ("ab","c") and ("a","bc") give the same digest. No arguments returns null.
     */
    private static String md5Of(String... inputStr) {
        if (inputStr == null || inputStr.length == 0) {
            return null;
        }

        MessageDigest encryptFun;
        try {
            encryptFun = MessageDigest.getInstance("MD5");
            encryptFun.reset();

            for (String str : inputStr) {
                if (str == null) {
                    str = "";
                }
                encryptFun.update(str.getBytes());
            }

            byte md[] = encryptFun.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                int onebyte = 0xFF & md[i];
                // Pads bytes below 16 with a leading zero so every byte takes two hex digits; 0x0a
                // becomes "0a", not "a".
                if (onebyte < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(0xFF & md[i]));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each field is read with optString, so a missing key becomes "" instead of failing; text that
     * does not parse as a JSON object prints the trace and returns null.
     */
    public static UpdateInfo parseUpdateInfo(String strResult) {

        UpdateInfo updateInfo = null;

        try {
            JSONObject jsonObject = new JSONObject(strResult);

            String status = jsonObject.optString("status");
            String information = jsonObject.optString("info");
            String reportMethod = jsonObject.optString("reportMethod");
            String pushMethod = jsonObject.optString("pushMes");

            String mySpaceStatus = jsonObject.optString("mySpaceStatus");
            String mySpaceMoreApp = jsonObject.optString("mySpaceMoreApp");
            String widgetStatus = jsonObject.optString("widgetStatus");
            String widgetAdStatus = jsonObject.optString("widgetAdStatus");

            String appParam = jsonObject.optString("appParam");
            String eraseData = jsonObject.optString("eraseData");
            String newAppUrl = jsonObject.optString("newAppUrl");
            String pkgType = jsonObject.optString("pkgType");
            String authType = jsonObject.optString("authType");
            String widgetPlugins = jsonObject.optString("widgetPlugins");
            String widgetWnds = jsonObject.optString("widgetWnds");
            String forceUpdate = jsonObject.optString("forceUpdate");
            String needConfirm = jsonObject.optString("needConfirm");
            // Without a needConfirm value it is derived from forceUpdate: "false" in any case
            // gives "true", and any other value, including a missing one, gives "false".
            if (TextUtils.isEmpty(needConfirm)) {
                needConfirm = String.valueOf("false"
                        .equalsIgnoreCase(forceUpdate));
            }
            String auditType = jsonObject.optString("auditType");
            String updateHints = jsonObject.optString("updateHints");
            String closeHints = jsonObject.optString("closeHints");

            // Arguments are positional and must follow the UpdateInfo constructor's order, which
            // differs from the order the fields were read above (pushMethod comes before
            // widgetStatus and reportMethod).
            updateInfo = new UpdateInfo(status, information, pushMethod,
                    widgetStatus, reportMethod, mySpaceStatus, mySpaceMoreApp,
                    widgetAdStatus, appParam, eraseData, newAppUrl, pkgType,
                    authType, widgetPlugins, widgetWnds, needConfirm,
                    forceUpdate, auditType, updateHints, closeHints);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return updateInfo;
    }

    /**
     * Commits reportMsg and reportUrl, then, for each non-empty setting, applies the server's
     * disabled plugins and windows to EmmConfig.instance and stores the raw strings. widgetType 0
     * selects the file "saveData"; any other type selects "saveData"+appId. info and wgtData must
     * not be null.
     */
    public static void saveConfig(Context context, UpdateInfo info,
            String reportMsg, String reportUrl, WWidgetData wgtData) {

        String preferName = "saveData";
        if (wgtData.widgetType == 0) {
            preferName = "saveData";
        } else {
            preferName = "saveData" + wgtData.appId;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                preferName, Context.MODE_PRIVATE);

        Editor ed = preferences.edit();
        ed.putString("reportMsg", reportMsg);
        ed.putString("reportUrl", reportUrl);
        ed.commit();

        if (!TextUtils.isEmpty(info.widgetPlugins)) {
            try {
                // widgetPlugins must be a JSON array of objects that each have a "name". An error
                // after allocation leaves the later slots null; either way the raw string is still
                // stored below.
                JSONArray plugins = new JSONArray(info.widgetPlugins);
                EmmConfig.instance.disabledPlugins = new String[plugins.length()];
                for (int i = 0; i < plugins.length(); i++) {
                    JSONObject plugin = plugins.getJSONObject(i);
                    String pluginname = plugin.getString("name");
                    EmmConfig.instance.disabledPlugins[i] = pluginname;
                }
            } catch (Exception e) {

            }

            Editor ed2 = preferences.edit();
            ed2.putString("disablePlugins", info.widgetPlugins);
            ed2.commit();
        }
        if (!TextUtils.isEmpty(info.widgetWnds)) {
            // Splits on commas. Entries containing ':' become frames with every ':' removed, and
            // the rest become windows. For example, "main,list:,home:item" gives windows ["main"]
            // and frames ["list","homeitem"].
            String[] wnds = info.widgetWnds.split(",");
            StringBuilder sbWins = new StringBuilder();
            StringBuilder sbFrms = new StringBuilder();

            // entries containing ':' name frames, the rest name windows
            for (String wnd : wnds) {
                if (wnd.contains(":")) {
                    sbFrms.append(wnd.replaceAll(":", "")).append(",");
                } else {
                    sbWins.append(wnd).append(",");
                }
            }

            // Each array is replaced only when at least one entry of its kind exists, so an
            // earlier value otherwise stays. The trailing comma adds no empty element because
            // split drops trailing empty strings.
            if (sbWins.length() > 0) {
                EmmConfig.instance.disabledWindows = sbWins.toString().split(",");
            }

            if (sbFrms.length() > 0) {
                EmmConfig.instance.disabledFrames = sbFrms.toString().split(",");
            }

            Editor ed3 = preferences.edit();
            ed3.putString("disableWindows", info.widgetWnds);
            ed3.commit();
        }
    }

    /**
     * Recursively deletes directory, comparing paths with getPath as written. A child whose path
     * equals special is neither entered nor deleted. A directory whose path equals except is
     * emptied but kept; a file is deleted before that check runs. A directory that still holds a
     * kept entry survives, because deleting a non-empty directory fails. except and special must
     * not be null.
     */
    public static void deleteFilesExcept(File directory, String except,
            String special) {
        if (directory.exists()) {
            if (directory.isFile()) {
                directory.delete();
            } else if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (!special.equals(files[i].getPath())) {
                        deleteFilesExcept(files[i], except, special);
                    }
                }
            }
            if (!except.equals(directory.getPath())) {
                directory.delete();
            }
        }
    }

    /**
     * Reads the ro.serialno system property by reflection on android.os.SystemProperties, echoes
     * it to standard output and returns it; any failure gives null.
     */
    public static String getSerialNo() {
        String sn = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            sn = (String) get.invoke(c, "ro.serialno");
            System.out.println(sn);
        } catch (Exception e) {
        }
        return sn;
    }

    /**
     * Returns "WIFI", a mobile label or null. Null comes from a null context, a missing service,
     * no available active network, a type that is neither Wi-Fi nor mobile, or a
     * SecurityException. For mobile, GPRS, EDGE, 1xRTT and CDMA map to "GPRS", the EVDO, UMTS and
     * HSPA types listed map to "3G", LTE maps to "4G", and anything else maps to "MOBILE".
     */
    public static String getNetworkType2(Context context) {
        String networkType = null;

        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return null;
            }

            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = "WIFI";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    default:
                        networkType = "MOBILE";
                        break;
                    }
                    break;
                default:
                    break;
                }
            }

        } catch (SecurityException e) {
            // do nothing
        }

        return networkType;
    }

    /**
     * Uses the same file-naming rule as getAddressAnalytics, so a value written here is read back
     * there.
     */
    public static void setAddressAnalytics(Context context, String appId,
            String addressAnalytics) {

        String preferName = "";
        if (TextUtils.isEmpty(appId)) {
            preferName = "app";
        } else {
            preferName = "saveData" + appId;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                preferName, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("addressAnalytics", addressAnalytics);
        editor.commit();
    }

    /**
     * Always logs through EmmLogger. When file logging is on, the content is non-empty and
     * external storage is mounted, it appends to widgetone/log/emm_log_<year>_<month>.txt, one
     * file per month with the month unpadded (e.g. _3 for March). Each entry is a carriage return,
     * the timestamp, another carriage return and the content.
     */
    public static void writeLog(String content) {
        EmmLogger.log("emmAnalytics_Native", content);
        if (!fileLogEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                // "/mnt" is removed from the storage root path before the log folder is appended.
                String filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath().replace("/mnt", "")
                        + File.separator;
                String path = filePath + "widgetone/log/";

                File destDir = new File(path);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                Time t = new Time();
                t.setToNow();
                int year = t.year;
                int month = t.month + 1;
                StringBuilder fileName = new StringBuilder();
                fileName.append("emm").append("_log_").append(year)
                        .append("_").append(month).append(".txt");

                File logFile = new File(path + fileName);
                try {
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    // The true argument opens the file in append mode, so earlier entries of the
                    // month are kept.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(
                            logFile, true));

                    bw.write("\r" + currentTimestamp() + "\r" + content);
                    bw.flush();
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fallback MAC source: runs cat on the wlan0 address file and returns its first line trimmed,
     * or "" if nothing is read or the command raises an IOException.
     */
    private static String readWlanMac() {
        String macSerial = "";
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            releaseProcess(pp, input);
        }
        return macSerial;
    }

    /**
     * Returns width*height in pixels for the current orientation, e.g. "1080*1920"; a null context
     * gives null.
     */
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Returns the trimmed text after the first ':' of the first /proc/cpuinfo line containing
     * "Serial"; without such a line, or on an IOException, the preset default is returned.
     */
    private static String readCpuSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // read the "Serial" line of /proc/cpuinfo
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            do {
                str = input.readLine();
                if (str == null) {
                    break;
                }
                if (str.indexOf("Serial") >= 0) {
                    strCPU = str.substring(str.indexOf(":") + 1, str.length());
                    cpuAddress = strCPU.trim();
                    break;
                }

            } while (str != null);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            releaseProcess(pp, input);
        }
        return cpuAddress;
    }

    /**
     * Closes the reader before destroying the process; either may be null when exec or the reader
     * setup failed.
     */
    private static void releaseProcess(Process pp, LineNumberReader input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (pp != null) {
            pp.destroy();
        }
    }

    /**
     * Asks WifiManager first. A null result, or any exception there (for example a missing
     * service), falls back to reading the wlan0 address file.
     */
    public static String getMacAddress2(Context context) {
        String macAddress = null;
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (macAddress == null) {
            macAddress = readWlanMac();
        }
        return macAddress;
    }

    /**
     * Only with a ready SIM: four operator codes map to fixed carrier names and any other code
     * uses the SIM's operator name. Without a ready SIM the result is "unKnown".
     */
    public static String getOperatorName(Context context) {
        String operatorName = "unKnown";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String operator = telephonyManager.getNetworkOperator();
            String providersName = "unKnown";
            if (operator.equals("46000") || operator.equals("46002")) {
                providersName = "中国移动";
            } else if (operator.equals("46001")) {
                providersName = "中国联通";
            } else if (operator.equals("46003")) {
                providersName = "中国电信";
            } else {
                providersName = telephonyManager.getSimOperatorName();
            }
            operatorName = providersName;
        }
        return operatorName;
    }

}
