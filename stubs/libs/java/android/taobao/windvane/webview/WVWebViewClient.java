// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): a plain WebViewClient keeping its context.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {

    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
