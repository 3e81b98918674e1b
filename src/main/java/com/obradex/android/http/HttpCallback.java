package com.obradex.android.http;

public interface HttpCallback {

    void onError(HttpException e);

    void onResponse(HttpResponse response);

    /** A cached response, delivered before the network answers. */
    void onRestore(HttpResponse response);
}
