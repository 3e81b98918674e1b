// Stand-in for the UC web core of the WindVane container (Alibaba; native, not served by any registry): an empty fragment (no UC kernel here).
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class WVUCWebViewFragment extends Fragment {

    public WVUCWebViewFragment() {
    }

    public WVUCWebViewFragment(Activity activity) {
    }

    public void setWebViewClient(WVUCWebViewClient client) {
    }

    public void setWebchormeClient(WVUCWebChromeClient client) {
    }
}
