/*
 * Makes a stored CachedResponse look like a live HttpResponse, forwarding status, body, charset,
 * content type and length, success and the header map to it. Two methods differ. Single-header
 * lookup scans the map ignoring case, and getStream returns null because a cached response has no
 * open stream, so callers of a cached response must read getBody instead.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.InputStream;
import java.util.Map;

public class CachedHttpResponse extends HttpResponse {
    private CachedResponse mResponse;

    public CachedHttpResponse(CachedResponse response) {
        mResponse = response;
    }

    @Override
    public String getBody() {
        return mResponse.getBody();
    }

    @Override
    public String getCharset() {
        return mResponse.getCharset();
    }

    @Override
    public long getContentLength() {
        return mResponse.getContentLength();
    }

    @Override
    public String getContentType() {
        return mResponse.getContentType();
    }

    /**
     * Returns null when the cached response has no header map or no key matches.
     */
    @Override
    public String getHeader(String key) {
        Map<String, String> headers = mResponse.getHeader();
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            String name = StringUtil.nvl(e.getKey());
            String value = StringUtil.nvl(e.getValue());
            // Names and values pass through StringUtil.nvl first. The first entry whose name
            // equals key ignoring case wins, so when names differ only in case, the map's
            // iteration order decides the result.
            if (StringUtil.isEqualIgnoreCase(name, key)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getHeader() {
        return mResponse.getHeader();
    }

    @Override
    public int getStatus() {
        return mResponse.getStatus();
    }

    @Override
    public InputStream getStream() {
        return null;
    }

    @Override
    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }
}
