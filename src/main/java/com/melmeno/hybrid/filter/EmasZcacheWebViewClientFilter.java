/*
 * Event listener that answers web resource requests from the local ZCache package cache. When
 * ZCache is enabled in EmasHybrid, stage 1004 and 1008 events look up the request url in
 * ZCacheRuntime. A hit with an input stream is wrapped as a WVWrapWebResourceResponse and tagged
 * with the owning package's version, sequence and name headers. That response is then returned as
 * handled. Misses, disabled caching and any other stage all return an unhandled result.
 */
package com.melmeno.hybrid.filter;

import android.os.Build;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;

import com.melmeno.hybrid.EmasHybrid;
import com.taobao.zcache.ZCacheRuntime;
import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.zipapp.ZCacheResourceResponse;

public class EmasZcacheWebViewClientFilter implements WVEventListener {

    /**
     * Headers are passed only on Lollipop and later, where WebView resource responses support
     * them; earlier releases get null. Returns null for a null input.
     */
    private WVWrapWebResourceResponse getWrapResourceResponse(ZCacheResourceResponse zCacheResourceResponse) {
        WVWrapWebResourceResponse response = null;
        if (zCacheResourceResponse != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                response = new WVWrapWebResourceResponse(
                        zCacheResourceResponse.mimeType, zCacheResourceResponse.encoding,
                        zCacheResourceResponse.inputStream, zCacheResourceResponse.headers);
            } else {
                response = new WVWrapWebResourceResponse(
                        zCacheResourceResponse.mimeType, zCacheResourceResponse.encoding,
                        zCacheResourceResponse.inputStream, null);
            }
        }
        return response;
    }

    @Override
    public WVEventResult onEvent(int stage, WVEventContext info, Object... args) {
        // A null event context or a disabled cache returns before any lookup is made.
        if (info == null || !EmasHybrid.getInstance().isZcacheEnable()) {
            return new WVEventResult(false);
        }

        if (stage == 1004 || stage == 1008) {
            if (info.url != null) {
                if (!info.url.startsWith("http")) {
                    TaoLog.w(EmasHybrid.getInstance().TAG,"request resource url is not start with http, may be error occur !");
                }
                TaoLog.d(EmasHybrid.getInstance().TAG, "intercept url: " + info.url);

                // The timing covers the cache lookup and the wrapping, and it is logged only on a
                // hit.
                long startTime = System.currentTimeMillis();
                ZCacheResourceResponse zCacheResourceResponse = ZCacheRuntime.getZCacheResourceResponse(
                        info.url
                );
                // A cached entry without a stream counts as a miss.
                if (zCacheResourceResponse != null && zCacheResourceResponse.inputStream != null) {
                    WVWrapWebResourceResponse response = getWrapResourceResponse(zCacheResourceResponse);
                    TaoLog.d(EmasHybrid.getInstance().TAG,
                            "read ZCache cost time " + String.valueOf(System.currentTimeMillis() - startTime));
                    if (response != null) {
                        // Package info is looked up separately from the resource, so a hit whose
                        // url maps to no package is still served, just without the extra headers.
                        ZipAppInfo zipAppInfo = ZCacheRuntime.getAppInfoByUrl(info.url);
                        if (zipAppInfo != null) {
                            // Adds the installed version under v, the installed sequence as text
                            // under s, and the package name under name.
                            response.mHeaders.put("v", zipAppInfo.installedVersion);
                            response.mHeaders.put("s", String.valueOf(zipAppInfo.installedSeq));
                            response.mHeaders.put("name", zipAppInfo.name);
                        }
                        return new WVEventResult(true, response);
                    }
                }
            }
        }
        return new WVEventResult(false);
    }
}
