/*
 * Bridge plugin that lets page scripts dial or place a phone call. execute accepts only the
 * actions dial and call and passes them to doCall. doCall builds a runtime-permission task for
 * CALL_PHONE. Once the permission is granted, it reads the phone number from the JSON params and
 * hands it to CallImpl. The callback is answered later from inside that task: success after the
 * hand-off, a bare error on bad JSON, and HY_NO_PERMISSION when the permission is denied.
 */
package com.melmeno.hybrid.api.call;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.TaoLog;

import com.melmeno.container.module.call.CallImpl;
import com.melmeno.hybrid.EmasHybrid;

import org.json.JSONException;
import org.json.JSONObject;

public class EHApiCall extends WVApiPlugin {
    /**
     * Returns true even when building or running the permission task throws; that exception is
     * only logged and the callback is never answered.
     */
    private boolean doCall(final String action, final String params, final WVCallBackContext context) {
        try {
            PermissionProposer.buildPermissionTask(mContext, new String[]{"android.permission.CALL_PHONE"})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(params);
                                // A missing phone key gives the empty string from optString, and
                                // that empty number is still passed on.
                                String phoneNumber = jsonObject.optString("phone");
                                // Only dial and call get this far, because execute has already
                                // filtered the action.
                                if ("dial".equals(action)) {
                                    CallImpl.dial(mContext, phoneNumber);
                                } else if ("call".equals(action)) {
                                    CallImpl.call(mContext, phoneNumber);
                                }
                                context.success();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                context.error();
                            }
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            WVResult result = new WVResult();
                            result.addData("msg", "HY_NO_PERMISSION");
                            context.error(result);
                        }
                    })
                    .execute();
        } catch (Exception e) {
            TaoLog.e(EmasHybrid.getInstance().TAG, e.getMessage());
        }
        return true;
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning false for any other action tells the bridge this plugin did not handle it.
        if ("dial".equals(action) || "call".equals(action)){
            return doCall(action,params,callbackContext);
        }
        return false;
    }
}
