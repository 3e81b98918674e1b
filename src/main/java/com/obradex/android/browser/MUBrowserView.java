/*
 * Wraps a WindVane web view in a FrameLayout that also owns a loading overlay and an error
 * overlay, and forwards navigation, loading, scripting and lifecycle calls to the web view.
 * Construction configures the web view and its user agent, then attaches the clients, the download
 * listener and the __MUJSBridge__ script object. It adds the web view as the first child and then
 * shows the loading overlay above it. MUBrowserViewClient later reaches back through the web
 * view's parent to hide or show the overlays. After destroy, every call that forwards to the web
 * view does nothing.
 */
package com.obradex.android.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.taobao.windvane.view.WebErrorView;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.obradex.android.basic.ErrorView;
import com.obradex.android.basic.LoadingView;
import com.obradex.android.logger.MULogger;
import com.obradex.android.utility.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;

public class MUBrowserView extends FrameLayout {

    private final String TAG = "MUBrowserView";

    /**
     * 错误视图
     */
    private ErrorView mErrorView;

    /**
     * 加载视图
     */
    private LoadingView mLoadingView;

    /**
     * 处理器
     */
    private BrowserProcessor mProcessor;

    /**
     * WebView
     */
    private WVWebView mWebView;

    /**
     * All three constructors run initialize, so the web view and loading overlay exist as soon as
     * the view is constructed, however it is created.
     */
    public MUBrowserView(Context context) {
        super(context);
        initialize();
    }

    public MUBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MUBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Returns the system font scale as a short decimal string for the user agent: the float is
     * rounded half-up to two places and trailing zeros are dropped. For example 1.15f, whose exact
     * binary value is just under 1.15, rounds to 1.15 and gives "1.15", while 1.0f becomes 1.00
     * and then "1".
     */
    private String getFontScale() {

        Context context = getContext();
        // 下面这个方法和手机的字体设置：标准、较大、大、超大 有关
        float fontScale = context.getResources().getConfiguration().fontScale;
        BigDecimal decimal = new BigDecimal(fontScale);
        BigDecimal value = decimal.setScale(2, RoundingMode.HALF_UP);
        // 去掉无效的小数点
        value = value.stripTrailingZeros();
        return value.toString();
    }

    /**
     * Builds a language-country tag from the first configured locale (the locale list from Android
     * N, the single legacy locale below), falling back to the default locale and then to
     * simplified Chinese. English in the United States gives "en-US"; a locale without a country
     * still keeps the dash, as in "en-".
     */
    private String getLanguage() {

        Context context = getContext();
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }

