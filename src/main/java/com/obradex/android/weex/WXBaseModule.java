/*
 * A base class for Weex modules with shared constants for empty values and error codes. A private
 * log formatter reads the bundle URL from the module's mWXSDKInstance.
 */
package com.obradex.android.weex;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class WXBaseModule extends WXModule {

    protected final String simpleClassName = this.getClass().getSimpleName();

    protected final String emptyValue = "";

    protected final String unknownError = "UNKNOWN_ERROR";

    protected final String invalidParamError = "INVALID_PARAM_ERROR";

    private String getLogInfo(Object param, String message) {
        StringBuilder sb = new StringBuilder();

        sb.append("[");

        sb.append("jsBundle:\"");
        sb.append(mWXSDKInstance.getBundleUrl() + "\",");

        // The method name comes from a fixed stack depth of four frames, so calling the helper
        // through another layer changes which name appears.
        String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
        sb.append("method:\"");
        sb.append(methodName + "\",");

        // A null param logs as an empty string; a non-null type other than JSONObject or HashMap
        // logs as {}.
        if (param != null) {
            JSONObject value = new JSONObject();
            if (param instanceof JSONObject) {
                value = (JSONObject) param;
            } else if (param instanceof HashMap) {
                HashMap hashMap = (HashMap)param;
                value = new JSONObject(hashMap);
            }
            sb.append("param:\"");
            sb.append(value.toString() + "\",");
        } else {
            sb.append("param:\"\",");
        }

        sb.append("message:\"");
        sb.append(message + "\"]");

        return sb.toString();
    }
}
