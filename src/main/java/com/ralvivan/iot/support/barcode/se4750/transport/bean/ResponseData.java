/*
 * Carries a reply through a Parcel: the command code it answers, a Bundle of data, and a Throwable
 * for failures. The layout is int, then Bundle, then the Throwable written as a Serializable.
 * CREATOR rebuilds instances through the Parcel constructor in that same order.
 */
package com.ralvivan.iot.support.barcode.se4750.transport.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvivan.obfuscation.KeepMarkerInterfaces;

public class ResponseData implements Parcelable, KeepMarkerInterfaces.KeepJustThisClass {
    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel in) {
            return new ResponseData(in);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };
    private int replyCmd;
    private Bundle data;
    private Throwable throwable;

    public ResponseData(int replyCmd, Bundle data, Throwable throwable) {
        this.replyCmd = replyCmd;
        this.data = data;
        this.throwable = throwable;
    }

    protected ResponseData(Parcel in) {
        replyCmd = in.readInt();
        data = in.readBundle();
        // The cast is needed because readSerializable returns a Serializable. A null throwable
        // written by writeSerializable reads back as null, so getThrowable returns null for a
        // reply with no error.
        throwable = (Throwable) in.readSerializable();
    }

    public Bundle getData() {
        return data;
    }

    public int getReplyCmd() {
        return replyCmd;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * The only setter; replyCmd and throwable are fixed once constructed.
     */
    public void setData(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replyCmd);
        dest.writeBundle(data);
        // The Throwable and everything it references must be Serializable, or writeSerializable
        // throws a RuntimeException and the reply is not sent.
        dest.writeSerializable(throwable);
    }

}
