/*
 * Routes every IScanner call to one of two scanner back-ends, picked once by Android SDK level.
 * The first call to getScannerInerface builds the single instance, and its constructor stores
 * either the new-action or the old-action utility in iScanner. Every method except three then
 * forwards its arguments unchanged to that choice. enableBlockScankey, setBarcodeContinuousMode
 * and setUHFMode skip the choice and always go to the new-action utility. The only state kept here
 * is the two back-end references and the chosen one.
 */
package com.obmeren.utility;

import android.content.Context;
import android.os.Build;

import com.obmeren.IScanner;

public class ScannerUtility implements IScanner {
    /**
     * Both back-ends are held for the object's lifetime: iScanner points at one of them, while
     * three methods use newActionUtility directly whatever the SDK level.
     */
    private IScanner oldActionUtility = ScannerOldActionUtility.getInstance();
    private IScanner newActionUtility = ScannerNewActionUtility.getInstance();
    private static ScannerUtility scannerInerface;
    private IScanner iScanner = null;

    /**
     * Lazily creates the shared instance under the class lock. It re-checks null inside the lock
     * so that two threads racing on first use build only one object; later calls return the stored
     * instance without locking.
     */
    public static ScannerUtility getScannerInerface() {
        if (scannerInerface == null) {
            synchronized (ScannerUtility.class) {
                if (scannerInerface == null) {
                    scannerInerface = new ScannerUtility();
                }
            }
        }
        return scannerInerface;
    }

    private ScannerUtility() {
        // The back-end is fixed at construction, and because the instance is shared, the choice
        // holds for the rest of the process.
        iScanner = isNewScanner() ? newActionUtility : oldActionUtility;
    }

    // Only Android 9 uses the new action interface.
    private static boolean isNewScanner() {
        // This is exact equality, not a range: SDK 28 (P) selects newActionUtility, while 27 or 29
        // fall to oldActionUtility.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }


    @Override
    public void Close(Context context) {
        // Like the other forwarding overrides, this adds no checks, so null or out-of-range
        // arguments reach the chosen back-end exactly as given.
        iScanner.Close(context);
    }

    @Override
    public void Open(Context context) {
        iScanner.Open(context);
    }

    @Override
    public void disableFunction(Context context, int function) {
        iScanner.disableFunction(context, function);
    }

    @Override
    public void enableAuxiliaryLight(Context context, boolean enble) {
        iScanner.enableAuxiliaryLight(context, enble);
    }

    @Override
    public void enableBarcodeNotRepeat(Context context, boolean enable) {
        iScanner.enableBarcodeNotRepeat(context, enable);
    }

    @Override
    public void enableBlockScankey(Context context, boolean active) {
        // Always sent to the new-action utility, even on SDK levels where iScanner holds the
        // old-action one.
        newActionUtility.enableBlockScankey(context, active);
    }

    @Override
    public void enableEnter(Context context, boolean enable) {
        iScanner.enableEnter(context, enable);
    }

    @Override
    public void enableFunction(Context context, int function) {
        iScanner.enableFunction(context, function);
    }

    @Override
    public void enablePlayFailureSound(Context context, boolean enable) {
        iScanner.enablePlayFailureSound(context, enable);
    }

    @Override
    public void enablePlaySuccessSound(Context context, boolean enble) {
        iScanner.enablePlaySuccessSound(context, enble);
    }

    @Override
    public void enableTAB(Context context, boolean enable) {
        iScanner.enableTAB(context, enable);
    }

    @Override
    public void enableVibrate(Context context, boolean enble) {
        iScanner.enableVibrate(context, enble);
    }

    @Override
    public void filterCharacter(Context context, String str) {
        iScanner.filterCharacter(context, str);
    }

    @Override
    public void interceptTrimLeft(Context context, int pos) {
        iScanner.interceptTrimLeft(context, pos);
    }

    @Override
    public void interceptTrimRight(Context context, int pos) {
        iScanner.interceptTrimRight(context, pos);
    }

    @Override
    public void resetScan(Context context) {
        iScanner.resetScan(context);
    }

    @Override
    public void setBarcodeContinuousMode(Context context, int continuousMode) {
        // As with enableBlockScankey, continuous mode goes to newActionUtility on every SDK level.
        newActionUtility.setBarcodeContinuousMode(context, continuousMode);
    }

    @Override
    public void setBarcodeEncodingFormat(Context context, int format) {
        iScanner.setBarcodeEncodingFormat(context, format);
    }


    @Override
    public void setContinuousScan(Context context, boolean enable) {
        iScanner.setContinuousScan(context, enable);
    }

    @Override
    public void setContinuousScanIntervalTime(Context context, int time) {
        iScanner.setContinuousScanIntervalTime(context, time);
    }

    @Override
    public void setContinuousScanIntervalTimeRFID(Context context, int time) {
        iScanner.setContinuousScanIntervalTimeRFID(context, time);
    }

    @Override
    public void setContinuousScanRFID(Context context, boolean enable) {
        iScanner.setContinuousScanRFID(context, enable);
    }

    @Override
    public void setContinuousScanTimeOut(Context context, int time) {
        iScanner.setContinuousScanTimeOut(context, time);
    }

    @Override
    public void setContinuousScanTimeOutRFID(Context context, int time) {
        iScanner.setContinuousScanTimeOutRFID(context, time);
    }

    @Override
    public void setGroupSeparator(Context context, boolean separator) {
        iScanner.setGroupSeparator(context, separator);
    }

    @Override
    public void setOutputMode(Context context, int mode) {
        iScanner.setOutputMode(context, mode);
    }

    @Override
    public void setParam_zebra(Context context, int type, int para) {
        iScanner.setParam_zebra(context, type, para);
    }

    @Override
    public void setPrefix(Context context, String prefix) {
        iScanner.setPrefix(context, prefix);
    }

    @Override
    public void setRFIDEncodingFormat(Context context, int Format) {
        iScanner.setRFIDEncodingFormat(context, Format);
    }

    @Override
    public void setReleaseScan(Context context, boolean enable) {
        iScanner.setReleaseScan(context, enable);
    }

    @Override
    public void setScanFailureBroadcast(Context context, boolean enable) {
        iScanner.setScanFailureBroadcast(context, enable);
    }

    @Override
    public void setScanKey(Context context, int type, int[] keyCode) {
        // The keyCode array reference is passed straight through to the back-end.
        iScanner.setScanKey(context, type, keyCode);
    }

    @Override
    public void setScanOutTime(Context context, int setScanOutTime) {
        iScanner.setScanOutTime(context, setScanOutTime);
    }

    @Override
    public void setScanResultBroadcast(Context context, String action, String result_key) {
        iScanner.setScanResultBroadcast(context, action, result_key);
    }

    @Override
    public void setScanResultBroadcastRFID(Context context, String action, String result_key) {
        iScanner.setScanResultBroadcastRFID(context, action, result_key);
    }

    @Override
    public void setSuffix(Context context, String suffix) {
        iScanner.setSuffix(context, suffix);
    }

    @Override
    public void setUHFMode(Context context, int mode) {
        // UHF mode is the third call routed to newActionUtility regardless of which back-end
        // iScanner holds.
        newActionUtility.setUHFMode(context, mode);
    }

    @Override
    public void setUHFPower(Context context, int power) {
        iScanner.setUHFPower(context, power);
    }

    @Override
    public void startScan(Context context, int type) {
        iScanner.startScan(context, type);
    }

    @Override
    public void stopScan(Context context, int type) {
        iScanner.stopScan(context, type);
    }

}
