/*
 * Chooses the scanner class for the running device by testing Build.PRODUCT, Build.BRAND and
 * Build.DEVICE in a fixed order. The first branch that matches decides the result, so moving a
 * branch can change which class a device gets. The object is returned unstarted: the caller still
 * calls init, and later free. A device that matches no rule gets EmptyLaserDevice, so the result
 * is never null.
 */
package com.obmeren;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class LaserDeviceFactory {
    private static final String TAG = "LaserDeviceFactory";

    /**
     * The three build values are logged before matching, which shows in the log what a device was
     * matched on.
     */
    public static ScannerUtils createLaserDevice(Context context, ScanerCallBack scanerCallBack) {
        Log.v(TAG, "Build.BRAND = " + Build.BRAND);
        Log.v(TAG, "Build.DEVICE = " + Build.DEVICE);
        Log.v(TAG, "Build.PRODUCT = " + Build.PRODUCT);
        // Putting the literal first makes a null Build field compare as false instead of throwing.
        if ("i6310".equals(Build.PRODUCT)) {
            return new Selderix6310ScannerUtils(context, scanerCallBack);
        } else if ("DT50".equals(Build.PRODUCT)) {
            return new SelderixDT50ScannerUtils(context, scanerCallBack);
        } else if ("full_c72e".equals(Build.PRODUCT) || "full_c72c".equals(Build.PRODUCT)) {
            return new LaxcenScannerUtils(context, scanerCallBack);
        } else if ("PDA".equals(Build.PRODUCT) && "TALROVIK".equals(Build.BRAND)) {
            return new TalrovikScannerUtils(context, scanerCallBack);
        } else if ("PAD".equals(Build.BRAND)) {
            return new SenterScannerUtils(context, scanerCallBack);
        } else if ("ESUR-H600".equals(Build.PRODUCT)) {
            return new LaxcenXinlianScannerUtils(context, scanerCallBack);
        } else if ("SD60RT".equals(Build.PRODUCT)) {
            return new LaxcenXinlianScannerUtils(context, scanerCallBack);
        } else if ("d500bg".equals(Build.PRODUCT)) {
            return new SeuicD500PScanUtil(context, scanerCallBack);
        } else if ("msm8916_d500p".equals(Build.PRODUCT)) {
            return new SeuicD500PScanUtil(context, scanerCallBack);
        } else if ("AUTOID".equals(Build.BRAND) && "msm8916_d500p".equals(Build.PRODUCT)) {
            return new SeuicD500PScanUtil(context, scanerCallBack);
        } else if ("qcom".equals(Build.BRAND) || "msm8610".equals(Build.DEVICE) || "msm8916_32".equals(Build.DEVICE)) {
            return new NewScanUtils(context, scanerCallBack);
        } else if ("AUTOID".equals(Build.BRAND) || "msm8916_d500p".equals(Build.DEVICE) || "msm8916_32".equals(Build.DEVICE)) {
            return new AUTOID9ScanUtils(context, scanerCallBack);
        } else if ("alps".equals(Build.BRAND) && "vz6737t_66_a_n".equals(Build.DEVICE) && "full_vz6737t_66_a_n".equals(Build.PRODUCT)) {
            return new NewScanUtils(context, scanerCallBack);
        } else if ("alps".equals(Build.BRAND) || "n5".equals(Build.DEVICE) || "msm8916_32".equals(Build.DEVICE)) {
            return new N5ScanUtil(context, scanerCallBack);
        } else {
            // unknown devices get a no-op scanner instead of null
            Log.v(TAG, "not support scan device " + Build.BRAND + " " + Build.DEVICE);
            return new EmptyLaserDevice(context, scanerCallBack);
        }
    }
}
