package com.obradex.android.http;

/**
 * Receives the progress of a request body being sent or a response body being read.
 */
public interface ProgressListener {

    void onProgress(Progress progress);
}