        if (locale == null) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }

        String language = StringUtil.toLowerCase(locale.getLanguage());
        String country = StringUtil.toUpperCase(locale.getCountry());

        return language + '-' + country;
    }

    /**
     * Must run after mWebView is created. The user agent keeps the platform string and appends the
     * engine's extra part plus " Language/" and " FontScale/" tokens, ending for example in
     * "Language/zh-CN FontScale/1.15", so pages can read locale and text size from the request.
     */
    private void initWebSetting() {

        WebSettings settings = mWebView.getSettings();
        // WebSetting通用 model begin
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        // Mixed content mode and per-view third-party cookies only exist from Lollipop, hence the
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https 页面允许加载 http 资源(兼容模式,不加载 http 脚本等主动内容)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // 接受第三方Cookie
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        String language = getLanguage();
        String fontScale = getFontScale();

        // 添加UserAgent
        String originUserAgent = settings.getUserAgentString();
        String newUserAgent = originUserAgent + MUBrowserEngine.getInstance().getExtraUserAgent();
        newUserAgent = newUserAgent + " Language/" + language;
        newUserAgent = newUserAgent + " FontScale/" + fontScale;
        settings.setUserAgentString(newUserAgent);

        // 自适应屏幕
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 使用WebView内置的缩放组件
        settings.setBuiltInZoomControls(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        // 设置缓存的模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // TEXT_AUTOSIZING only exists from KitKat; if setting it throws, the exception is logged
        // and the previous algorithm stays, while older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                MULogger.warn(TAG, "setLayoutAlgorithm", e);
            }
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // WebSetting通用 model end
    }

    /**
     * removeAllViews leaves the web view as the first child, so the loading overlay added
     * afterwards by showLoading draws on top of it. The processor is bound only once the view is
     * fully built.
     */
    private void initialize() {

        mWebView = new WVWebView(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebSetting();

        mWebView.setWebViewClient(new MUBrowserViewClient(getContext()));
        mWebView.setWebChromeClient(new MUBrowserChromeClient());
        mWebView.setDownloadListener(new MUBrowserDownloader(getContext()));
        // The script injected by MUBrowserViewClient reaches this object through
        // window.__MUJSBridge__, so the name must match there.
        mWebView.addJavascriptInterface(new MUJSBridge(getContext()), "__MUJSBridge__");

        removeAllViews();
        addView(mWebView);

        mProcessor = new BrowserProcessor();
        mProcessor.bind(this);

        showLoading();
    }

    public void addJavascriptInterface(Object object, String name) {

        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * This and the other three addView overloads silently drop any WebErrorView; all other
     * children are added normally.
     */
    @Override
    public void addView(View child) {
        if (child instanceof WebErrorView) {
            return;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (child instanceof WebErrorView) {
            return;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (child instanceof WebErrorView) {
            return;
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child instanceof WebErrorView) {
            return;
        }
        super.addView(child, params);
    }

    public boolean canGoBack() {

        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public boolean canGoForward() {

        if (mWebView != null) {
            return mWebView.canGoForward();
        }
        return false;
    }

    /**
     * Afterwards canGoBack and canGoForward return false, getSettings returns null and the other
     * forwarding methods do nothing.
     */
    public void destroy() {

        if (mWebView != null) {
            mWebView.destroy();
        }

        mWebView = null;
        mProcessor = null;
        mErrorView = null;
        mLoadingView = null;
    }

    /**
     * From KitKat the callback receives the script's result. Below that, the script is loaded as a
     * javascript: URL and the callback is never invoked: "alert(1)" becomes "javascript:alert(1)",
     * while a script that already has the prefix is passed unchanged.
     */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {

        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(script, callback);
            } else {
                mWebView.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
            }
        }
    }

    public WebSettings getSettings() {

        if (mWebView != null) {
            return mWebView.getSettings();
        }
        return null;
    }

    public void goBack() {

        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void goForward() {

        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    /**
     * Clearing the field makes the next showError build a fresh overlay with new listeners.
     */
    public void hideError() {

        if (mErrorView != null) {
            removeView(mErrorView);
            mErrorView = null;
        }
    }

    public void hideLoading() {

        if (mLoadingView != null) {
            removeView(mLoadingView);
            mLoadingView = null;
        }
    }

    public void loadData(String data, String mimeType, String encoding) {

        if (mWebView != null) {
            mWebView.loadData(data, mimeType, encoding);
        }
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void loadUrl(String url) {

        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {

        if (mWebView != null) {
            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {

        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {

        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void reload() {

        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void removeJavascriptInterface(String name) {

        if (mWebView != null) {
            mWebView.removeJavascriptInterface(name);
        }
    }

    public void setWebChromeClient(MUBrowserChromeClient client) {

        if (mWebView != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    /**
     * Replaces the client set in initialize; the page callbacks of MUBrowserViewClient are what
     * hide the loading view and show or hide the error view.
     */
    public void setWebViewClient(MUBrowserViewClient client) {

        if (mWebView != null) {
            mWebView.setWebViewClient(client);
        }
    }

    /**
     * Adds an overlay only when none is showing, so repeated failures do not stack views. Close
     * finishes the host only when the context is an Activity. Retry reloads, and the resulting
     * onPageStarted removes this overlay.
     */
    public void showError() {

        if (mErrorView == null) {
            mErrorView = new ErrorView(getContext());
            mErrorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mErrorView.setCloseClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            mErrorView.setRetryClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            addView(mErrorView);
        }
    }

    /**
     * Like showError it adds at most one overlay, and since it comes after the web view it covers
     * the page until the client hides it on page start or finish.
     */
    public void showLoading() {

        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mLoadingView);
        }
    }
}
