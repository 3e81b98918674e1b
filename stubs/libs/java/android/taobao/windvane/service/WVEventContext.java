// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): the page an event belongs to.
package android.taobao.windvane.service;

import android.webkit.WebView;

public class WVEventContext {

    public WebView webView;

    public String url;

    public WVEventContext(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
