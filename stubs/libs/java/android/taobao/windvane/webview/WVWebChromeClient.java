// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): a plain WebChromeClient.
package android.taobao.windvane.webview;

import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {

    public WVWebChromeClient() {
    }
}
