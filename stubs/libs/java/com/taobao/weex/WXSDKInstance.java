// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): there is no JS engine, so renderByUrl reports onException to the render listener.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * renderByUrl only stores the URL and reports ERR_NO_ENGINE through onException, unlike Weex,
 * which loads and renders the bundle; the lifecycle hooks do nothing.
 */
public class WXSDKInstance {

    public static final String ERR_NO_ENGINE = "WX_ERR_NO_ENGINE";

    private final Context mContext;

    private IWXRenderListener mRenderListener;

    private String mBundleUrl;

    private int mViewPortWidth = 750;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setInstanceViewPortWidth(int width) {
        mViewPortWidth = width;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy strategy) {
        mBundleUrl = url;
        if (mRenderListener != null) {
            mRenderListener.onException(this, ERR_NO_ENGINE, "Weex engine is not available");
        }
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        mRenderListener = null;
    }
}
