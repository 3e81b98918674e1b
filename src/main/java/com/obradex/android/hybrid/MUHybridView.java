/*
 * Hosts one WVWebView inside a FrameLayout and stacks a loading overlay, an error overlay and, in
 * debug mode, a draggable refresh button on top of it. Every constructor runs initialize.
 * initialize builds the web view, configures its settings and user agent, installs
 * MUHybridViewClient and MUHybridChromeClient, registers the JS bridge and shows the loading
 * overlay. The view client later removes overlays through hideLoading and hideError and raises the
 * error overlay through showError. The addView overrides accept only those child types, and the
 * forwarding methods become no-ops once destroy has cleared the web view.
 */
package com.obradex.android.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.obradex.android.basic.ErrorView;
import com.obradex.android.basic.LoadingView;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.hybrid.debug.DebugRefreshView;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.obradex.android.utility.StringUtil;
import com.obradex.android.web.IMUWebView;
import com.obradex.android.web.MUJSBridge;
import com.obradex.android.web.MUWebDownloader;
import com.obradex.android.web.MUWebEngine;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unused")
public class MUHybridView extends FrameLayout implements IMUWebView {

    private final String TAG = "MUHybridView";

    public MUHybridView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public MUHybridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MUHybridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Created once in initialize and registered on the web view under the name __MUJSBridge__;
     * destroy does not clear it.
     */
    private MUJSBridge mJSBridge;
    /**
     * Null after destroy; each forwarding method checks it first, so calls made after destroy do
     * nothing or return false or null.
     */
    private WVWebView mWebView;
    private HybridProcessor mProcessor;

    /**
     * Each overlay field is non-null only while that overlay is attached: show creates and adds
     * it, hide removes it and nulls the field, so repeated show or hide calls change nothing.
     */
    private ErrorView mErrorView;
    private LoadingView mLoadingView;
    private DebugRefreshView mDebugView;

    /**
     * Rounds the system font scale to two decimals, half up, and drops trailing zeros. For
     * example, 1.0 becomes 1.00 and then "1", while 1.3f, stored as 1.2999999523…, rounds to 1.30
     * and yields "1.3"; rounding first hides the float's binary error.
     */
    private String getFontScale() {
        float fontScale = getContext().getResources().getConfiguration().fontScale;
        BigDecimal originScale = new BigDecimal(fontScale);
        originScale = originScale.setScale(2, RoundingMode.HALF_UP);
        String result = originScale.stripTrailingZeros().toString();
        return result;
    }

    /**
     * Takes the first configured locale on API 24 and later, or the single legacy locale before
     * that, then falls back to the default locale and then to simplified Chinese when null;
     * language en with country US yields en-US.
     */
    private String getLanguage() {
        Context context = getContext();
        Locale locale;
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
        String result = StringUtil.toLowerCase(locale.getLanguage()) + "-"
                + StringUtil.toUpperCase(locale.getCountry());
        return result;
    }

    /**
     * Converts the status bar height from pixels to density-independent units and truncates it: 63
     * px at density 2.625 gives 24, and 80 px at density 3 gives 26.67, cut to 26.
     */
    private int getStatusBarHeight() {
        float density = getContext().getResources().getDisplayMetrics().density;
        float statusBarHeight = ActivityHelper.getStatusBarHeight(getContext()) / density;
        int result = (int) statusBarHeight;
        return result;
    }

    /**
     * Must run after mWebView exists, since it reads and writes that view's settings.
     */
    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持HTML5 DOM Storage
        webSettings.setDomStorageEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 是否允许HTTPS and HTTP网络资源之间混合访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // The third-party cookie switch takes the web view instance and, like mixed content
            // mode, exists only from API 21, hence the version guard.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        // 自定义UserAgent
        String currentLanguage = getLanguage();
        String currentFontScale = getFontScale();
        // The stock agent gets the engine's extra agent and then device values appended, e.g. "...
        // Language/en-US FontScale/1 StatusBarHeight/24 BottomBarHeight/0", so pages can read them
        // from navigator.userAgent; they are captured once here and not refreshed on later
        // configuration changes.
        String currentUserAgent = webSettings.getUserAgentString()
                + MUWebEngine.getInstance().getExtraUserAgent();
        currentUserAgent += " Language/" + currentLanguage
                + " FontScale/" + currentFontScale
                + " StatusBarHeight/" + getStatusBarHeight()
                + " BottomBarHeight/0";
        webSettings.setUserAgentString(currentUserAgent);

