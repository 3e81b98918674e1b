/*
 * Uploads files as a multipart POST, either synchronously through upload() or asynchronously
 * through upload(callback). File parts are added by rebuilding the held request through its
 * builder. Each upload then forces POST and multipart form data on that request, opens a
 * connection through HttpClient with the optional progress listener, and turns a non-successful
 * status into an HttpException. The connection is kept in a field so that cancel() can stop it.
 */
package com.obradex.android.http;

import android.net.Uri;

import com.obradex.android.utility.StringUtil;

import java.io.File;

/**
 * Http文件上传器
 */
public class HttpUploader {
    private final String     TAG                = "HttpUploader";

    /**
     * This is set only once an upload starts. Before that, cancel() has nothing to stop.
     */
    private HttpConnection   mHttpConnection;              // Http连接
    private HttpRequest      mHttpRequest;                 // Http请求
    private ProgressListener mProgressListener;            // 进度监听器
    private UploadCallback   mUploadCallback;              // 上传回调

    /**
     * 构造函数
     *
     * @param httpRequest Http请求
     */
    public HttpUploader(HttpRequest httpRequest) {
        this.mHttpRequest = httpRequest;
    }

    /**
     * 构造函数
     *
     * @param httpRequest      Http请求
     * @param progressListener 进度监听器
     */
    public HttpUploader(HttpRequest httpRequest, ProgressListener progressListener) {
        this.mHttpRequest = httpRequest;
        this.mProgressListener = progressListener;
    }

    /**
     * 添加文件部分
     *
     * @param key  文件的键
     * @param file 文件对象
     */
    public void addFilePart(String key, File file) {
        // Rebuilding re-applies the build() defaults. The new request shares its body with the old
        // one, so the file lands in the same RequestBody.
        mHttpRequest = mHttpRequest.newBuilder().body(key, file).build();
    }

    /**
     * 添加文件部分
     *
     * @param key      文件的键
     * @param filePath 文件路径
     */
    public void addFilePart(String key, String filePath) {
        File file = null;
        if (StringUtil.startWith(filePath, "file:")) {
            file = new File(Uri.parse(filePath).getPath());
        } else {
            file = new File(filePath);
        }
        addFilePart(key, file);
    }

    /**
     * 取消上传操作
     */
    public void cancel() {
        if (mHttpConnection != null) {
            mHttpConnection.cancel();
        }
    }

    /**
     * 上传(同步执行)
     *
     * @return 上传结果
     */
    public UploadResult upload() throws HttpException {
        try {
            // These are set in place on the held request, overriding whatever method and content
            // type it was built with.
            mHttpRequest.setMethod(HttpMethod.POST);
            mHttpRequest.setContentType(ContentType.MULTIPART_FORM_DATA);
            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            HttpResponse httpResponse = mHttpConnection.execute();

            // The response is closed before throwing because the caller never receives it. On
            // success the open response is passed to UploadResult.
            if (!httpResponse.isSuccessful()) {
                httpResponse.close();
                throw new HttpException("Upload failed: " + httpResponse.getStatus());
            }

            return new UploadResult(httpResponse);
        } catch (HttpException e) {
            // The exception is rethrown unchanged so that the failed-status error is not wrapped
            // twice. Any other exception is wrapped in a new HttpException.
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * 上传(异步执行)
     *
     * @param uploadCallback 上传回调
     */
    public void upload(UploadCallback uploadCallback) {
        try {
            mUploadCallback = uploadCallback;
            mHttpRequest.setMethod(HttpMethod.POST);
            mHttpRequest.setContentType(ContentType.MULTIPART_FORM_DATA);
            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            // Outcomes reach the caller only through the stored callback. When the callback is
            // null, they are dropped.
            mHttpConnection.execute(new HttpCallback() {
                @Override
                public void onError(HttpException httpException) {
                    if (mUploadCallback != null) {
                        mUploadCallback.onError(httpException);
                    }
                }

                @Override
                public void onResponse(HttpResponse httpResponse) {
                    // A non-successful status is handled as in the synchronous upload(): the
                    // response is closed, and the callback gets an error carrying the status.
                    if (!httpResponse.isSuccessful()) {
                        httpResponse.close();
                        if (mUploadCallback != null) {
                            mUploadCallback.onError(new HttpException("Upload failed: "
                                    + httpResponse.getStatus()));
                        }

                        return;
                    }

                    if (mUploadCallback != null) {
                        mUploadCallback.onSuccess(new UploadResult(httpResponse));
                    }
                }

                // Restore events are ignored for uploads.
                @Override
                public void onRestore(HttpResponse httpResponse) {
                }
            });
        } catch (Exception e) {
            // Failures while setting up the connection reach the callback's onError instead of
            // being thrown.
            if (mUploadCallback != null) {
                mUploadCallback.onError(new HttpException(e));
            }
        }
    }
}
