package com.obradex.android.http;

import java.io.InputStream;
import java.util.Map;

/**
 * Answer of an HTTP request, live ({@link WrappedHttpResponse}) or from the cache
 * ({@link CachedHttpResponse}).
 */
public abstract class HttpResponse {

    public abstract String getBody();

    public abstract String getCharset();

    public abstract long getContentLength();

    public abstract String getContentType();

    public abstract String getHeader(String key);

    public abstract Map<String, String> getHeader();

    public abstract int getStatus();

    public abstract InputStream getStream();

    public abstract boolean isSuccessful();

    /** Releases the body and its connection, for a caller that reads neither body nor stream. */
    public void close() {
    }
}
