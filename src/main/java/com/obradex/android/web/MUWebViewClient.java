/*
 * Connects a WebView's page lifecycle to the loading and error overlays of an MUWebView and
 * decides where navigations go. onPageStarted records the URL and clears both overlays.
 * onPageFinished hides loading and runs a page-side uexOnload hook. The error callbacks show the
 * error overlay only when the failure belongs to the page itself. The string form of
 * shouldOverrideUrlLoading keeps http, https and file URLs in the WebView, hands two app schemes
 * to an external activity, and blocks every other scheme.
 */
package com.obradex.android.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.obradex.android.logger.MULogger;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class MUWebViewClient extends NBSWebViewClient {

    private final String TAG = "MUWebViewClient";

    /**
     * URL of the most recent page start, overwritten on each onPageStarted.
     */
    private String mCurrentUrl;

    /**
     * Builds a javascript: snippet that calls window.uexOnload(0) only if the page defines it, so
     * pages without the hook raise no script error.
     */
    private void injectAppCanScript(WebView webView) {
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("javascript:(function() {");
        scriptBuilder.append("window.uexOnload&&window.uexOnload(0);");
        scriptBuilder.append("})();");

        String script = scriptBuilder.toString();
        injectScript(webView, script);
    }

    private void injectScript(WebView webView, String script) {
        // evaluateJavascript exists from KitKat on; older versions run the same javascript: URL
        // through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. NEW_TASK is needed because view.getContext() need
     * not be an Activity. Failures such as no installed handler for the scheme are logged and
     * swallowed, so navigation handling never throws.
     */
    private void openApp(Context context, String url) {
        try {
            Intent launcher = new Intent(Intent.ACTION_VIEW);
            launcher.setData(Uri.parse(url));
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launcher);
        }catch (Exception exception){
            MULogger.warn(TAG, "open openApp url: " + url, exception);
        }
    }

    /**
     * The overlay helpers act only when the view is an MUWebView; a plain WebView is silently
     * ignored.
     */
    public void hideError(WebView view) {
        if(view instanceof MUWebView) {
            ((MUWebView) view).hideError();
        }
    }

    public void hideLoading(WebView view) {
        if(view instanceof MUWebView) {
            ((MUWebView) view).hideLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "onPageFinished: " + url);

        hideLoading(view);

        // Runs after every finished page, including each reload and redirect target.
        injectAppCanScript(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(TAG, "onPageStarted: " + url);

        // Overlays are cleared on every new navigation, so an error from the previous page does
        // not linger over the next one.
        this.mCurrentUrl = url;

        hideLoading(view);
        hideError(view);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // From M on, the WebResourceRequest overload below handles errors, so this one returns
        // early to avoid handling the same failure twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        String currentUrl = view.getUrl();
        if (StringUtil.isEmpty(currentUrl) || StringUtil.isEqual(currentUrl, failingUrl)) {
            showError(view);
        }
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        String currentUrl = view.getUrl();
        // request.getUrl() is a Uri, so it is turned into a string before comparing it with
        // view.getUrl().
        String failingUrl = StringUtil.valueOf(request.getUrl());

        if (StringUtil.isEmpty(currentUrl) || StringUtil.isEqual(currentUrl, failingUrl)) {
            showError(view);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http, https and file URLs itself.
        if (StringUtil.startWith(url, "https://")) {
            return false;
        }

        if (StringUtil.startWith(url, "http://")) {
            return false;
        }

        if (StringUtil.startWith(url, "file://")) {
            return false;
        }

        // These two schemes are passed to an external app, and true stops the WebView from trying
        // to load them.
        if (StringUtil.startWith(url, "alipays://") || StringUtil.startWith(url, "weixin://")) {
            openApp(view.getContext(),url);
            return true;
        }

        // Any other scheme is dropped: true blocks the WebView and nothing else opens it.
        return true;
    }

    public void showError(WebView view) {
        if(view instanceof MUWebView) {
            ((MUWebView) view).showError();
        }
    }

    public void showLoading(WebView view) {
        if(view instanceof MUWebView) {
            ((MUWebView) view).showLoading();
        }
    }

}
