/*
 * Receives calls from page script and, for a window close request, finishes the hosting Activity
 * with RESULT_OK and the opener id as the "data" extra. The context is held weakly so the bridge
 * registered on the web view does not keep the Activity alive.
 */
package com.obradex.android.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class MUJSBridge {

    private WeakReference<Context> mContextReference;

    public MUJSBridge(Context context) {
        mContextReference = new WeakReference<Context>(context);
    }

    /**
     * Only the "window"/"close" pair acts; every other type and method is ignored.
     */
    @JavascriptInterface
    public void call(String type, String method, String openerId, String dataString, String callbackId) {

        if ("window".equals(type) && "close".equals(method)) {
            closeWindow(openerId);
        }
    }

    public void closeWindow(String value) {

        Context context = mContextReference.get();
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent data = new Intent();
            data.putExtra("data", value);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
