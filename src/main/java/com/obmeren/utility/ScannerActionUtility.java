/*
 * Implements IScanner by turning each call into one broadcast Intent. Each method puts its
 * arguments into a fresh Intent as extras named exactly like its parameters, then hands it to
 * send. send stamps the subclass's action and a "command" extra holding the method's name, and
 * broadcasts it. The only state is the action string fixed at construction; subclasses supply it
 * and expose single instances. Calls are fire-and-forget: nothing waits for or reads a reply.
 */
package com.obmeren.utility;

import android.content.Context;
import android.content.Intent;

import com.obmeren.IScanner;

/**
 * Sends each scan-service setting as one broadcast: the action names the service generation, the
 * extra "command" names the setting and each argument goes in an extra of its parameter name.
 */
abstract class ScannerActionUtility implements IScanner {
    /**
     * Set once by the subclass constructor; it selects which receivers see every command this
     * object sends.
     */
    private final String action;

    /**
     * Package-private, so only the subclasses in this package choose the action.
     */
    ScannerActionUtility(String action) {
        this.action = action;
    }

    /**
     * The action and command are set last, so they win if an argument extra was also named
     * "command". The Intent names no package, so it reaches whichever receivers listen for the
     * action.
     */
    private void send(Context context, String command, Intent extras) {
        extras.setAction(action);
        extras.putExtra("command", command);
        context.sendBroadcast(extras);
    }

    /**
     * Close, Open and resetScan send only the command, with no argument extras.
     */
    @Override
    public void Close(Context context) {
        Intent i = new Intent();
        send(context, "Close", i);
    }

    @Override
    public void Open(Context context) {
        Intent i = new Intent();
        send(context, "Open", i);
    }

    @Override
    public void disableFunction(Context context, int function) {
        Intent i = new Intent();
        i.putExtra("function", function);
        send(context, "disableFunction", i);
    }

    /**
     * The key is the parameter's spelling, enble; a receiver reading "enable" would not find it.
     */
    @Override
    public void enableAuxiliaryLight(Context context, boolean enble) {
        Intent i = new Intent();
        i.putExtra("enble", enble);
        send(context, "enableAuxiliaryLight", i);
    }

