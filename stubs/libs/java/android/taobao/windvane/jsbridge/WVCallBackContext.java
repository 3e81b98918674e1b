// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of the answer channel of one JS call: it records the answer and hands it to an optional listener (the real one evaluates it in the page).
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.WVWebView;

public class WVCallBackContext {

    /** Receives the answers of a call. */
    public interface ResultListener {
        void onResult(boolean success, String json, boolean keepAlive);
    }

    private final WVWebView mWebView;

    private final ResultListener mListener;

    private Boolean mSuccess;

    private String mResult;

    public WVCallBackContext(WVWebView webView, ResultListener listener) {
        mWebView = webView;
        mListener = listener;
    }

    public WVWebView getWebview() {
        return mWebView;
    }

    private void answer(boolean success, String json, boolean keepAlive) {
        mSuccess = success;
        mResult = json;
        if (mListener != null) {
            mListener.onResult(success, json, keepAlive);
        }
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        answer(true, result == null ? "{}" : result.toJsonString(), false);
    }

    public void successAndKeepAlive(String json) {
        answer(true, json, true);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        answer(false, result == null ? "{}" : result.toJsonString(), false);
    }

    /** null until answered. */
    public Boolean isSuccess() {
        return mSuccess;
    }

    public String getResult() {
        return mResult;
    }
}
