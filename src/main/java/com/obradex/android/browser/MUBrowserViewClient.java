/*
 * Drives the overlays of the enclosing MUBrowserView and filters navigation for its web view. Each
 * page start records its URL and clears both overlays. Each page finish hides the loading view and
 * injects the glue for the JS bridge. Failures of the main document show the error view. The
 * overlay calls go through the web view's parent, so they do nothing unless that parent is an
 * MUBrowserView.
 */
package com.obradex.android.browser;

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
import com.obradex.android.utility.StringUtil;

public class MUBrowserViewClient extends WVWebViewClient {

    private final String TAG = "MUBrowserViewClient";

    private String mCurrentUrl;

    public MUBrowserViewClient(Context context) {
        super(context);
    }

    private void hideError(WebView view) {

        ViewParent parent = view.getParent();
        if (parent instanceof MUBrowserView) {
            ((MUBrowserView) parent).hideError();
        }
    }

    private void hideLoading(WebView view) {

        ViewParent parent = view.getParent();
        if (parent instanceof MUBrowserView) {
            ((MUBrowserView) parent).hideLoading();
        }
    }

    /**
     * The glue defines window.MUJSBridge.call, which forwards to the Java object registered as
     * __MUJSBridge__ and passes '' for any missing argument. It also defines
     * window.uexWindow.evaluateScript, which requests a window close when its third argument is a
     * string starting with closeWin, uexWindow.close or window.uexWindow.close. It then calls
     * window.uexOnload(0) if the page defines it. The close path reaches MUJSBridge.call with
     * openerId ''.
     */
    private void injectScript(WebView view) {

        StringBuilder sbFuncs = new StringBuilder();
        sbFuncs.append("javascript:(function() {");
        // 注入 MUJSBridge 与 uexWindow 的兼容实现
        sbFuncs.append("window.MUJSBridge={call:function(i,n,o,w,d){window.__MUJSBridge__&&window.__MUJSBridge__.call(i||'',n||'',o||'',w||'',d||'')}},");
        sbFuncs.append("window.uexWindow={evaluateScript:function(i,n,o){function w(){window.MUJSBridge&&window.MUJSBridge.call('window','close',null,null,null)}");
        sbFuncs.append("void 0!==o&&null!=o&&''!=o&&'string'==typeof o&&(o.startsWith('closeWin')||o.startsWith('uexWindow.close')||o.startsWith('window.uexWindow.close'))&&w()}},");
        sbFuncs.append("window.uexOnload&&window.uexOnload(0);");
        sbFuncs.append("})();");

        String fun = sbFuncs.toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(fun.toString(), null);
        } else {
            view.loadUrl(fun.toString());
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the context need not be an Activity; a failure such
     * as no app handling the scheme is logged and swallowed.
     */
    private void openApp(Context context, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            MULogger.warn(TAG, "open openApp url: " + url, e);
        }
    }

    private void showError(WebView view) {

        ViewParent parent = view.getParent();
        if (parent instanceof MUBrowserView) {
            ((MUBrowserView) parent).showError();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        hideLoading(view);
        injectScript(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        mCurrentUrl = url;

        hideLoading(view);
        hideError(view);
    }

    /**
     * Before Android M failures arrive only here; from M the request-based overload below handles
     * them. The error view is shown when the web view has no URL yet or the failing URL is the one
     * recorded in onPageStarted.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在Android 6.0及以上手机上，网页加载失败回调2次,
            // 第一次回调是onReceivedError(WebView view, int errorCode, String description, String failingUrl),
            // 第二次回调是onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            return;
        }

        if (StringUtil.isEmpty(view.getUrl()) || StringUtil.isEqual(mCurrentUrl, failingUrl)) {
            showError(view);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);

        String currentUrl = view.getUrl();
        String failingUrl = StringUtil.valueOf(request.getUrl());
        // Only main-frame failures count, so a broken image or script on a loaded page leaves the
        // page visible.
        if (request.isForMainFrame()) {
            if (StringUtil.isEmpty(currentUrl) || StringUtil.isEqual(mCurrentUrl, failingUrl)) {
                showError(view);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * http, https and file URLs stay in the web view, and alipays and weixin links are handed to
     * another app through openApp. Any other scheme is consumed, so it neither loads here nor
     * opens elsewhere.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (StringUtil.startWith(url, "https://")) {
            return false;
        } else if (StringUtil.startWith(url, "http://")) {
            return false;
        } else if (StringUtil.startWith(url, "file://")) {
            return false;
        } else if (StringUtil.startWith(url, "alipays://")) {
            this.openApp(view.getContext(), url);
            return true;
        } else if (StringUtil.startWith(url, "weixin://")) {
            this.openApp(view.getContext(), url);
            return true;
        } else {
            return true;
        }
    }
}
