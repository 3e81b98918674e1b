package com.obradex.android.http;

/**
 * The server's answer to an upload.
 */
public class UploadResult {

    private HttpResponse mHttpResponse;

    public UploadResult(HttpResponse response) {
        mHttpResponse = response;
    }

    public HttpResponse getHttpResponse() {
        return mHttpResponse;
    }
}