    @Override
    public void enableBarcodeNotRepeat(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "enableBarcodeNotRepeat", i);
    }

    @Override
    public void enableBlockScankey(Context context, boolean active) {
        Intent i = new Intent();
        i.putExtra("active", active);
        send(context, "enableBlockScankey", i);
    }

    @Override
    public void enableEnter(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "enableEnter", i);
    }

    @Override
    public void enableFunction(Context context, int function) {
        Intent i = new Intent();
        i.putExtra("function", function);
        send(context, "enableFunction", i);
    }

    @Override
    public void enablePlayFailureSound(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "enablePlayFailureSound", i);
    }

    /**
     * Spelled enble here too, unlike enablePlayFailureSound just above.
     */
    @Override
    public void enablePlaySuccessSound(Context context, boolean enble) {
        Intent i = new Intent();
        i.putExtra("enble", enble);
        send(context, "enablePlaySuccessSound", i);
    }

    @Override
    public void enableTAB(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "enableTAB", i);
    }

    /**
     * The key is enble again.
     */
    @Override
    public void enableVibrate(Context context, boolean enble) {
        Intent i = new Intent();
        i.putExtra("enble", enble);
        send(context, "enableVibrate", i);
    }

    /**
     * A null str is still put as an extra whose value is null.
     */
    @Override
    public void filterCharacter(Context context, String str) {
        Intent i = new Intent();
        i.putExtra("str", str);
        send(context, "filterCharacter", i);
    }

    /**
     * The trim position is passed as-is; range checks, if any, happen in the service.
     */
    @Override
    public void interceptTrimLeft(Context context, int pos) {
        Intent i = new Intent();
        i.putExtra("pos", pos);
        send(context, "interceptTrimLeft", i);
    }

    @Override
    public void interceptTrimRight(Context context, int pos) {
        Intent i = new Intent();
        i.putExtra("pos", pos);
        send(context, "interceptTrimRight", i);
    }

    @Override
    public void resetScan(Context context) {
        Intent i = new Intent();
        send(context, "resetScan", i);
    }

    @Override
    public void setBarcodeContinuousMode(Context context, int continuousMode) {
        Intent i = new Intent();
        i.putExtra("continuousMode", continuousMode);
        send(context, "setBarcodeContinuousMode", i);
    }

    @Override
    public void setBarcodeEncodingFormat(Context context, int format) {
        Intent i = new Intent();
        i.putExtra("format", format);
        send(context, "setBarcodeEncodingFormat", i);
    }

    @Override
    public void setContinuousScan(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "setContinuousScan", i);
    }

    /**
     * The barcode and RFID interval and timeout setters differ only in their command name; each
     * sends the same "time" extra.
     */
    @Override
    public void setContinuousScanIntervalTime(Context context, int time) {
        Intent i = new Intent();
        i.putExtra("time", time);
        send(context, "setContinuousScanIntervalTime", i);
    }

    @Override
    public void setContinuousScanIntervalTimeRFID(Context context, int time) {
        Intent i = new Intent();
        i.putExtra("time", time);
        send(context, "setContinuousScanIntervalTimeRFID", i);
    }

    @Override
    public void setContinuousScanRFID(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "setContinuousScanRFID", i);
    }

    @Override
    public void setContinuousScanTimeOut(Context context, int time) {
        Intent i = new Intent();
        i.putExtra("time", time);
        send(context, "setContinuousScanTimeOut", i);
    }

    @Override
    public void setContinuousScanTimeOutRFID(Context context, int time) {
        Intent i = new Intent();
        i.putExtra("time", time);
        send(context, "setContinuousScanTimeOutRFID", i);
    }

    @Override
    public void setGroupSeparator(Context context, boolean separator) {
        Intent i = new Intent();
        i.putExtra("separator", separator);
        send(context, "setGroupSeparator", i);
    }

    @Override
    public void setOutputMode(Context context, int mode) {
        Intent i = new Intent();
        i.putExtra("mode", mode);
        send(context, "setOutputMode", i);
    }

    /**
     * The only setter besides setScanKey and the result-broadcast pair that sends two extras: type
     * and para.
     */
    @Override
    public void setParam_zebra(Context context, int type, int para) {
        Intent i = new Intent();
        i.putExtra("type", type);
        i.putExtra("para", para);
        send(context, "setParam_zebra", i);
    }

    @Override
    public void setPrefix(Context context, String prefix) {
        Intent i = new Intent();
        i.putExtra("prefix", prefix);
        send(context, "setPrefix", i);
    }

    /**
     * The extra key is "Format" with a capital F, matching the parameter.
     */
    @Override
    public void setRFIDEncodingFormat(Context context, int Format) {
        Intent i = new Intent();
        i.putExtra("Format", Format);
        send(context, "setRFIDEncodingFormat", i);
    }

    @Override
    public void setReleaseScan(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "setReleaseScan", i);
    }

    @Override
    public void setScanFailureBroadcast(Context context, boolean enable) {
        Intent i = new Intent();
        i.putExtra("enable", enable);
        send(context, "setScanFailureBroadcast", i);
    }

    /**
     * keyCode is stored as an int[] extra under "keyCode".
     */
    @Override
    public void setScanKey(Context context, int type, int[] keyCode) {
        Intent i = new Intent();
        i.putExtra("type", type);
        i.putExtra("keyCode", keyCode);
        send(context, "setScanKey", i);
    }

    /**
     * The extra key is the same string as the command name.
     */
    @Override
    public void setScanOutTime(Context context, int setScanOutTime) {
        Intent i = new Intent();
        i.putExtra("setScanOutTime", setScanOutTime);
        send(context, "setScanOutTime", i);
    }

    /**
     * The parameter action shadows the field. The "action" extra carries the caller's value, while
     * send still sets the Intent's own action from the field.
     */
    @Override
    public void setScanResultBroadcast(Context context, String action, String result_key) {
        Intent i = new Intent();
        i.putExtra("action", action);
        i.putExtra("result_key", result_key);
        send(context, "setScanResultBroadcast", i);
    }

    /**
     * Same two extras as setScanResultBroadcast; only the command name differs.
     */
    @Override
    public void setScanResultBroadcastRFID(Context context, String action, String result_key) {
        Intent i = new Intent();
        i.putExtra("action", action);
        i.putExtra("result_key", result_key);
        send(context, "setScanResultBroadcastRFID", i);
    }

    @Override
    public void setSuffix(Context context, String suffix) {
        Intent i = new Intent();
        i.putExtra("suffix", suffix);
        send(context, "setSuffix", i);
    }

    @Override
    public void setUHFMode(Context context, int mode) {
        Intent i = new Intent();
        i.putExtra("mode", mode);
        send(context, "setUHFMode", i);
    }

    @Override
    public void setUHFPower(Context context, int power) {
        Intent i = new Intent();
        i.putExtra("power", power);
        send(context, "setUHFPower", i);
    }

    /**
     * startScan and stopScan pass type unchanged as an int extra.
     */
    @Override
    public void startScan(Context context, int type) {
        Intent i = new Intent();
        i.putExtra("type", type);
        send(context, "startScan", i);
    }

    @Override
    public void stopScan(Context context, int type) {
        Intent i = new Intent();
        i.putExtra("type", type);
        send(context, "stopScan", i);
    }
}
