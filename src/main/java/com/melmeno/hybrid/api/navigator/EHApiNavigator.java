/*
 * Bridge plugin for navigation driven by page scripts. Every action is first offered to the
 * navigator adapter from the EmasHybrid config, when one is set. For push and pop, the plugin
 * falls back to built-in behavior when the adapter returns false or is absent. Any other action
 * name is invoked reflectively as a public method with one String parameter declared on the
 * adapter. The built-in push opens the JSON url with an ACTION_VIEW intent restricted to this
 * app's package and the hybrid category; the built-in pop finishes the hosting Activity. Failures
 * report HY_PARAM_ERR, HY_FAILED or the bridge's no-method code under msg.
 */
package com.melmeno.hybrid.api.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.melmeno.hybrid.EmasHybrid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class EHApiNavigator extends WVApiPlugin {

    @RequiresApi(api = 4)
    private void push(String params, WVCallBackContext callbackContext) {
        WVResult result;

        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null
                    && EmasHybrid.getInstance().getConfig().getNavigatorAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getNavigatorAdapter().push(params)) {
                if (callbackContext != null) {
                    callbackContext.success();
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(params);
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    Uri.Builder builder = uri.buildUpon();
                    // A scheme-less url defaults to http, so the intent data always carries a
                    // scheme for the intent filter to match.
                    if (TextUtils.isEmpty(scheme)) {
                        scheme = "http";
                        builder.scheme(scheme);
                    }

                    Intent userIntent = new Intent(Intent.ACTION_VIEW);
                    userIntent.setData(builder.build());
                    // Together with setPackage, this limits resolution to this app's own
                    // activities that declare the hybrid category; a null from resolveActivity
                    // means none is declared.
                    userIntent.addCategory("com.melmeno.android.intent.category.HYBRID");
                    userIntent.setPackage(mContext.getPackageName());

                    if (userIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(userIntent);
                        if (callbackContext != null) {
                            callbackContext.success();
                        }
                        return;
                    } else {
                        TaoLog.e(EmasHybrid.getInstance().TAG, "please check your Hybrid activity at manifest");
                        if (callbackContext != null) {
                            callbackContext.error();
                        }
                        return;
                    }
                } else {
                    // Valid JSON without a non-empty url counts as a parameter error, not a
                    // failure.
                    result = new WVResult();
                    result.addData("msg", "HY_PARAM_ERR");
                }
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    TaoLog.e(EmasHybrid.getInstance().TAG, "please check w");
                }
                result = new WVResult();
                result.addData("msg", "HY_FAILED");
            }
        } else {
            result = new WVResult();
            result.addData("msg", "HY_PARAM_ERR");
        }
        if (callbackContext != null) {
            callbackContext.error(result);
        }
    }

    /**
     * The adapter is asked first. If it declines or is absent, the plugin's context is finished
     * when it is an Activity, and otherwise a bare error is sent. The params are never parsed
     * here; they only have to be non-empty.
     */
    private void pop(String params, WVCallBackContext callbackContext) {
        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null
                    && EmasHybrid.getInstance().getConfig().getNavigatorAdapter() != null) {
                INavigatorAdapter navigatorAdapter = EmasHybrid.getInstance().getConfig().getNavigatorAdapter();
                if (navigatorAdapter != null && navigatorAdapter.pop(params)) {
                    if (callbackContext != null) {
                        callbackContext.success();
                    }
                    return;
                }
            }

            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
                if (callbackContext != null) {
                    callbackContext.success();
                }
            } else if (callbackContext != null) {
                callbackContext.error();
            }
        } else {
            WVResult result = new WVResult();
            result.addData("msg", "HY_PARAM_ERR");
            callbackContext.error(result);
        }
    }

    @Override
    @RequiresApi(api = 4)
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returns true for every action, so the bridge treats all names as handled here and
        // results come back only through the callback.
        if ("pop".equals(action)) {
            pop(params, callbackContext);
        } else if ("push".equals(action)) {
            push(params, callbackContext);
        } else {
            if (EmasHybrid.getInstance().getConfig() != null
                    && EmasHybrid.getInstance().getConfig().getNavigatorAdapter() != null) {
                INavigatorAdapter navigatorAdapter = EmasHybrid.getInstance().getConfig().getNavigatorAdapter();
                if (navigatorAdapter != null) {
                    try {
                        // getDeclaredMethod sees only methods declared on the adapter's own class,
                        // not inherited ones, and it needs exactly one String parameter; a
                        // non-public match is treated as missing.
                        Method method = navigatorAdapter.getClass().getDeclaredMethod(action, String.class);
                        if (!Modifier.isPublic(method.getModifiers())) {
                            throw new NoSuchMethodException(action);
                        }
                        // Needed so the call still works when the adapter's class itself is not
                        // public.
                        method.setAccessible(true);
                        // The adapter method's return value is ignored. An exception it throws
                        // arrives wrapped as InvocationTargetException and is reported as
                        // HY_FAILED.
                        method.invoke(navigatorAdapter, params);
                        if (callbackContext != null) {
                            callbackContext.success();
                        }
                    } catch (NoSuchMethodException e) {
                        WVResult errResult = new WVResult();
                        errResult.addData("msg", WVResult.RET_NO_METHOD);
                        callbackContext.error(errResult);
                    } catch (IllegalAccessException e) {
                        WVResult errResult = new WVResult();
                        errResult.addData("msg", "HY_FAILED");
                        callbackContext.error(errResult);
                    } catch (InvocationTargetException e) {
                        WVResult errResult = new WVResult();
                        errResult.addData("msg", "HY_FAILED");
                        callbackContext.error(errResult);
                    }
                }
            } else {
                WVResult errResult = new WVResult();
                errResult.addData("msg", WVResult.RET_NO_METHOD);
                callbackContext.error(errResult);
            }
        }
        return true;
    }
}
