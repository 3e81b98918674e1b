/*
 * Chrome client that re-injects a JavaScript bridge on each progress update and asks an MUWebView
 * to show loading once per load. The script defines window.MUJSBridge.call, forwarding plugin,
 * action, param, token and url to window.__MUJSBridge__ or a WebKit message handler, and
 * uexWindow.evaluateScript, which turns close-window scripts into a window/close call.
 */
package com.obradex.android.web;

import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MUWebChromeClient extends WebChromeClient {

    private final String TAG = "MUWebChromeClient";

    /**
     * An existing window.MUJSBridge is kept, so repeated injection leaves it in place, but
     * uexWindow is replaced each time; missing arguments are sent as empty strings.
     */
    private final String BRIDGE_SCRIPT = "void 0!==window.MUJSBridge&&null!=window.MUJSBridge&&''!=window.MUJSBridge||(window.MUJSBridge={call:function(i,n,w,e,d){window.__MUJSBridge__?window.__MUJSBridge__.call(i||'',n||'',w||'',e||'',d||''):window.webkit&&window.webkit.messageHandlers.__MUJSBridge__&&window.webkit.messageHandlers.__MUJSBridge__.postMessage({plugin:i||'',action:n||'',param:w||'',token:e||'',url:d||''})}},window.uexWindow={evaluateScript:function(i,n,w){function e(){window.MUJSBridge&&window.MUJSBridge.call('window','close',null,null,null)}void 0!==w&&null!=w&&''!=w&&'string'==typeof w&&(w.startsWith('closeWin')||w.startsWith('uexWindow.close')||w.startsWith('window.uexWindow.close'))&&e()}});";

    private boolean mLoaded;

    public MUWebChromeClient() {
    }

    private void injectBridge(WebView _webView) {
        String script = "javascript:(function() {" +
                BRIDGE_SCRIPT +
                "})();";
        injectScript(_webView, script);
    }

    private void injectScript(WebView _webView, String _script) {
        // evaluateJavascript exists from API 19; older versions run the same javascript: URL
        // through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _webView.evaluateJavascript(_script, null);
        } else {
            _webView.loadUrl(_script);
        }
    }

    @Override
    public void onProgressChanged(WebView _webView, int _newProgress) {
        super.onProgressChanged(_webView, _newProgress);
        Log.d(TAG, "onProgressChanged: " + _webView.getUrl() + ", progress: " + _newProgress);
        if (_newProgress < 100) showLoadingOnce(_webView);
        else mLoaded = false;
        injectBridge(_webView);
    }

    // 单次加载只执行一次
    public void showLoadingOnce(WebView _webView) {
        // mLoaded is reset when progress reaches 100, so each load shows loading once.
        if (mLoaded) return;
        // Set before showing, so progress 10, 40 and 80 of one load show loading only at 10.
        mLoaded = true;
        if (_webView instanceof MUWebView) {
            MUWebView webView = (MUWebView) _webView;
            webView.showLoading();
        }
    }
}
