// Stand-in for the ZCache offline package service (Alibaba; not served by any registry): no package is installed, so nothing is cached (null).
package com.taobao.zcache;

import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.zipapp.ZCacheResourceResponse;

public class ZCacheRuntime {

    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        return null;
    }

    public static ZipAppInfo getAppInfoByUrl(String url) {
        return null;
    }
}
