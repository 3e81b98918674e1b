/*
 * Bridge plugin that gives page scripts key-value storage through setItem, getItem and removeItem.
 * Each operation first offers the raw params and the callback to the storage adapter from the
 * EmasHybrid config. If the adapter returns true, the plugin sends success itself. Otherwise it
 * parses params as JSON and uses SPUtils with the plugin's context. With a null callback an
 * operation does nothing at all, and an unknown action gets no reply.
 */
package com.melmeno.hybrid.api.storage;

import android.support.annotation.RequiresApi;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.melmeno.container.module.storage.SPUtils;
import com.melmeno.hybrid.EmasHybrid;

import org.json.JSONException;
import org.json.JSONObject;

public class EHApiStorage extends WVApiPlugin {

    @RequiresApi(api = 9)
    private void setItem(String params, WVCallBackContext callbackContext) {
        // Without a callback nothing runs, not even the write.
        if (callbackContext == null) return;
        WVResult result;

        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter().setItem(params, callbackContext)) {
                callbackContext.success();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(params);
                String key = jsonObject.optString("key");
                String value = jsonObject.optString("value");

                // An empty or missing key is rejected with HY_PARAM_ERR. A missing value is stored
                // as the empty string from optString.
                if (!TextUtils.isEmpty(key)) {
                    SPUtils.put(mContext, key, value);
                    callbackContext.success();
                    return;
                } else {
                    result = new WVResult();
                    result.addData("msg", "HY_PARAM_ERR");
                }
            } catch (JSONException e) {
                result = new WVResult();
                result.addData("msg", "HY_FAILED");
            }
        } else {
            result = new WVResult();
            result.addData("msg", "HY_PARAM_ERR");
        }
        callbackContext.error(result);
    }

    private void getItem(String params, WVCallBackContext callbackContext) {
        if (callbackContext == null) return;
        WVResult result;

        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter().getItem(params, callbackContext)) {
                callbackContext.success();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(params);
                String key = jsonObject.optString("key");

                // Unlike setItem, the key is not checked for emptiness. A key with nothing saved
                // yields the empty-string default, so a page cannot tell an absent item from an
                // empty one.
                String value = (String) SPUtils.get(mContext, key, "");

                result = new WVResult();
                // The value is returned under data; for example, after setItem with key a and
                // value 1, getItem with key a replies data 1.
                result.addData("data", value);
                callbackContext.success(result);
                return;
            } catch (JSONException e) {
                result = new WVResult();
                result.addData("msg", "HY_FAILED");
            }
        } else {
            result = new WVResult();
            result.addData("msg", "HY_PARAM_ERR");
        }
        callbackContext.error(result);
    }

    private void removeItem(String params, WVCallBackContext callbackContext) {
        if (callbackContext == null) return;
        WVResult result;

        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter().removeItem(params, callbackContext)) {
                callbackContext.success();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(params);
                String key = jsonObject.optString("key");

                // Reports success even when the key was never stored or is empty.
                SPUtils.remove(mContext, key);

                callbackContext.success();
                return;
            } catch (JSONException e) {
                result = new WVResult();
                result.addData("msg", "HY_FAILED");
            }
        } else {
            result = new WVResult();
            result.addData("msg", "HY_PARAM_ERR");
        }
        callbackContext.error(result);
    }

    @Override
    @RequiresApi(api = 9)
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returns true for every action, so an unrecognized name is accepted but never answered.
        if ("setItem".equals(action)) {
            setItem(params, callbackContext);
        } else if ("getItem".equals(action)) {
            getItem(params, callbackContext);
        } else if ("removeItem".equals(action)) {
            removeItem(params, callbackContext);
        }
        return true;
    }
}
