/*
 * Handles WebView download requests. It fetches the file with HttpDownloader into a "download"
 * folder under the app's external files directory while a ProgressDialog shows progress, then
 * offers to open the result with an ACTION_VIEW intent. Only one download runs at a time:
 * onDownloadStart clears mIdle, and the download callbacks or a failed start set it again. Dialog,
 * toast and file-open work is posted through mHandler to the main looper, because the download
 * callbacks may arrive on another thread. The context is held weakly, and the steps that need it
 * return quietly once it has been collected.
 */
package com.obradex.android.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import com.obradex.android.http.DownloadCallback;
import com.obradex.android.http.DownloadResult;
import com.obradex.android.http.HttpDownloader;
import com.obradex.android.http.HttpException;
import com.obradex.android.http.HttpRequest;
import com.obradex.android.http.Progress;
import com.obradex.android.http.ProgressListener;
import com.obradex.android.logger.MULogger;
import com.obradex.android.toolkit.provider.PublicFileProvider;
import com.obradex.android.utility.StringUtil;
import com.obradex.android.widget.dialog.ProgressDialog;
import com.obradex.android.widget.toast.MUToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * MU浏览器下载器
 */
public class MUBrowserDownloader implements DownloadListener {

    private final String TAG = "MUBrowserDownloader";

    /**
     * Context引用
     */
    private WeakReference<Context> mContextReference;

    /**
     * 主线程Handler
     */
    private Handler mHandler;

    /**
     * 下载目录
     */
    private String mDownloadDir;

    /**
     * 文件本地路径
     */
    private String mFilePath;

    /**
     * HTTP下载器
     */
    private HttpDownloader mHttpDownloader;

    /**
     * 下载进度对话框
     */
    private ProgressDialog mDownloadDialog;

    /**
     * 空闲标识
     */
    private boolean mIdle = true;

    /**
     * The weak reference keeps a running download from holding its activity in memory. The
     * download folder is resolved once, here, from the context passed in.
     */
    public MUBrowserDownloader(Context context) {
        mContextReference = new WeakReference<Context>(context);
        mHandler = new Handler(Looper.getMainLooper());
        mDownloadDir = new File(context.getExternalFilesDir(null), "download").getAbsolutePath();
    }

    /**
     * Does nothing until showLoading has built the dialog. showLoading is posted to the same
     * main-thread queue before the download starts, so progress updates arrive after it.
     */
    private void changeProgress(int progress) {
        try {
            if (mDownloadDialog == null) {
                // 进度对话框未创建
                return;
            }

            mDownloadDialog.setProgress(progress);

            // 记录日志
            Log.d(TAG, String.format("changeProgress %d%%", progress));
        } catch (Exception e) {
            MULogger.debug(TAG, "showLoading", e);
        }
    }

