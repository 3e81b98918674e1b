/*
 * Parcelable holder for one image address, so lists of them can travel as an intent extra.
 */
package com.obradex.android.image.browser.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the image browser: its address (http(s), file:// or a path).
 */
public class Images implements Parcelable {

    private String src;

    public Images() {
    }

    /**
     * Reads the single string in the same order writeToParcel writes it, so any new field has to
     * be added to both together.
     */
    protected Images(Parcel in) {
        src = in.readString();
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    /**
     * Static CREATOR that Parcelable requires, used to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
