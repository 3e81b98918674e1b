/*
 * Injects a JavaScript bridge into the page on every progress update. BRIDGE_SCRIPT defines
 * window.MUJSBridge and window.uexWindow only when MUJSBridge is not already set, so repeated
 * injection keeps the existing objects.
 */
package com.obradex.android.hybrid;

import android.os.Build;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

public class MUHybridChromeClient extends WVWebChromeClient {
    private final String TAG = "MUHybridChromeClient";

    private final String LF = "\n";

    private final String BRIDGE_SCRIPT = "void 0!==window.MUJSBridge&&null!=window.MUJSBridge&&''!=window.MUJSBridge||(window.MUJSBridge={call:function(i,n,w,e,d){window.__MUJSBridge__?window.__MUJSBridge__.call(i||'',n||'',w||'',e||'',d||''):window.webkit&&window.webkit.messageHandlers.__MUJSBridge__&&window.webkit.messageHandlers.__MUJSBridge__.postMessage({plugin:i||'',action:n||'',param:w||'',token:e||'',url:d||''})}},window.uexWindow={evaluateScript:function(i,n,w){function e(){window.MUJSBridge&&window.MUJSBridge.call('window','close',null,null,null)}void 0!==w&&null!=w&&''!=w&&'string'==typeof w&&(w.startsWith('closeWin')||w.startsWith('uexWindow.close')||w.startsWith('window.uexWindow.close'))&&e()}});";


    /**
     * Wraps the script in an immediately invoked function behind a javascript: prefix.
     */
    private void injectBridge(WebView view) {
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("javascript:(function() {");
        scriptBuilder.append(BRIDGE_SCRIPT);
        scriptBuilder.append("})();");
        injectScript(view, scriptBuilder.toString());
    }

    private void injectScript(WebView view, String jsString) {
        // evaluateJavascript exists from API 19 (KITKAT), and older versions fall back to loading
        // the javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(jsString, null);
        } else {
            view.loadUrl(jsString);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Reinjects at every progress step, so a newly navigated page gets the bridge before it
        // finishes loading.
        injectBridge(view);
    }
}
