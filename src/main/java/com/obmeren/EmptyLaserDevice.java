/*
 * Stands in for a scanner on unsupported devices: init and free do nothing and the callback is
 * never called, so callers need no null check.
 */
package com.obmeren;

import android.content.Context;
import android.util.Log;

public class EmptyLaserDevice extends ScannerUtils {
    private static final String TAG = "EmptyLaserDevice";

    EmptyLaserDevice(Context context, ScanerCallBack scanerCallBack) {
        super(context, scanerCallBack);
        Log.v(TAG, "EmptyLaserDevice create");
    }

    @Override
    public void free() {
        //do nothing
    }

    @Override
    public void init() {
        //do nothing
    }

}
