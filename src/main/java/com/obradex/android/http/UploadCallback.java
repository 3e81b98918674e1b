/*
 * Receives either the failure or the server's answer to an upload.
 */
package com.obradex.android.http;

public interface UploadCallback {

    void onError(HttpException e);

    void onSuccess(UploadResult result);
}
