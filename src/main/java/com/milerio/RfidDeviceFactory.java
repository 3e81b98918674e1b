package com.milerio;

import android.os.Build;
import android.util.Log;

import com.milerio.laxcen.RfidLaxcenDevice2;
import com.milerio.selderix6310.RfidSelderix6310Device;
import com.milerio.talrovik.RfidTalrovikDevice;

/**
 * Picks the UHF reader driver of the PDA the app runs on, by the same Build values as
 * {@link com.obmeren.LaserDeviceFactory}. A device without a known reader gets {@link EmptyRfidDevice}.
 */
public class RfidDeviceFactory {
    private static final String TAG = "RfidDeviceFactory";

    public static IRfidDevice createUtils() {
        Log.v(TAG, "Build.BRAND = " + Build.BRAND + " Build.PRODUCT = " + Build.PRODUCT);
        if ("i6310".equals(Build.PRODUCT)) {
            return new RfidSelderix6310Device();
        } else if ("full_c72e".equals(Build.PRODUCT) || "full_c72c".equals(Build.PRODUCT)) {
            return new RfidLaxcenDevice2();
        } else if ("PDA".equals(Build.PRODUCT) && "TALROVIK".equals(Build.BRAND)) {
            return new RfidTalrovikDevice();
        }
        Log.v(TAG, "not support rfid device " + Build.BRAND + " " + Build.PRODUCT);
        return new EmptyRfidDevice();
    }
}
