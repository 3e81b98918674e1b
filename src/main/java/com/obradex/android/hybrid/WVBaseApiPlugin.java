/*
 * Base class for JS bridge plugins: subclasses override execute and answer through
 * successCallback, successCallbackAndKeepAlive or failureCallback. Each callback builds a WVResult
 * with status 0 for success or -1 for failure, a message, a data field and, on failure, an
 * errorCode. It then posts delivery through the inherited mWebView. When that web view is null,
 * the result is logged and dropped. The getters read typed values from a JSON object with
 * defaults.
 */
package com.obradex.android.hybrid;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obradex.android.logger.MULogger;
import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;

import java.util.HashMap;

@SuppressWarnings("unused")
public class WVBaseApiPlugin extends WVApiPlugin {

    /**
     * Uses the runtime subclass name, so log lines identify the concrete plugin.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String EMPTY_STRING = "";
    /**
     * Codes subclasses can pass to failureCallback as errorCode.
     */
    protected final String ERROR_CODE_UNKNOWN_ERROR = "UNKNOWN_ERROR";
    protected final String ERROR_CODE_CANCELED_ERROR = "CANCELED_ERROR";
    protected final String ERROR_CODE_INVALID_PARAM_ERROR = "INVALID_PARAM_ERROR";

    /**
     * Formats one bracketed log line from the page URL, method, param and message; returns null if
     * building it throws.
     */
    private String getLogInfo(String webViewUrl, String method, String param, String message) {
        try {
            StringBuilder logInfoBuilder = new StringBuilder();
            logInfoBuilder.append("[WebViewUrl:\"");
            logInfoBuilder.append(webViewUrl);
            logInfoBuilder.append("\",method:\"");
            logInfoBuilder.append(method);
            logInfoBuilder.append("param:\"");
            logInfoBuilder.append(param);
            logInfoBuilder.append("message:\"");
            logInfoBuilder.append(message);
            logInfoBuilder.append("\"]");
            return logInfoBuilder.toString();
        } catch (Exception e) {
            MULogger.warn(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Strings pass through unchanged, JSON objects and arrays use their own serializer, and
     * anything else goes through JsonUtil.parseJson; null yields null, but the callbacks
     * substitute an empty map before calling this.
     */
    private String toJsonString(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            return (String) data;
        }
        if (data instanceof JSONObject) {
            return ((JSONObject) data).toJSONString();
        }
        if (data instanceof JSONArray) {
            return ((JSONArray) data).toJSONString();
        }
        return JsonUtil.parseJson(data);
    }

    // 子类重载实现 WVApiPlugin 的 execute 方法调度
    @Override
    protected boolean execute(String method, String param, WVCallBackContext callback) {
        // Returns false for every method; subclasses override it to dispatch on method and report
        // the outcome through one of the callbacks below.
        return false;
    }

    protected void failureCallback(final String method, final String param,
            final WVCallBackContext callback, String errorCode, final String message,
            Object data) {
        // Null message and errorCode become empty strings and null data an empty map, so the page
        // always receives all four keys; an invalid parameter, for example, gives status -1, the
        // given message, data {} and errorCode INVALID_PARAM_ERROR.
        final WVResult result = new WVResult();
        result.addData("status", -1);
        result.addData("message", message == null ? "" : message);
        result.addData("data", data == null ? new HashMap<String, String>() : toJsonString(data));
        result.addData("errorCode", errorCode == null ? "" : errorCode);
        // Unlike the success paths, a null callback is rejected here before posting.
        if (mWebView == null || callback == null) {
            MULogger.warn(TAG, "WEBVIEW_IS_NULL");
            return;
        }
        mWebView._post(new Runnable() {
            @Override
            public void run() {
                // The page URL is read when the posted Runnable runs, not when the failure was
                // raised.
                MULogger.warn(TAG, getLogInfo(mWebView.getUrl(), method, param, message));
                callback.error(result);
            }
        });
    }

    protected JSONObject getJSONObject(String key, JSONObject jsonObject) {
        // Throws NullPointerException if jsonObject is null.
        return jsonObject.getJSONObject(key);
    }

    protected long getLongValue(String key, JSONObject jsonObject) {
        return getLongValue(key, jsonObject, 0L);
    }

    protected long getLongValue(String key, JSONObject jsonObject, long defValue) {
        // A missing value falls back to defValue, which is 0 in the two-argument form.
        Long value = jsonObject.getLong(key);
        return value != null ? value : defValue;
    }

    protected String getStringValue(String key, JSONObject jsonObject) {
        return getStringValue(key, jsonObject, EMPTY_STRING);
    }

    protected String getStringValue(String key, JSONObject jsonObject, String defValue) {
        return StringUtil.nvl(jsonObject.getString(key), defValue);
    }

    protected void successCallback(final String method, final String param,
            final WVCallBackContext callback, Object data) {
        // Reports status 0 with an empty message; the callback's null check happens inside the
        // Runnable, after the result is built.
        final WVResult result = new WVResult();
        result.addData("status", 0);
        result.addData("message", "");
        result.addData("data", data == null ? new HashMap<String, String>() : toJsonString(data));
        if (mWebView == null) {
            MULogger.warn(TAG, "WEBVIEW_IS_NULL");
            return;
        }
        mWebView._post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success(result);
                }
            }
        });
    }

    protected void successCallbackAndKeepAlive(final String method, final String param,
            final WVCallBackContext callback, Object data) {
        // Builds the same result as successCallback, but delivers it as a JSON string through
        // successAndKeepAlive rather than success.
        final WVResult result = new WVResult();
        result.addData("status", 0);
        result.addData("message", "");
        result.addData("data", data == null ? new HashMap<String, String>() : toJsonString(data));
        if (mWebView == null) {
            MULogger.warn(TAG, "WEBVIEW_IS_NULL");
            return;
        }
        mWebView._post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.successAndKeepAlive(result.toJsonString());
                }
            }
        });
    }

}