    private void changeProgressOnUITread(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                changeProgress(progress);
            }
        });
    }

    /**
     * Picks the largest binary unit not above the size, rounds to two decimals half-up, and strips
     * trailing zeros. For example, 1536 gives "1.5 KB" and 1572864 gives "1.5 MB". Zero or
     * negative sizes give the unknown label.
     */
    private String formatSize(long size) {
        if (size <= 0) {
            return "未知";
        }

        String unit;
        BigDecimal value = new BigDecimal(size);
        if (size >= 1024 * 1024 * 1024) {
            value = value.divide(new BigDecimal(1024 * 1024 * 1024));
            value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
            unit = " GB";
        } else if (size >= 1024 * 1024) {
            value = value.divide(new BigDecimal(1024 * 1024));
            value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
            unit = " MB";
        } else if (size >= 1024) {
            value = value.divide(new BigDecimal(1024));
            value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
            unit = " KB";
        } else {
            value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
            unit = " B";
        }

        return value.stripTrailingZeros().toString() + unit;
    }

    private String getMimeType(String path) {
        String mimetype = null;

        // 根据扩展名获取MIME类型
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path);
        // getFileExtensionFromUrl returns an empty string for names it rejects, such as ones
        // containing spaces. In that case the text after the last dot is used, but only when that
        // dot comes after the last slash; for example, "/dl/my file.pdf" yields "pdf".
        if (StringUtil.isEmpty(fileExtension) && path != null && path.lastIndexOf('.') > path.lastIndexOf('/')) {
            fileExtension = path.substring(path.lastIndexOf('.') + 1);
        }
        if (fileExtension != null) {
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }

        // May be null when no MIME type is known for the extension; the intent then carries that
        // null as its type.
        return mimetype;
    }

    /**
     * 打开文件
     */
    private void openFile() {
        try {
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            String mimetype = getMimeType(mFilePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work when the held context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            Uri mediaUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 适配Android7.0文件权限，通过FileProvider创建一个content类型的Uri
                mediaUri = PublicFileProvider.getUriForFile(context, new File(mFilePath));

            } else {
                mediaUri = Uri.fromFile(new File(mFilePath));
            }

            intent.setDataAndType(mediaUri, mimetype);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no installed app able to handle the type, ends in a toast
            // rather than an uncaught exception.
            MULogger.warn(TAG, "openFile", e);
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            MUToast.showText(context, "文件打开失败");
        }
    }

    private void openFileOnUITread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                openFile();
            }
        });
    }

    private void showCompleteDialog() {
        try {
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            // Relabels the dialog that showLoading created. The callback set there still applies,
            // so confirm now opens the file, because onSuccess stored mFilePath before posting
            // this.
            mDownloadDialog.setTitle("下载完成");
            mDownloadDialog.setCancel("关闭");
            mDownloadDialog.setConfirm("打开文件");
            // Sets full progress explicitly, since the last posted percentage may have been below
            // 100.
            mDownloadDialog.setProgress(100);
            mDownloadDialog.show();
        } catch (Exception e) {
            MULogger.warn(TAG, "openFile", e);
        }
    }

    private void showCompleteDialogOnUIThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showCompleteDialog();
            }
        });
    }

    private void showLoading() {
        try {
            Context context = mContextReference.get();
            if (context == null) {
                // context已被回收
                return;
            }

            mDownloadDialog = new ProgressDialog(context);
            // The callbacks read the fields when a button is pressed. Pressing confirm during the
            // download opens nothing, because startDownload cleared mFilePath, and it does not
            // stop the download.
            mDownloadDialog.setDialogCallback(new ProgressDialog.ProgressDialogCallback() {
                @Override
                public void onCancel() {
                    if (mHttpDownloader != null) {
                        mHttpDownloader.cancel();
                    }
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onConfirm() {
                    if (StringUtil.isNotEmpty(mFilePath)) {
                        // 文件已成功下载，打开文件
                        openFileOnUITread();
                    }
                }
            });

            mDownloadDialog.setTitle("正在下载中");
            mDownloadDialog.setConfirm("后台下载");
            mDownloadDialog.setCancel("取消");
            mDownloadDialog.setProgress(0);
            mDownloadDialog.show();
        } catch (Exception e) {
            MULogger.debug(TAG, "showLoading", e);
        }
    }

    private void showLoadingOnUITread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    private void showErrorDialogOnUIThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = mContextReference.get();
                    if (context == null) {
                        return;
                    }

                    MUToast.showText(context, "下载失败");
                    // The toast is shown in every case; the dialog is relabelled only if
                    // showLoading managed to create it.
                    if (mDownloadDialog == null) {
                        return;
                    }

                    mDownloadDialog.setTitle("下载失败");
                    mDownloadDialog.setCancel("关闭");
                    mDownloadDialog.setConfirm("关闭");
                    mDownloadDialog.show();
                } catch (Exception e) {
                    MULogger.warn(TAG, "showErrorDialog", e);
                }
            }
        });
    }

    private void startDownload(String url) {
        try {
            // Clearing the old path first stops the new dialog's confirm button from opening the
            // previous download.
            mFilePath = null;

            Context context = mContextReference.get();
            if (context == null) {
                // context已被回收，终止后续逻辑
                return;
            }

            // Posted before the download begins, so the dialog is queued ahead of every progress
            // update.
            showLoadingOnUITread();

            // 创建进度监听器
            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    changeProgressOnUITread(progress.getPercent());
                }
            };

            // 创建Http请求
            HttpRequest request = HttpRequest.builder().url(url).build();

            // 创建Http下载器并开始下载
            mHttpDownloader = new HttpDownloader(request, progressListener);
            mHttpDownloader.download(mDownloadDir, new DownloadCallback() {
                @Override
                public void onError(HttpException e) {
                    // Both callbacks free the slot before posting UI work, so a new download can
                    // start while the result dialog is still open.
                    mIdle = true;
                    MULogger.warn(TAG, "startDownload", e);
                    showErrorDialogOnUIThread();
                }

                @Override
                public void onSuccess(DownloadResult result) {
                    mIdle = true;
                    mFilePath = result.getFilePath();
                    showCompleteDialogOnUIThread();
                }
            });
        } catch (Exception e) {
            // A failure while setting up the request frees the slot too; otherwise mIdle would
            // stay false and every later request would be refused.
            mIdle = true;
            MULogger.warn(TAG, "startDownload", e);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = mContextReference.get();
        if (context == null) {
            // context已被回收，终止后续逻辑
            return;
        }

        // A second request during a download is refused with a toast on the application context.
        // mIdle is cleared before startDownload so the check stays in force for the whole
        // transfer.
        if (!mIdle) {
            MUToast.showText(context.getApplicationContext(), "已经有一个文件正在下载中，请稍后再试");
            return;
        }

        mIdle = false;
        startDownload(url);
    }
}
