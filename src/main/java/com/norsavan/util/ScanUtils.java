/*
 * Abstract base for scanner helpers: it keeps the Android context and the scan callback for
 * subclasses, which supply init and free.
 */
package com.norsavan.util;

import android.content.Context;

import com.obmeren.ScanerCallBack;

public abstract class ScanUtils {
    protected final String tag = ScanUtils.class.getSimpleName();
    protected Context context;
    protected ScanerCallBack scanCallBack;
    public ScanUtils(Context context, ScanerCallBack scanCallBack){
        this.context = context;
        this.scanCallBack = scanCallBack;
    }
    public abstract void init();

    public abstract void free();
}
