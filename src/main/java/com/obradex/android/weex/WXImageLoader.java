/*
 * Weex image adapter that loads each URL into its ImageView with Glide, caching the final decoded
 * resource on disk; a missing view or context is ignored and any exception is logged, not thrown.
 */
package com.obradex.android.weex;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class WXImageLoader implements IWXImgLoaderAdapter {
    private final String TAG = "WXImageLoader";

    @Override
    public void setImage(String url, ImageView imageView, WXImageQuality quality, WXImageStrategy strategy) {
        if (imageView == null) {
            return;
        }

        try {
            if (imageView.getContext() == null) {
                return;
            }

            Glide.with(imageView)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.w(TAG, "setImage", e);
        }
    }
}
