// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of the base of JS-bridge plugins.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

public abstract class WVApiPlugin {

    protected Context mContext;

    protected WVWebView mWebView;

    public void initialize(Context context, WVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Handles one action; returns false when the action is unknown. */
    protected abstract boolean execute(String action, String params, WVCallBackContext callbackContext);
}
