/*
 * Drives one Weex page inside a WXView. bind attaches to the hosting FragmentActivity's shared
 * lifecycle fragment and to application lifecycle events, so activity callbacks reach the current
 * WXSDKInstance. load stores the bundle URL and data, shows the loading overlay and later calls
 * render, which replaces any previous instance and renders by URL with a scaled viewport, locale
 * and theme. The SDK then calls back here: onViewCreated inserts the page view, and the success
 * and exception callbacks swap overlays, set mReady and notify the optional WXRenderListener.
 */
package com.obradex.android.weex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.obradex.android.basic.LifecycleFragment;
import com.obradex.android.basic.LifecycleListener;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.core.ApplicationLifecycleListener;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WXCore implements LifecycleListener, ApplicationLifecycleListener, IWXRenderListener {
    private String TAG = "WeexCore";

    private Context mContext;

    private LifecycleFragment mFragment;

    private String mUrl;

    private String mData;

    private View mWXContent;

    private WXSDKInstance mWXSDKInstance;

    private int mContentHeight;

    private int mContentWidth;

    private WXView mWXView;

    /**
     * Set true by a successful render or refresh and reset by load; onException uses it to tell a
     * failed first load from an error after content is already shown.
     */
    private boolean mReady;

    private WXRenderListener mRenderListener;

    /**
     * Formats as #AARRGGBB in lowercase hex, padding each channel to two digits, so 0xFF0A51B5
     * gives "#ff0a51b5" and not "#ffa51b5".
     */
    private String colorToHexString(int argb) {
        StringBuffer sb = new StringBuffer();
        sb.append("#");
        String alpha = Integer.toHexString(Color.alpha(argb));
        String red = Integer.toHexString(Color.red(argb));
        String green = Integer.toHexString(Color.green(argb));
        String blue = Integer.toHexString(Color.blue(argb));
        if (alpha.length() == 1) alpha = "0" + alpha;
        if (red.length() == 1) red = "0" + red;
        if (green.length() == 1) green = "0" + green;
        if (blue.length() == 1) blue = "0" + blue;
        sb.append(alpha);
        sb.append(red);
        sb.append(green);
        sb.append(blue);
        return sb.toString();
    }

    /**
     * Scales pixel sizes to a virtual width of twice the device width in dp. For a 1080x1920
     * portrait screen at density 3.0, designWidth is 720, designHeight is 1280 and ratio is about
     * 0.667, so a 1080x1700 view becomes 720x1133.
     */
    private WXViewport createViewport(int viewWidth, int viewHeight) {
        int orientation = mContext.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE;

        int[] location = new int[2];
        mWXView.getLocationOnScreen(location);

        int statusBarHeight = ActivityHelper.getStatusBarHeight(mContext);
        // Only the part of the status bar that overlaps the view becomes padding: with a 72 px
        // bar, a view at y=0 gets 72 (48 after scaling) and a view at y=100 gets 0.
        int paddingTop = location[1] < statusBarHeight ? statusBarHeight - location[1] : 0;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics, available from API 17, reports the full display size including system
        // decorations; older devices fall back to the application area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metric);
        } else {
            display.getMetrics(metric);
        }
        int deviceWidth = metric.widthPixels;
        int deviceHeight = metric.heightPixels;
        // In landscape the two sides are swapped so deviceWidth is always the portrait width and
        // the virtual width does not change with rotation.
        if (!isPortrait) {
            deviceWidth = metric.heightPixels;
            deviceHeight = metric.widthPixels;
        }

        // 假设目标设备像素密度为2
        int designWidth = (int) (2 * deviceWidth / metric.density);
        int designHeight = designWidth * deviceHeight / deviceWidth;
        float ratio = ((float) designWidth / (float) deviceWidth);

        WXViewport viewport = new WXViewport();
        viewport.setVirtualWidth(designWidth);
        viewport.setVirtualHeight(designHeight);
        viewport.setWidth((int) (viewWidth * ratio));
        viewport.setHeight((int) (viewHeight * ratio));
        viewport.setPaddingLeft(0);
        viewport.setPaddingTop((int) (paddingTop * ratio));
        viewport.setPaddingRight(0);
        viewport.setPaddingBottom(0);
        return viewport;
    }

    /**
     * mContext is cast directly, so the view must live in a FragmentActivity or bind throws
     * ClassCastException.
     */
    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) mContext).getSupportFragmentManager();
    }

    private Map<String, String> getLocale() {
        Locale locale;
        // From API 24 the first entry of the locale list is the preferred one; older releases
        // expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration()
                    .getLocales().get(0);
        } else {
            locale = mContext.getResources().getConfiguration().locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
            Log.w(TAG, "getAppLocale：没有取到APP Locale，使用系统默认语言");
        }
        if (locale == null) {
            locale = Locale.SIMPLIFIED_CHINESE;
            Log.w(TAG, "getAppLocale：没有取到APP Locale 和系统Locale，使用SIMPLIFIED_CHINESE");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("language", locale.getLanguage());
        // Region is the country code and is empty for locales that carry only a language.
        map.put("region", locale.getCountry());
        return map;
    }

    private Map getTheme() {
        Map map = new HashMap();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mContext.getTheme();
        // Passing true resolves references, so typedValue.data holds the final color integer
        // rather than a resource id.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        map.put("colorPrimary", colorToHexString(typedValue.data));
        return map;
    }

    private void render() {
        // The old instance's listener is cleared before it is destroyed so it can no longer call
        // back into this object once the new instance starts.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }

        mWXSDKInstance = new WXSDKInstance(mContext);
        mWXSDKInstance.registerRenderListener(this);

        // Uses the width and height measured in load's posted runnable, so render must run after
        // that capture.
        WXViewport viewport = createViewport(mContentWidth, mContentHeight);
        mWXSDKInstance.setInstanceViewPortWidth(viewport.getVirtualWidth());

        Map<String, Object> env = new HashMap<>();
        env.put("locale", getLocale());
        env.put("theme", getTheme());

        Map<String, Object> muweexParams = new HashMap<>();
        muweexParams.put("env", env);
        muweexParams.put("viewport", viewport);

        Map<String, Object> renderOptions = new HashMap<>();
        renderOptions.put("muweex", muweexParams);
        renderOptions.put("bundleUrl", mUrl);

        Map<String, Object> params = new HashMap<>();
        // JSON objects and arrays are parsed so they reach the page as structures; anything else
        // is passed as is. For example, "{\"id\":1}" gives {"param_":{"id":1}} and "abc" gives
        // {"param_":"abc"}.
        if (JsonUtil.isJsonObject(mData)) {
            HashMap data = JsonUtil.parseBean(mData, HashMap.class);
            params.put("param_", data);
        } else if (JsonUtil.isJsonArray(mData)) {
            ArrayList data = JsonUtil.parseBean(mData, ArrayList.class);
            params.put("param_", data);
        } else {
            params.put("param_", mData);
        }
        String jsonInitData = JsonUtil.parseJson(params);

        // TAG is passed as the page name; APPEND_ASYNC renders asynchronously, and the results
        // arrive through the listener callbacks below.
        mWXSDKInstance.renderByUrl(TAG, mUrl, renderOptions, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Must be called once per view before load. The lifecycle fragment is looked up by a fixed
     * tag, so every WXCore in the same activity shares one fragment once it has been added.
     */
    public void bind(WXView wxView) {
        mContext = wxView.getContext();
        mWXView = wxView;

        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("com.obradex.android.basic.LifecycleFragment");

        // 注册启动状态监听
        ApplicationContext ac = ApplicationContext.getInstance();
        // The application listener is registered even when no usable fragment is found;
        // onActivityDestroyed removes it.
        ac.registerLifecycleListener(this);

        if (fragment == null) {
            mFragment = new LifecycleFragment();

            mFragment.registerActivityLifecycleListener(this);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mFragment, "com.obradex.android.basic.LifecycleFragment");
            // The fragment commit is allowed even after the activity has saved its state, at the
            // risk of the transaction being lost on restore.
            transaction.commitAllowingStateLoss();
        } else if (fragment instanceof LifecycleFragment) {
            mFragment = (LifecycleFragment) fragment;

            mFragment.registerActivityLifecycleListener(this);
        }
    }

    public void destroy() {
    }

    /**
     * Stores url and data even when url is empty, so reload retries with the same values.
     */
    public void load(String url, String data) {
        mReady = false;
        mUrl = url;
        mData = data;

        if (StringUtil.isEmpty(url)) {
            Log.d(TAG, "Weex render: js bundle url is empty");
            return;
        }

        mWXView.showLoading();

        // Posting defers the size read to a later message on the UI thread, after work already
        // queued such as a pending layout pass.
        mWXView.post(new Runnable() {
            @Override
            public void run() {
                mContentWidth = mWXView.getMeasuredWidth();
                mContentHeight = mWXView.getMeasuredHeight();

                render();
            }
        });
    }

    public void onActivityCreated() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityCreate();
        }
    }

    /**
     * Tears down the instance and drops every view and context reference; load and reload must not
     * be called afterwards because mWXView is null.
     */
    public void onActivityDestroyed() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        if (mFragment != null) {
            mFragment.unregisterActivityLifecycleListener(this);
        }

        ApplicationContext ac = ApplicationContext.getInstance();
        ac.unregisterLifecycleListener(this);

        mContext = null;

        mWXView = null;

        mWXContent = null;

        mFragment = null;

        mRenderListener = null;
    }

    public void onActivityPaused() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWXSDKInstance != null) {
        }
    }

    public void onActivityResumed() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    public void onActivitySaveInstanceState(Bundle outState) {
        if (mWXSDKInstance != null) {
        }
    }

    public void onActivityStarted() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    public void onActivityStopped() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    public void onAppEnterBackground(Application application) {
        if (mWXSDKInstance != null) {
        }
    }

    public void onAppEnterForeground(Application application) {
        if (mWXSDKInstance != null) {
        }
    }

    public void onAppStarted(Application application) {
        if (mWXSDKInstance != null) {
        }
    }

    public void onAppStopped(Application application) {
        if (mWXSDKInstance != null) {
        }
    }

    /**
     * Returns false when no page is loaded so the host activity can handle back itself.
     */
    public boolean onBackPressed() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * Before the first success the loading overlay is replaced by the error view and onLoadFailure
     * fires; after a success only the error code is reported and the content stays.
     */
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mReady) {
            if (mRenderListener != null) {
                mRenderListener.onErrorOccurred(mWXView, errCode);
            }
        } else {
            mWXView.hideLoading();
            mWXView.showError();
            if (mRenderListener != null) {
                mRenderListener.onLoadFailure(mWXView);
            }
        }
    }

    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mWXView.hideError();
        mWXView.hideLoading();

        mReady = true;
        if (mRenderListener != null) {
            mRenderListener.onLoadSuccess(mWXView);
        }
    }

    /**
     * Clears both overlays, then marks the page ready so later exceptions take the non-fatal path.
     */
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mWXView.hideError();
        mWXView.hideLoading();

        mReady = true;
        if (mRenderListener != null) {
            mRenderListener.onLoadSuccess(mWXView);
        }
    }

    /**
     * Removes the previous page view so a reload does not stack content, then inserts the new one
     * at index 0 so the loading, error and debug overlays stay drawn above it.
     */
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mWXContent != null) {
            mWXView.removeView(mWXContent);
        }
        mWXContent = view;
        mWXView.addView(mWXContent, 0);

        mWXView.showDebug();
    }

    public void reload() {
        load(mUrl, mData);
    }

    public void setRenderListener(WXRenderListener renderListener) {
        mRenderListener = renderListener;
    }
}
