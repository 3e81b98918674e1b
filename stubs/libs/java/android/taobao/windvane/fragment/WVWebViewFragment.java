// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): its web fragment, here a fragment holding a WVWebView that loads the URL argument.
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVWebViewFragment extends Fragment {

    public static String URL = "url";

    private WVWebViewClient mWebViewClient;

    private WVWebChromeClient mWebChromeClient;

    private WVWebView mWebView;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
    }

    public void setWebViewClient(WVWebViewClient client) {
        mWebViewClient = client;
    }

    public void setWebchormeClient(WVWebChromeClient client) {
        mWebChromeClient = client;
    }

    public WVWebView getWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WVWebView(getActivity());
        if (mWebViewClient != null) {
            mWebView.setWebViewClient(mWebViewClient);
        }
        if (mWebChromeClient != null) {
            mWebView.setWebChromeClient(mWebChromeClient);
        }
        String url = getArguments() == null ? null : getArguments().getString(URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }
}
