// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): the container's WebView, here a plain system WebView.
package android.taobao.windvane.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WVWebView extends WebView {

    public WVWebView(Context context) {
        super(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the task on the UI thread of this view. */
    public void _post(Runnable task) {
        post(task);
    }

    /** The container forwards activity results (file choosers) here; the plain WebView has none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
