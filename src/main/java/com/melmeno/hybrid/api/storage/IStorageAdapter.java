package com.melmeno.hybrid.api.storage;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * App hook for the JS "Storage" plugin: returns true when it handled (and answered) the call;
 * otherwise the plugin keeps the item in SharedPreferences.
 */
public interface IStorageAdapter {

    boolean setItem(String params, WVCallBackContext callbackContext);

    boolean getItem(String params, WVCallBackContext callbackContext);

    boolean removeItem(String params, WVCallBackContext callbackContext);
}
