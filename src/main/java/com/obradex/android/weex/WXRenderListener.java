package com.obradex.android.weex;

/**
 * Load results of a {@link WXView}.
 */
public interface WXRenderListener {

    void onLoadSuccess(WXView view);

    void onLoadFailure(WXView view);

    void onErrorOccurred(WXView view, String description);
}
