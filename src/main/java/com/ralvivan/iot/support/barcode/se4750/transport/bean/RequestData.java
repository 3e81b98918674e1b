/*
 * Carries a command code and a Bundle of parameters through a Parcel. The Parcel constructor reads
 * the int and then the Bundle, mirroring writeToParcel, and CREATOR uses that constructor to
 * rebuild instances.
 */
package com.ralvivan.iot.support.barcode.se4750.transport.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvivan.obfuscation.KeepMarkerInterfaces;

public class RequestData implements Parcelable, KeepMarkerInterfaces.KeepJustThisClass {
    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel in) {
            return new RequestData(in);
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };
    private int cmd;
    /**
     * May be null; readBundle returns null when a null Bundle was written.
     */
    private Bundle params;

    public RequestData(int cmd, Bundle params) {
        this.cmd = cmd;
        this.params = params;
    }

    /**
     * Must read in writeToParcel's order; adding a field means adding it in the same position in
     * both places.
     */
    protected RequestData(Parcel in) {
        cmd = in.readInt();
        params = in.readBundle();
    }

    public int getCmd() {
        return cmd;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        // Declares no file descriptors or other special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmd);
        dest.writeBundle(params);
    }
}
