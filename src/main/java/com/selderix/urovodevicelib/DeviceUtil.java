/*
 * Static helpers for device and app information, the scanner, the system clock, and the home key
 * and status bar. One shared DeviceManager serves the device ID, clock and lock calls. Both lock
 * methods first change the key or bar through that manager, then broadcast the requested state
 * under "lock_flag".
 */
package com.selderix.urovodevicelib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.device.DeviceManager;
import android.device.ScanManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

public class DeviceUtil {
	private static DeviceManager deviceManager = new DeviceManager();
	
	private static final String LOCK_HOME = "android.intent.action.HOME_LOCK_FLAG";
	private static final String LOCK_STATUSBAR = "android.intent.action.STATUSBAR_LOCK_FLAG";
	private static final String LOCK_FLAG = "lock_flag";
	
	private DeviceUtil() {
		
	}

	/**
	 * check sdcard state
	 * @return true exist false not exist
	 */
	public static boolean checkSDState(){
		// True only for MEDIA_MOUNTED; a read-only mount also returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
		
	public static String getDeviceId(){
		return deviceManager.getDeviceId();
	}

	
	public static String getSimId(Context context){
		// Any exception, such as a missing permission, yields an empty string; a null number from
		// the platform is passed through unchanged.
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getLine1Number();
		} catch (Exception e) {
			return "";
		}
		
	}
	
	
	public static String getVersion(Context context) {
		String versionName = "";
		try {
			// If the lookup fails, the empty default is returned.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;

        } catch (Exception e) {
        }
       return versionName;
	}
	
	
	/**
	 * open the scanner and switch output mode 1 to output mode 0.
	 */
	public static void setScanMode() {
		// Creates a new manager and opens the scanner on every call.
		ScanManager manager = new ScanManager();
		manager.openScanner();
		
		int mode = manager.getOutputMode();
		// Only mode 1 is switched to 0; any other mode is left as it is.
		if(mode == 1){
			manager.switchOutputMode(0);
		}
	}
	
	

	public static void setSystemTime(long time) {
		// Zero or negative times are ignored.
		if(time > 0)
			deviceManager.setCurrentTime(time);
	}

	

	/**
	 * lock/unlock home key
	 * 
	 * @param open
	 *            true lock home key, false unlock home key
	 */
	public static void switchHomeKey(Context context,boolean open) {
		try {
			// The flag is inverted: open=true disables the home key. The broadcast still carries
			// the original value. If this call throws, the trace is printed and no broadcast is
			// sent.
			deviceManager.enableHomeKey(!open);
			Intent intent = new Intent();
			intent.setAction(LOCK_HOME);
			intent.putExtra(LOCK_FLAG, open);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * lock/unlock status bar
	 * 
	 * @param open
	 *            true lock status bar, false unlock status bar
	 */
	public static void switchStatusBar(Context context,boolean open) {
		try {
			// Same inversion as for the home key: open=true disables the status bar, and a failure
			// here also skips the broadcast.
			deviceManager.enableStatusBar(!open);
			Intent intent = new Intent();
			intent.setAction(LOCK_STATUSBAR);
			intent.putExtra(LOCK_FLAG, open);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
