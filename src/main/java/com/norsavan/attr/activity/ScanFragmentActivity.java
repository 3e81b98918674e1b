/*
 * Same scanner lifecycle as ScanActivity, but for BaseFragmentActivity screens: the ScannerUtils
 * is created in onCreate, initialized in onResume and freed in onPause.
 */
package com.norsavan.attr.activity;

import android.os.Bundle;

import com.obmeren.LaserDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.obmeren.ScannerUtils;

public abstract class ScanFragmentActivity extends BaseFragmentActivity implements ScanerCallBack {

    private ScannerUtils scannerUtils;

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed for both arguments of LaserDeviceFactory.
        scannerUtils = LaserDeviceFactory.createLaserDevice(this, this);
    }

    @Override
    protected void onPause() {
        if (scannerUtils != null) {
            // Freed before super.onPause, so the scanner is released on every pause and set up
            // again on resume.
            scannerUtils.free();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerUtils.init();
    }

}
