/*
 * Receives either the failure or the finished download result.
 */
package com.obradex.android.http;

public interface DownloadCallback {

    void onError(HttpException e);

    void onSuccess(DownloadResult result);
}
