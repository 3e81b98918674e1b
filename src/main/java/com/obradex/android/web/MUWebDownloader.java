/*
 * Handles WebView download requests one at a time, through a chain of dialogs. onDownloadStart
 * rejects requests while mIdle is false and picks a file name. It then either offers a matching
 * file already in the download folder or asks the user to confirm a new download. confirmDownload
 * runs an HttpDownloader into the external files "download" folder. Its progress, success and
 * error callbacks post through a main-looper Handler to one ProgressDialog, which is later reused
 * as the completion dialog. mFileName, mFilePath and mIdle are shared across all these steps.
 */
package com.obradex.android.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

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
import com.obradex.android.widget.dialog.ConfirmDialog;
import com.obradex.android.widget.dialog.ProgressDialog;
import com.obradex.android.widget.toast.MUToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * Web下载器
 */
public class MUWebDownloader implements DownloadListener {

    private final String TAG = "MUWebDownloader";

    /**
     * 使用弱引用管理上下文
     */
    private WeakReference<Context> mContextReference;

    /**
     * Handler
     */
    private Handler mHandler;

    /**
     * Http下载器
     */
    private HttpDownloader mHttpDownloader;

    /**
     * 下载信息
     */
    private ProgressDialog mDownloadDialog;

    /**
     * 下载目录
     */
    private String mDownloadDir;

    /**
     * 文件路径
     */
    private String mFilePath;

    /**
     * 文件名称
     */
    private String mFileName;

    /**
     * 空闲标志
     */
    private boolean mIdle = true;

    public MUWebDownloader(Context context) {
        mContextReference = new WeakReference<>(context);
        // Bound to the main looper, so posted work runs on the UI thread whatever thread the
        // download callbacks use.
        mHandler = new Handler(Looper.getMainLooper());
        // checkExist and the download both use this folder together with mFileName.
        mDownloadDir = new File(context.getExternalFilesDir(null), "download").getAbsolutePath();
    }

    /**
     * 更改进度 必须在UI线程
     *
     * @param percent 进度
     */
    private void changeProgress(int percent) {
        try {
            // Progress can arrive before the posted showLoading has created the dialog; such
            // updates are dropped.
            if (mDownloadDialog == null) {
                return;
            }

            mDownloadDialog.setProgress(percent);
            Log.d(TAG, String.format("changeProgress %d%%", percent));
        } catch (Exception exception) {
            MULogger.debug(TAG, "showLoading", exception);
        }
    }

