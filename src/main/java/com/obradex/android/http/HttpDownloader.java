/*
 * Downloads a response body to a file, either blocking (returning a DownloadResult or throwing
 * HttpException) or through a DownloadCallback. Both paths open an HttpConnection with the stored
 * request and listener, reject unsuccessful statuses, then hand the response to saveFile. saveFile
 * streams into a temporary file, reports progress and renames the file into place. Directory, file
 * name and callback live in fields that each call overwrites, and saveFile fills in the name when
 * none was given. cancel() reaches whichever connection was opened last.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * HTTP文件下载
 */

public class HttpDownloader {
    private final String TAG = "HttpDownloader";

    private String CONTENT_DISPOSITION = "Content-Disposition";
    private String mFileDir;
    /**
     * Null or empty until saveFile guesses a name from the response; the result path is built from
     * it afterwards.
     */
    private String mFileName;
    private HttpRequest mHttpRequest;
    private HttpConnection mHttpConnection;
    private DownloadCallback mDownloadCallback;
    private ProgressListener mProgressListener;

    public HttpDownloader(HttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    public HttpDownloader(HttpRequest httpRequest, ProgressListener progressListener) {
        mHttpRequest = httpRequest;
        mProgressListener = progressListener;
    }

    /**
     * Parameters are copied into fields because the anonymous callback and saveFile read them
     * after this method returns; a second download on the same instance overwrites them.
     */
    private void downloadAsync(final String fileDir, final String fileName, final DownloadCallback callback) {
        // 1.发送HTTP请求
        // 2.写入文件
        // 3.回调
        try {
            mFileDir = fileDir;
            mFileName = fileName;
            mDownloadCallback = callback;

            HttpCallback httpCallback = new HttpCallback() {
                @Override
                public void onError(HttpException e) {
                    if (mDownloadCallback != null) {
                        mDownloadCallback.onError(e);
                    }
                }

                @Override
                public void onResponse(HttpResponse httpResponse) {
                    // A non-success status closes the response without writing anything and puts
                    // the status in the error message.
                    if (!httpResponse.isSuccessful()) {
                        httpResponse.close();
                        if (mDownloadCallback != null) {
                            mDownloadCallback.onError(new HttpException("Download failed: " + httpResponse.getStatus()));
                        }
                        return;
                    }
                    try {
                        // 保存文件
                        saveFile(httpResponse);
                        // 成功回调
                        if (mDownloadCallback != null) {
                            // Built after saveFile because saveFile may have just set mFileName.
                            mDownloadCallback.onSuccess(new DownloadResult(httpResponse, new File(mFileDir, mFileName).getAbsolutePath()));
                        }
                    } catch (Exception e) {
                        if (mDownloadCallback != null) {
                            mDownloadCallback.onError(new HttpException(e));
                        }
                    }
                }

                @Override
                public void onRestore(HttpResponse httpResponse) {

                }
            };

            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            mHttpConnection.execute(httpCallback);
        } catch (Exception e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onError(new HttpException(e));
            }
        }
    }

    /**
     * SneakyThrows lets the checked HttpException escape even though the public download methods
     * declare no throws clause.
     */
    @SneakyThrows
    private DownloadResult downloadSync(final String fileDir, final String fileName) {
        // 1.发送HTTP请求
        // 2.写入文件
        // 3.返回
        try {
            mFileDir = fileDir;
            mFileName = fileName;

            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            HttpResponse httpResponse = mHttpConnection.execute();
            if (!httpResponse.isSuccessful()) {
                httpResponse.close();
                throw new HttpException("Download failed: " + httpResponse.getStatus());
            }
            // 保存文件
            saveFile(httpResponse);
            // 结果
            return new DownloadResult(httpResponse, new File(mFileDir, mFileName).getAbsolutePath());
        } catch (HttpException e) {
            // HttpException is rethrown unchanged so the failed-status message survives; any other
            // exception is wrapped.
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    // 保存文件到指定路径
    private void saveFile(HttpResponse httpResponse) throws IOException {
        // Writes to "<name>.download" and only replaces the target after the whole stream is read,
        // so an interrupted download never leaves partial data under the final name.
        File file;
        File tempFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            // 检测文件名
            if (StringUtil.isEmpty(mFileName)) {
                String contentDisposition = httpResponse.getHeader(CONTENT_DISPOSITION);
                String contentType = httpResponse.getContentType();
                // The name is guessed from the request URL, the Content-Disposition header and the
                // content type, and stored in mFileName for the caller's result path.
                mFileName = Util.guessFileName(mHttpRequest.getUrl(), contentDisposition, contentType);
            }

            // 创建文件
            File fileDir = new File(mFileDir);
            file = new File(fileDir, mFileName);
            tempFile = new File(fileDir, mFileName + ".download");

            int len;
            byte[] buff = new byte[4096];
            inputStream = httpResponse.getStream();
            long contentLength = httpResponse.getContentLength();

            // 写入数据
            if (!fileDir.exists()) {
                // Directories are created before the output stream opens, since FileOutputStream
                // cannot create a missing parent.
                fileDir.mkdirs();
            }

            fileOutputStream = new FileOutputStream(tempFile);
            long completed = 0;
            long startTime = System.currentTimeMillis();
            int startPercent = 0;

            while ((len = inputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);

                completed += len;

                // 计算百分比
                int percent = contentLength > 0 ? (int) (completed * 100 / contentLength) : 0;
                long nowTime = System.currentTimeMillis();
                // Reports only when the percent has risen by at least one point and either 100 ms
                // have passed since the last report or the download reached 100%. For example,
                // with a length of 409600 and full 4096-byte reads, each read adds one point, but
                // a report goes out only after 100 ms or at 100%.
                if (percent - startPercent >= 1) {
                    if (percent == 100 || nowTime - startTime >= 100) {
                        if (mProgressListener != null) {
                            Progress p = new Progress();
                            p.setTotal(contentLength);
                            p.setCompleted(completed);
                            p.setPercent(percent);
                            p.setSpeed(0);
                            mProgressListener.onProgress(p);
                        }
                        startPercent = percent;
                        startTime = nowTime;
                    }
                }
            }
            fileOutputStream.flush();

            // Any existing file with the target name is deleted first so the rename can take its
            // place.
            if (file.exists()) {
                file.delete();
            }
            tempFile.renameTo(file);
        } finally {
            // Both streams are closed even when writing fails, and errors on close are ignored. A
            // temp file still there after a failure is partial and is deleted.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 取消当前连接。
     */
    public void cancel() {
        if (mHttpConnection != null) {
            mHttpConnection.cancel();
        }
    }

    /**
     * 文件下载（同步）
     *
     * @param fileDir 文件目录
     * @return 下载结果
     */
    public DownloadResult download(String fileDir) {
        // A null file name makes saveFile guess one from the response.
        return downloadSync(fileDir, null);
    }

    /**
     * 文件下载（同步）
     *
     * @param fileDir  文件目录
     * @param fileName 文件名称
     * @return 下载结果
     */
    public DownloadResult download(String fileDir, String fileName) {
        return downloadSync(fileDir, fileName);
    }

    /**
     * 文件下载（异步）
     *
     * @param fileDir  文件目录
     * @param callback 回调函数
     */
    public void download(String fileDir, DownloadCallback callback) {
        downloadAsync(fileDir, null, callback);
    }

    /**
     * 文件下载（异步）
     *
     * @param fileDir  文件目录
     * @param fileName 文件名称
     * @param callback 回调函数
     */
    public void download(String fileDir, String fileName, DownloadCallback callback) {
        downloadAsync(fileDir, fileName, callback);
    }
}
