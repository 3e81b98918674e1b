/*
 * Wraps the two requests used for app updates: reading the newest version record and fetching an
 * installer package from a given address.
 */
package com.norsavan.net;

import android.util.Log;

import com.norsavan.PFConfig;
import com.norsavan.net.callback.PdaVersionCallback;
import com.norsavan.util.HttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class PdaVersionNet {

    private static final String TAG = "PdaVersionNet";

    /**
     * get 安装包apk
     * @param url 安装包地址
     */
    public static RequestCall downloadApk(String url) {
        Log.d(TAG, "url=== " + url);
        // Returns the built call without executing it, so the caller picks the callback and can
        // cancel the download. The url is used as given and is not prefixed with ServiceHost.
        return HttpUtils.get().url(url).build();
    }


    /**
     * 查询当前最新版本信息
     * @param cb 回调
     */
    public static void getLastVersion(PdaVersionCallback cb) {
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaVersion/getLastVersion";
        Log.d(TAG, "url=== " + url);
        HttpUtils.get()
                .url(url)
                .build()
                .execute(cb);
    }

}
