/*
 * Carries a reply through a Parcel: the command code it answers, a Bundle of data, an int resultId
 * and the string expContent. writeToParcel writes int, Bundle, int, String, and the Parcel
 * constructor reads that same order back; CREATOR builds instances from it.
 */
package com.ralvivan.iot.support.barcode.n6603.transport.bean;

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
    private int resultId;
    private String expContent;

    public ResponseData(int replyCmd, Bundle data, int resultId, String expContent) {
        this.replyCmd = replyCmd;
        this.data = data;
        this.resultId = resultId;
        this.expContent = expContent;
    }

    /**
     * Order must mirror writeToParcel; swapping the two int reads would silently exchange replyCmd
     * and resultId, since both are plain ints and nothing in the Parcel tells them apart.
     */
    protected ResponseData(Parcel in) {
        replyCmd = in.readInt();
        data = in.readBundle();
        resultId = in.readInt();
        expContent = in.readString();
    }

    public Bundle getData() {
        return data;
    }

    public String getExpContent() {
        return expContent;
    }

    public int getReplyCmd() {
        return replyCmd;
    }

    public int getResultId() {
        return resultId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replyCmd);
        dest.writeBundle(data);
        dest.writeInt(resultId);
        // writeString accepts null, so expContent can be absent and arrives as null after
        // readString.
        dest.writeString(expContent);
    }
}
