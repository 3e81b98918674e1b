/*
 * Holds an HttpResponse and a file path, both set once in the constructor and exposed only through
 * getters.
 */
package com.obradex.android.http;

public class DownloadResult {

    private HttpResponse mHttpResponse;
    private String mFilePath;

    public DownloadResult(HttpResponse response, String filePath) {
        mHttpResponse = response;
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public HttpResponse getHttpResponse() {
        return mHttpResponse;
    }
}