        // 支持布局自适应
        webSettings.setUseWideViewPort(true);
        // 宽度自适应显示
        webSettings.setLoadWithOverviewMode(true);
        // 支持双指缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // 启用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    /**
     * Order matters: the web view must exist before initWebSetting reads its settings and before
     * the bridge is registered on it, and removeAllViews clears anything already attached so the
     * web view becomes the bottom child.
     */
    private void initialize() {
        mWebView = new WVWebView(getContext());
        mJSBridge = new MUJSBridge(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initWebSetting();
        // Color 0 is fully transparent, so the container's own background shows through while the
        // page has none.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new MUHybridViewClient(getContext()));
        mWebView.setWebChromeClient(new MUHybridChromeClient());
        mWebView.setDownloadListener(new MUWebDownloader(getContext()));
        mWebView.addJavascriptInterface(getJSBridge(), "__MUJSBridge__");
        removeAllViews();
        addView(mWebView);
        mProcessor = new HybridProcessor();
        mProcessor.bind(this);
        // Added after the web view, the loading overlay is a later FrameLayout child and draws on
        // top until the view client hides it.
        showLoading();
        showDebug();
    }

    /**
     * Adds the refresh button only in debug mode and at most once. Its side is 50 dp converted
     * with the display density, and the same value serves as right and bottom margin; at density 3
     * that is a 150 px square set 150 px in from the bottom-right corner.
     */
    private void showDebug() {
        if (!ApplicationContext.getInstance().debugMode()) {
            return;
        }
        if (mDebugView != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        mDebugView = new DebugRefreshView(getContext());
        int size = (int) (50 * density);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size;
        params.bottomMargin = size;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mDebugView.setLayoutParams(params);
        mDebugView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the handler for click instrumentation and must
                // stay paired around it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A touch that ended a drag is ignored, so moving the button does not also reload
                // the page.
                if (!mDebugView.isDrag()) {
                    reload();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mDebugView.setImageResource(R.drawable.com_obradex_android_hybrid_debug_icon_refresh_selector);
        addView(mDebugView);
    }

    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Only the web view and the three overlay types are accepted; any other child, including
     * children inflated from layout XML, is dropped without an error. The other three overloads
     * apply the same check.
     */
    @Override
    public void addView(View child) {
        if (child instanceof WVWebView
                || child instanceof LoadingView
                || child instanceof ErrorView
                || child instanceof DebugRefreshView) {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (child instanceof WVWebView
                || child instanceof LoadingView
                || child instanceof ErrorView
                || child instanceof DebugRefreshView) {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (child instanceof WVWebView
                || child instanceof LoadingView
                || child instanceof ErrorView
                || child instanceof DebugRefreshView) {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child instanceof WVWebView
                || child instanceof LoadingView
                || child instanceof ErrorView
                || child instanceof DebugRefreshView) {
            super.addView(child, params);
        }
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else {
            return false;
        }
    }

    public boolean canGoForward() {
        if (mWebView != null) {
            return mWebView.canGoForward();
        } else {
            return false;
        }
    }

    /**
     * Destroys the web view and dereferences it, the processor and both overlays without removing
     * the overlays from the layout, so later hideError or hideLoading calls no longer find them.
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
     * From API 19 the script goes through evaluateJavascript and resultCallback receives the
     * result; on older versions it is loaded as a javascript: URL, with the prefix added only when
     * missing, and resultCallback is never called.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(script, resultCallback);
            } else {
                mWebView.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
            }
        }
    }

    @Override
    public MUJSBridge getJSBridge() {
        return mJSBridge;
    }

    /**
     * Returns null after destroy, so callers must check the result.
     */
    public WebSettings getSettings() {
        if (mWebView != null) {
            return mWebView.getSettings();
        } else {
            return null;
        }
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

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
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

    public void setWebChromeClient(MUHybridChromeClient client) {
        if (mWebView != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    public void setWebViewClient(MUHybridViewClient client) {
        if (mWebView != null) {
            mWebView.setWebViewClient(client);
        }
    }

    /**
     * Creates the full-size error overlay only when none is attached, so repeated errors do not
     * stack. Added last, it covers the web view and any loading overlay.
     */
    public void showError() {
        if (mErrorView == null) {
            mErrorView = new ErrorView(getContext());
            mErrorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mErrorView.setCloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Close finishes the host only when this view's context is an Activity; with
                    // any other context the tap does nothing.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        activity.finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mErrorView.setRetryClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Retry only reloads; the overlay stays until MUHybridViewClient.onPageStarted
                    // removes it when the new load begins.
                    reload();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addView(mErrorView);
        }
    }

    /**
     * Adds a full-size loading overlay unless one is already attached; the view client removes it
     * on page start or finish.
     */
    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mLoadingView);
        }
    }

}
