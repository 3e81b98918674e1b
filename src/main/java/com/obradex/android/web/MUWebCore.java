/*
 * Configures a MUWebView and ties it to its host activity's lifecycle. MUWebView calls bind while
 * it is being constructed. bind installs the clients, the download listener and the JS bridge,
 * then builds the WebSettings and a user agent that carries language, font scale and status bar
 * height. It then registers on a LifecycleFragment, either found by tag or newly added, so pause,
 * resume and destroy events reach this core. The core forwards those events to the view and
 * releases its references on destroy.
 */
package com.obradex.android.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.obradex.android.basic.LifecycleFragment;
import com.obradex.android.basic.LifecycleListener;
import com.obradex.android.logger.MULogger;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.obradex.android.utility.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Web容器内核
 */
public class MUWebCore implements LifecycleListener {

    private final String TAG = "MUWebCore";

    /**
     * JS通道名称
     */
    private final String JAVASCRIPT_BRIDGE_NAME = "__MUJSBridge__";

    /**
     * 视图
     */
    private MUWebView mWebView;

    /**
     * 内容
     */
    private Context mContext;

    /**
     * 生命周期碎片 -- 基础界面维护碎片的销毁
     */
    private LifecycleFragment mFragment;

    /**
     * 获取字体缩放尺寸
     */
    private String getFontScale() {
        // Rounds the system font scale to two places and drops trailing zeros, e.g. 1.0 becomes
        // "1" and 1.15 becomes "1.15".
        float density = mContext.getResources().getConfiguration().fontScale;
        BigDecimal bigDecimal = new BigDecimal(density);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toString();
    }

    /**
     * 获取启动AvtivityFragmentManager
     */
    private FragmentManager getFragmentManager() {
        // Precondition: the view's context must be a FragmentActivity, or this cast throws
        // ClassCastException and bind fails.
        return ((FragmentActivity) mContext).getSupportFragmentManager();
    }

    /**
     * 获取当前语言
     */
    private String getLanguage() {
        Locale locale;
        // From Android N the configuration holds a locale list whose first entry is the primary
        // one; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mContext.getResources().getConfiguration().locale;
        }
        // Falls back to the default locale and then to simplified Chinese, so a locale is always
        // available below.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (locale == null) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        return StringUtil.toLowerCase(locale.getLanguage()) + "-" + StringUtil.toUpperCase(locale.getCountry());
    }

    private int getStatusBarHeight() {
        // The helper returns pixels, and dividing by density gives dp, truncated, e.g. 72 px at
        // density 3.0 gives 24.
        int px = ActivityHelper.getStatusBarHeight(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * 初始化WebView设置
     */
    private void initWebSetting() {
        WebSettings settings = mWebView.getSettings();

        // js支持
        settings.setJavaScriptEnabled(true);

        // 是否允许js自动打开页面
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 开启DOM Storage(LocalStorage)
        settings.setDomStorageEnabled(true);

        // 文件访问支持
        settings.setAllowFileAccess(true);

        // Mixed content mode and per-WebView third-party cookies exist only from Lollipop, so both
        // are set inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许请求http与https混合资源(兼容模式,不加载http脚本等主动内容)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // 允许第三方Cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // 附加请求头
        String language = getLanguage();
        String fontScale = getFontScale();
        // The default WebView UA comes first, then the engine extras, each already led by a space,
        // then "Language/zh-CN FontScale/1 StatusBarHeight/24 BottomBarHeight/0", where the bottom
        // bar value is fixed at 0. The string is built once per bind, so extras added to the
        // engine later do not reach this view.
        String userAgent = settings.getUserAgentString() + MUWebEngine.getInstance().getExtraUserAgent();
        userAgent = userAgent + " Language/" + language;
        userAgent = userAgent + " FontScale/" + fontScale;
        userAgent = userAgent + " StatusBarHeight/" + getStatusBarHeight();
        userAgent = userAgent + " BottomBarHeight/" + 0;
        settings.setUserAgentString(userAgent);


        // 允许使用Meta标签
        settings.setUseWideViewPort(true);

        // 加载网页内容时使用概览模式
        settings.setLoadWithOverviewMode(true);

        // 是否启用缩放控制
        settings.setBuiltInZoomControls(true);

        // 是否支持缩放
        settings.setSupportZoom(true);
        // 是否启用缩放控制视图
        settings.setDisplayZoomControls(false);

        // 设置应用缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 尝试解决文字过小显示问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING is only tried from KitKat; any exception is logged and the layout
            // algorithm is left as it was.
            try {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception exception) {
                MULogger.warn(TAG, "setLayoutAlgorithm", exception);
            }
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 页面事件监听器
        mWebView.setWebViewClient(new MUWebViewClient());

        // 页面加载加载器
        mWebView.setWebChromeClient(new MUWebChromeClient());

        // 下载监听
        mWebView.setDownloadListener(new MUWebDownloader(mContext));

        // JS通道挂载
        mWebView.addJavascriptInterface(mWebView.getJSBridge(), JAVASCRIPT_BRIDGE_NAME);
    }

    public void bind(MUWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
        // initWebView runs first because it attaches the bridge from getJSBridge, which MUWebView
        // creates before calling bind.
        initWebView();
        initWebSetting();
        FragmentManager manager = getFragmentManager();
        // Looked up by class-name tag, so several web views in one activity share a single
        // LifecycleFragment, each registering itself as a listener.
        Fragment fragment = manager.findFragmentByTag(LifecycleFragment.class.getName());
        if (fragment == null) {
            // 创建生命周期建碎片
            mFragment = new LifecycleFragment();
            mFragment.registerActivityLifecycleListener(this);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(mFragment, LifecycleFragment.class.getName());
            // commitAllowingStateLoss keeps the add from throwing when bind runs after the
            // activity has saved its state.
            transaction.commitAllowingStateLoss();
        } else {
            // 复用原有碎片
            if (fragment instanceof LifecycleFragment) {
                mFragment = (LifecycleFragment) fragment;
                mFragment.registerActivityLifecycleListener(this);
            }
        }
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityDestroyed() {
        // Destroys the view, detaches from the shared fragment and clears every reference; later
        // events then see null fields and do nothing.
        if (mWebView != null) {
            mWebView.destroy();
        }

        if (mFragment != null) {
            mFragment.unregisterActivityLifecycleListener(this);
        }

        mContext = null;
        mWebView = null;
        mFragment = null;
    }

    @Override
    public void onActivityPaused() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResumed() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityStarted() {

    }

    @Override
    public void onActivityStopped() {

    }

}
