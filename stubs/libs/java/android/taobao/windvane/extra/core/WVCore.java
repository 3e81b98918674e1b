// Stand-in for the UC web core of the WindVane container (Alibaba; native, not served by any registry): no UC kernel: initUCCore() answers false, so the system WebView is used.
package android.taobao.windvane.extra.core;

import android.taobao.windvane.webview.CoreEventCallback;

public class WVCore {

    private static final WVCore INSTANCE = new WVCore();

    private String mUcLibDir;

    private CoreEventCallback mCoreEventCallback;

    public static WVCore getInstance() {
        return INSTANCE;
    }

    public boolean initUCCore() {
        return false;
    }

    public void setUcLibDir(String dir) {
        mUcLibDir = dir;
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        mCoreEventCallback = callback;
    }
}
