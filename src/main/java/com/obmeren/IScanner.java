/*
 * Declares the setting calls that clients make on the built-in scan service. These cover opening
 * and closing the service, starting and stopping scans, trigger keys, continuous-scan timing,
 * output mode and result broadcasts, prefix, suffix and trimming, feedback sounds and vibration,
 * and RFID and UHF options. Every method returns void, so a caller gets no confirmation that a
 * setting took effect. ScannerActionUtility implements each method by broadcasting a command named
 * after the method.
 */
package com.obmeren;

import android.content.Context;

/**
 * Settings of the built-in scan service: open/close, trigger, output and feedback options. Every
 * method takes the Context that talks to the service.
 */
public interface IScanner {
    void Close(Context context);

    void Open(Context context);

    void disableFunction(Context context, int function);

    /**
     * In the broadcast implementation, each parameter name here becomes an extra key unchanged.
     * The spelling enble must therefore stay as it is.
     */
    void enableAuxiliaryLight(Context context, boolean enble);

    void enableBarcodeNotRepeat(Context context, boolean enable);

    void enableBlockScankey(Context context, boolean active);

    void enableEnter(Context context, boolean enable);

    void enableFunction(Context context, int function);

    void enablePlayFailureSound(Context context, boolean enable);

    /**
     * Spelled enble like enableAuxiliaryLight, and sent under that key.
     */
    void enablePlaySuccessSound(Context context, boolean enble);

    void enableTAB(Context context, boolean enable);

    /**
     * Spelled enble as well, so the broadcast extra key is enble.
     */
    void enableVibrate(Context context, boolean enble);

    void filterCharacter(Context context, String str);

    void interceptTrimLeft(Context context, int pos);

    void interceptTrimRight(Context context, int pos);

    void resetScan(Context context);

    void setBarcodeContinuousMode(Context context, int continuousMode);

    void setBarcodeEncodingFormat(Context context, int format);

    void setContinuousScan(Context context, boolean enable);

    void setContinuousScanIntervalTime(Context context, int time);

    void setContinuousScanIntervalTimeRFID(Context context, int time);

    void setContinuousScanRFID(Context context, boolean enable);

    void setContinuousScanTimeOut(Context context, int time);

    void setContinuousScanTimeOutRFID(Context context, int time);

    void setGroupSeparator(Context context, boolean separator);

    void setOutputMode(Context context, int mode);

    void setParam_zebra(Context context, int type, int para);

    void setPrefix(Context context, String prefix);

    /**
     * The capital F in Format is carried into the extra key.
     */
    void setRFIDEncodingFormat(Context context, int Format);

    void setReleaseScan(Context context, boolean enable);

    void setScanFailureBroadcast(Context context, boolean enable);

    /**
     * keyCode travels as a single int-array extra beside type.
     */
    void setScanKey(Context context, int type, int[] keyCode);

    void setScanOutTime(Context context, int setScanOutTime);

    void setScanResultBroadcast(Context context, String action, String result_key);

    void setScanResultBroadcastRFID(Context context, String action, String result_key);

    void setSuffix(Context context, String suffix);

    void setUHFMode(Context context, int mode);

    void setUHFPower(Context context, int power);

    void startScan(Context context, int type);

    void stopScan(Context context, int type);
}
