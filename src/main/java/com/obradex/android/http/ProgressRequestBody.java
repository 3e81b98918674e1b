/*
 * Wraps an OkHttp request body so that writing it reports upload progress. Length and media type
 * come straight from the wrapped body. writeTo() places a counting ForwardingSink between OkHttp's
 * sink and the wrapped body, and that sink builds a Progress and passes it to the listener as
 * bytes go through.
 */
package com.obradex.android.http;

import java.io.IOException;

import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 进度请求体
 */
public class ProgressRequestBody extends okhttp3.RequestBody {
    private okhttp3.RequestBody mRequestBody;
    private BufferedSink        mBufferedSink;
    private ProgressListener    mProgressListener;

    protected  ProgressRequestBody(okhttp3.RequestBody requestBody, ProgressListener progressListener) {
        mRequestBody = requestBody;
        mProgressListener = progressListener;
    }

    /**
     * The counters live in the anonymous sink, so each writeTo() call starts counting again from
     * zero.
     */
    private Sink sink(BufferedSink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes   = 0L;

            int  lastPercent  = 0;
            long lastTime     = System.currentTimeMillis();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The total is read from contentLength() on the first write and then reused.
                if (totalBytes == 0L) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;

                // This is integer division, so 512 of 2048 bytes gives 25.
                int  percent    = (int)((bytesWritten * 100) / totalBytes);
                long nowTime    = System.currentTimeMillis();
                long elapsedTime= nowTime - lastTime;

                // 仅在进度增加至少1%且已完成或距上次通知超过100毫秒时回调
                if (((percent - lastPercent) < 1) || ((percent != 100) && (elapsedTime < 100L))) {
                    // For example, a rise from 25 to 27 after 40 ms is skipped, while a rise from
                    // 99 to 100 after 40 ms is reported.
                    return;
                }

                if (mProgressListener != null) {
                    Progress progress = new Progress();
                    progress.setTotal(totalBytes);
                    progress.setCompleted(bytesWritten);
                    progress.setPercent(percent);
                    progress.setSpeed(0);

                    mProgressListener.onProgress(progress);
                }

                // These are updated only after a report passes the checks, so the next step is
                // measured from the last reported point.
                lastPercent = percent;
                lastTime    = nowTime;
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        mBufferedSink = Okio.buffer(sink(sink));
        mRequestBody.writeTo(mBufferedSink);
        // Flushing pushes bytes still held in the Okio buffer through the counting sink before
        // returning. Without it the last chunk, and its 100% report, could stay unwritten.
        mBufferedSink.flush();
    }
}
