/*
 * Receives calls from page JavaScript and acts only on window/close: through a registered "window"
 * plugin's public close(), found by reflection, or else by finishing the hosting Activity with
 * param as result data. addPlugin creates plugins from their class and keeps them by name.
 */
package com.obradex.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.obradex.android.logger.MULogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUJSBridge {
    private final String TAG = "MUJSBridge";

    /**
     * Weak so the bridge does not keep the Context alive; closeWindow returns once it is collected
     * and ignores a non-Activity.
     */
    private WeakReference<Context> mContextReference;

    /**
     * Concurrent because WebView runs call() on its own background thread while plugins may be
     * added elsewhere.
     */
    private Map<String, MUJSPlugin> mPlugins;

    public MUJSBridge(Context context) {
        mContextReference = new WeakReference<>(context);
        mPlugins = new ConcurrentHashMap<>();
    }

    @JavascriptInterface
    public void call(String plugin, String action, String param, String token, String url) {
        if ("window".equals(plugin) && "close".equals(action)) {
            closeWindow(param);
        }
    }

    public void closeWindow(String param) {
        MUJSPlugin uexWindow = mPlugins.get("window");
        if (uexWindow != null) {
            closeWindow2(uexWindow, param);
            return;
        }
        Context context = mContextReference.get();
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            // 传递返回数据
            intent.putExtra("data", param);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void closeWindow2(MUJSPlugin instance, String param) {
        try {
            Class<?> clazz = instance.getClass();
            // Needs a public no-argument close(); a missing method or a failure inside it is
            // logged, not thrown.
            Method method = clazz.getMethod("close");
            if (method != null) {
                method.invoke(instance);
            }
        } catch (Exception err) {
            MULogger.error(TAG, "closeWindow2", err);
        }
    }

    protected void addPlugin(String name, Class<? extends MUJSPlugin> plugin) {
        try {
            // Needs an accessible no-arg constructor; on failure nothing is registered, and a
            // repeated name replaces the earlier plugin.
            MUJSPlugin instance = plugin.newInstance();
            mPlugins.put(name, instance);

        } catch (Exception err) {
            MULogger.error(TAG, "registerPlugin", err);
        }
    }
}
