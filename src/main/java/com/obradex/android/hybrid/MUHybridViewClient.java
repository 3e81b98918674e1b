/*
 * Drives a MUHybridView's overlays from page load events and filters navigation. Page start
 * removes both overlays. Page finish removes loading, calls a page-side hook and fires a window
 * event, and a main-document error shows the error overlay. Each overlay change reaches the host
 * through the WebView's parent and does nothing when that parent is not a MUHybridView. URL loads
 * proceed for http, https and file, go to another app for two app schemes, and are blocked
 * otherwise.
 */
package com.obradex.android.hybrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.obradex.android.logger.MULogger;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.obradex.android.utility.StringUtil;

@SuppressWarnings("unused")
public class MUHybridViewClient extends WVWebViewClient {

    private final String TAG = "MUHybridViewClient";

    public MUHybridViewClient(Context context) {
        super(context);
    }

    private String mCurrentUrl;

    /**
     * Fires a window CustomEvent with an empty detail by loading a javascript: URL; for
     * VIEWPORT_STARTED_EVENT the page runs new CustomEvent("VIEWPORT_STARTED_EVENT", {detail:
     * {}}). The name sits between double quotes unescaped, so it must not contain a quote, and
     * failures are only logged.
     */
    private void dispatchEventToJs(WebView view, String eventName) {
        try {
            StringBuilder eventBuilder = new StringBuilder();
            eventBuilder.append("var myevent = new CustomEvent(\"");
            eventBuilder.append(eventName);
            eventBuilder.append("\", {detail: {}});");
            eventBuilder.append("window.dispatchEvent(myevent);");
            StringBuilder scriptBuilder = new StringBuilder();
            scriptBuilder.append("javascript:");
            scriptBuilder.append(eventBuilder);
            view.loadUrl(scriptBuilder.toString());
        } catch (Exception e) {
            MULogger.error(TAG, "dispatchEvent to webview failed");
        }
    }

    /**
     * Only a direct MUHybridView parent is reached; if the web view is nested deeper, this and the
     * other overlay helpers do nothing.
     */
    private void hideError(WebView view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof MUHybridView) {
            ((MUHybridView) viewParent).hideError();
        }
    }

    private void hideLoading(WebView view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof MUHybridView) {
            ((MUHybridView) viewParent).hideLoading();
        }
    }

    /**
     * Calls window.uexOnload(0) only if the page defines it, so pages without that function are
     * unaffected.
     */
    private void injectAppCanScript(WebView view) {
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("javascript:(function() {");
        scriptBuilder.append("window.uexOnload&&window.uexOnload(0);");
        scriptBuilder.append("})();");
        String result = scriptBuilder.toString();
        injectScript(view, result);
    }

    /**
     * Builds a style rule that gives .native-header a full-width :before block as tall as the
     * status bar in dp, written as px; at 24 dp the rule ends in height: 24px. The script polls
     * every 30 ms and injects the style once document.head exists, giving up after 1000 attempts,
     * about 30 seconds.
     */
    private void injectFullscreenScript(WebView view) {
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append(
                "javascript:(function() {");
        scriptBuilder.append(
                "var injectStyle=function(){var e=document.createElement('style');e.innerHTML=' .native-header { flex-wrap: wrap; } ");
        scriptBuilder
                .append(" .native-header:before { display: block; content: \"\"; width: 100%; height:");
        scriptBuilder.append(" ");
        float density = mContext.getResources().getDisplayMetrics().density;
        float statusBarHeight = ActivityHelper.getStatusBarHeight(mContext) / density;
        int realStatusBarHeight = (int) statusBarHeight;
        scriptBuilder.append(realStatusBarHeight);
        scriptBuilder.append("px; } ");
        scriptBuilder.append("',document.head.appendChild(e)},times=0,");
        scriptBuilder.append(
                "interval=setInterval(function(){1e3<=++times?clearInterval(interval):document.head&&(clearInterval(interval),injectStyle())},30);");
        scriptBuilder.append("})();");
        String result = scriptBuilder.toString();
        injectScript(view, result);
    }

    /**
     * Scripts keep their javascript: prefix even with evaluateJavascript, where JavaScript parses
     * it as a statement label, so one string works on both paths; no result is read.
     */
    private void injectScript(WebView view, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(script, null);
        } else {
            view.loadUrl(script);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity; if no app
     * handles the URI, the exception is caught and logged and the load stays blocked.
     */
    private void openApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            MULogger.warn(TAG, "open openApp url: " + url, e);
        }
    }

    private void showError(WebView view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof MUHybridView) {
            ((MUHybridView) viewParent).showError();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideLoading(view);
        // Runs on every finished load, so the hook and the event fire again after each reload.
        injectAppCanScript(view);
        dispatchEventToJs(view, "VIEWPORT_STARTED_EVENT");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mCurrentUrl = url;
        // Clearing both overlays on start is what removes the error overlay after a retry reload.
        hideLoading(view);
        hideError(view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // From API 23 the request-based overload below handles errors, so this legacy one returns
        // early there to keep one failure from being handled twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        String currentUrl = view.getUrl();
        // The error shows only for the page itself, when no URL is committed yet or the failing
        // URL equals the current one; images, scripts and other subresources have different URLs
        // and are ignored.
        if (StringUtil.isEmpty(currentUrl)
                || StringUtil.isEqual(currentUrl, failingUrl)) {
            showError(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        String currentUrl = view.getUrl();
        String failingUrl = StringUtil.valueOf(request.getUrl());
        if (StringUtil.isEmpty(currentUrl)
                || StringUtil.isEqual(currentUrl, failingUrl)) {
            showError(view);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the web view from loading the URL. Only http, https and file URLs
        // reach the parent client's decision, the two app schemes open externally, and any other
        // scheme is blocked with no action.
        if (StringUtil.startWith(url, "https://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (StringUtil.startWith(url, "http://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (StringUtil.startWith(url, "file://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (StringUtil.startWith(url, "alipays://")
                || StringUtil.startWith(url, "weixin://")) {
            openApp(view.getContext(), url);
            return true;
        }
        return true;
    }

}
