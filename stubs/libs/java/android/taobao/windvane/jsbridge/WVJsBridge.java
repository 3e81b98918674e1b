// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its bridge: calls a registered plugin's action.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

public class WVJsBridge {

    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private volatile boolean mInitialized;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Calls {@code plugin.action(params)}: a new instance of the registered plugin class handles
     * it. An unknown plugin or action answers an error with {@link WVResult#RET_NO_METHOD}.
     */
    public boolean callMethod(Context context, WVWebView webView, String plugin, String action, String params, WVCallBackContext callback) {
        Class<? extends WVApiPlugin> cls = WVPluginManager.getPluginClass(plugin);
        boolean handled = false;
        if (cls != null) {
            try {
                WVApiPlugin instance = cls.newInstance();
                instance.initialize(context, webView);
                handled = instance.execute(action, params, callback);
            } catch (InstantiationException | IllegalAccessException e) {
                handled = false;
            }
        }
        if (!handled && callback != null) {
            WVResult result = new WVResult();
            result.addData("msg", WVResult.RET_NO_METHOD);
            callback.error(result);
        }
        return handled;
    }
}
