/*
 * A base class for Weex components carrying shared constants for empty values and error codes. It
 * also has a private helper that formats one log line from the bundle URL, the calling method, a
 * parameter and a message. The view type T is passed straight through to WXComponent.
 */
package com.obradex.android.weex;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class WXBaseComponent<T extends View> extends WXComponent<T> {

    protected final String simpleClassName = this.getClass().getSimpleName();

    protected final String emptyValue = "";

    protected final String unknownError = "UNKNOWN_ERROR";

    protected final String invalidParamError = "INVALID_PARAM_ERROR";

    public WXBaseComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXBaseComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    private String getLogInfo(Object param, String message) {
        StringBuilder sb = new StringBuilder();

        sb.append("[");

        sb.append("jsBundle:\"");
        sb.append(getInstance().getBundleUrl() + "\",");

        // Takes the method name four frames up the current stack, so the reported name depends on
        // the call depth into this helper; adding a wrapper shifts it.
        String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
        sb.append("method:\"");
        sb.append(methodName + "\",");

        // A JSONObject is used as is and a HashMap is wrapped; any other non-null type logs as an
        // empty object. Example output: [jsBundle:"u",method:"m",param:"{}",message:"x"], with
        // inner quotes left unescaped.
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