    /**
     * 通过UI线程更改进度
     *
     * @param percent 进度
     */
    private void changeProgressOnUITread(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                changeProgress(percent);
            }
        });
    }

    /**
     * 检查是否已下载同名文件
     *
     * @param url  下载链接
     * @param size 文件大小
     */
    private void checkExist(final String url, long size) {
        File file = new File(mDownloadDir, mFileName);
        // A file counts as already downloaded only when both its name and its byte length match;
        // an unknown length such as -1 never matches, so that request goes to a fresh download.
        if (file.exists() && file.length() == size) {
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle("\u4e0b\u8f7d");
            dialog.setMessage("\u5df2\u4e0b\u8f7d\u8fc7\u8be5\u6587\u4ef6\uff0c\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d\uff1f");
            dialog.setConfirm("\u7acb\u5373\u6253\u5f00");
            dialog.setCancel("\u91cd\u65b0\u4e0b\u8f7d");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Confirm opens the existing file, cancel downloads it again under the same name, and
            // close only releases the busy flag.
            dialog.setDialogCallback(new ConfirmDialog.ConfirmDialogCallback() {
                @Override
                public void onCancel() {
                    // mIdle stays false here; confirmDownload's callbacks release it.
                    confirmDownload(url);
                }

                @Override
                public void onClose() {
                    mIdle = true;
                }

                @Override
                public void onConfirm() {
                    mIdle = true;
                    File file = new File(mDownloadDir, mFileName);
                    // Set before openFile runs, because openFile reads mFilePath on the UI thread.
                    mFilePath = file.getAbsolutePath();
                    openFileOnUITread();
                }
            });
            dialog.show();
        } else {
            startDownload(url, size);
        }
    }

    /**
     * 确认下载文件
     *
     * @param url 下载链接
     */
    private void confirmDownload(String url) {
        try {
            // Cleared so the progress dialog's confirm button cannot open a file until onSuccess
            // stores the new path.
            mFilePath = null;
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            // Posted rather than called, so the download below can start before the dialog exists.
            showLoadingOnUITread();

            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    changeProgressOnUITread(progress.getPercent());
                }
            };

            HttpRequest request = HttpRequest.builder().url(url).build();

            // Kept in a field so the progress dialog's cancel button can stop this download.
            mHttpDownloader = new HttpDownloader(request, progressListener);

            DownloadCallback downloadCallback = new DownloadCallback() {
                @Override
                public void onError(HttpException exception) {
                    mIdle = true;
                    MULogger.warn(TAG, "startDownload", exception);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Relabels the same progress dialog into a failure state instead of
                            // opening a new one.
                            if (mDownloadDialog != null) {
                                mDownloadDialog.setTitle("\u4e0b\u8f7d\u5931\u8d25");
                                mDownloadDialog.setCancel("\u5173\u95ed");
                                mDownloadDialog.setConfirm("\u5173\u95ed");
                            }
                            Context context = mContextReference.get();
                            if (context != null) {
                                MUToast.showText(context, "\u4e0b\u8f7d\u5931\u8d25");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(DownloadResult result) {
                    mIdle = true;

                    // Stored before the completion dialog is posted, so that dialog's confirm
                    // button can open the file.
                    mFilePath = result.getFilePath();

                    showCompleteDialogOnUIThread();
                }
            };
            // Writes to mDownloadDir plus mFileName, the same location checkExist compares
            // against.
            mHttpDownloader.download(mDownloadDir, mFileName, downloadCallback);

        } catch (Exception exception) {
            // A failure while setting up releases the busy flag and is only logged.
            mIdle = true;
            MULogger.warn(TAG, "startDownload", exception);
        }
    }

    /**
     * 格式化文件大小
     *
     * @param size 文件大小
     * @return 可视化的文件大小单位字符串
     */
    private String formatSize(long size) {
        // Zero or negative sizes, such as the -1 WebView passes for an unknown length, show a
        // fixed placeholder text.
        if (size <= 0) {
            return "\u672a\u77e5";
        }

        String text;
        BigDecimal big = new BigDecimal(size);

        // Uses the largest binary unit the size reaches and rounds to two places, e.g. 1536 bytes
        // gives "1.5 KB"; each divisor is a power of two, so the division terminates.
        if (size >= 1024 * 1024 * 1024) {
            text = big.divide(new BigDecimal(1024 * 1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toString() + " GB";
        } else if (size >= 1024 * 1024) {
            text = big.divide(new BigDecimal(1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toString() + " MB";
        } else if (size >= 1024) {
            text = big.divide(new BigDecimal(1024)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toString() + " KB";
        } else {
            text = big.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                    .toString() + " B";
        }

        return text;
    }

    /**
     * 获取Mine类型
     *
     * @param url 地址
     * @return Mine
     */
    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // When the platform finds no extension, the text after the last dot is used only if that
        // dot comes after the last slash, e.g. "/files/report.pdf" gives "pdf" and "/a.b/file"
        // gives none.
        if (StringUtil.isEmpty(extension) && url != null && url.lastIndexOf('.') > url.lastIndexOf('/')) {
            extension = url.substring(url.lastIndexOf('.') + 1);
        }
        String mimeType = null;
        // An unknown extension leaves mimeType null, and openFile passes that null as the Intent
        // type.
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * 猜测文件名称
     *
     * @param url                文件地址
     * @param contentDisposition 获取下载连接的内容处理方式
     * @param mimetype           类别
     * @return 文件名称
     */
    private String guessFileName(String url, String contentDisposition, String mimetype) {
        try {
            // A generic type such as application/octet-stream is dropped, so URLUtil.guessFileName
            // works from the URL and Content-Disposition alone.
            if (StringUtil.containsIgnoreCase(mimetype, "stream")) {
                mimetype = null;
            }

            String guessFileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            // Both an empty guess and any exception fall back to download.bin.
            if (StringUtil.isEmpty(guessFileName)) {
                guessFileName = "download.bin";
            }

            return guessFileName;
        } catch (Exception exception) {
            Log.e(TAG, "guessFileName", exception);
        }
        return "download.bin";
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

            String mimeType = getMimeType(mFilePath);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows the intent to start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = PublicFileProvider.getUriForFile(context, new File(mFilePath));
            } else {
                uri = Uri.fromFile(new File(mFilePath));
            }
            intent.setDataAndType(uri, mimeType);
            context.startActivity(intent);
        } catch (Exception exception) {
            // Covers cases such as no app handling the type; a toast is shown if the context still
            // exists.
            MULogger.warn(TAG, "openFile", exception);

            Context context = mContextReference.get();
            if (context == null) {
                return;
            }
            MUToast.showText(context, "\u6587\u4ef6\u6253\u5f00\u5931\u8d25");
        }
    }

    /**
     * 在UI线程上打开文件
     */
    private void openFileOnUITread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                openFile();
            }
        });
    }

    /**
     * 显示完成视图
     */
    private void showCompleteDialog() {
        try {
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            // Reuses the progress dialog: relabels its buttons, fills the bar to 100 and shows it
            // again, after which its confirm callback can open mFilePath.
            mDownloadDialog.setTitle("\u4e0b\u8f7d\u5b8c\u6210");
            mDownloadDialog.setCancel("\u5173\u95ed");
            mDownloadDialog.setConfirm("\u6253\u5f00\u6587\u4ef6");
            mDownloadDialog.setProgress(100);
            mDownloadDialog.show();
        } catch (Exception exception) {
            MULogger.warn(TAG, "openFile", exception);
        }
    }

    /**
     * 在UI线程上打开显示完成视图
     */
    private void showCompleteDialogOnUIThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showCompleteDialog();
            }
        });
    }

    /**
     * 显示加载视图
     */
    private void showLoading() {
        try {
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }

            // A new dialog per download replaces any earlier one held in mDownloadDialog.
            mDownloadDialog = new ProgressDialog(context);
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
                        openFileOnUITread();
                    }
                }
            });
            mDownloadDialog.setTitle("\u6b63\u5728\u4e0b\u8f7d\u4e2d");
            mDownloadDialog.setConfirm("\u540e\u53f0\u4e0b\u8f7d");
            mDownloadDialog.setCancel("\u53d6\u6d88");
            mDownloadDialog.setProgress(0);
            mDownloadDialog.show();
        } catch (Exception exception) {
            MULogger.debug(TAG, "showLoading", exception);
        }
    }

    /**
     * 通过UI线程显示加载视图
     */
    private void showLoadingOnUITread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    /**
     * 开始下载
     *
     * @param url    下载链接
     * @param length 文件大小
     */
    private void startDownload(final String url, long length) {
        Context context = mContextReference.get();
        if (context == null) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("\u4e0b\u8f7d");
        dialog.setConfirm("\u7acb\u5373\u4e0b\u8f7d");
        dialog.setCancel("\u53d6\u6d88");

        String lengthString = formatSize(length);

        dialog.setMessage(String.format("\u6587\u4ef6\u540d\uff1a%s\n\n\u5927\u5c0f\uff1a%s", mFileName, lengthString));
        // Not cancelable, so the user picks a button: cancel and close release mIdle, and confirm
        // hands over to confirmDownload.
        dialog.setCancelable(false);
        dialog.setDialogCallback(new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void onCancel() {
                mIdle = true;
            }

            @Override
            public void onClose() {
                mIdle = true;
            }

            @Override
            public void onConfirm() {
                confirmDownload(url);
            }
        });

        dialog.show();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = mContextReference.get();
        if (context == null) {
            return;
        }

        // While a download or its dialogs are in progress, new requests only get a toast.
        if (!mIdle) {
            MUToast.showText(context.getApplicationContext(), "\u5df2\u7ecf\u6709\u4e00\u4e2a\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        // Set before any dialog is shown, so repeated taps during the flow are rejected.
        mIdle = false;
        mFileName = guessFileName(url, contentDisposition, mimetype);
        checkExist(url, contentLength);
    }

}
