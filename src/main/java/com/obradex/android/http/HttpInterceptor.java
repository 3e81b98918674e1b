package com.obradex.android.http;

/**
 * Sees (and may replace) every request before it is sent.
 */
public interface HttpInterceptor {

    HttpRequest onRequest(HttpRequest request);
}
