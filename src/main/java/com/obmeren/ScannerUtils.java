/*
 * Base for the scanner classes: it keeps the context and callback given at construction, and
 * subclasses start listening in init and stop in free.
 */
package com.obmeren;

import android.content.Context;

public abstract class ScannerUtils {
    protected ScanerCallBack callBack;
    protected Context context;

    protected ScannerUtils(Context context, ScanerCallBack scanerCallBack) {
        this.context = context;
        this.callBack = scanerCallBack;
    }

    public abstract void free();
    public abstract void init();
}
