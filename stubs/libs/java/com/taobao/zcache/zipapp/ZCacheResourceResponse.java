// Stand-in for the ZCache offline package service (Alibaba; not served by any registry): a cached resource.
package com.taobao.zcache.zipapp;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {

    public String mimeType;

    public String encoding;

    public InputStream inputStream;

    public Map<String, String> headers;
}
