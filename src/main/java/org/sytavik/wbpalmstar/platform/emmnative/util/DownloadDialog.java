/*
 * Horizontal progress dialog that downloads the file at url on a new DownloadThread each time it
 * is shown. It holds the state that the thread, DownloadHandler and the button listeners share:
 * HTTP client, response stream, byte counts, target file, mime type and the cancelled flag. The
 * thread posts percentages and negative codes to handler, which updates the bar and raises the
 * completion, error and retry prompts on the thread that created the dialog.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

public final class DownloadDialog extends ProgressDialog {

    ////////////////////////////////
    // Variables
    ////////////////////////////////
    String url;
    Context context;
    Object tag;
    /**
     * Built during construction, so it binds to the constructing thread's Looper, which must
     * exist; that is why UI work from the download thread goes through it.
     */
    Handler handler = new DownloadHandler(this);

    /**
     * Bytes read so far; initDialog resets it to 0, but totalSize is never reset, so a retry keeps
     * the first Content-Length.
     */
    int downloadedBytes;
    public String mimeType;
    public boolean cancelled;
    HttpClient httpClient;
    public InputStream inputStream;
    public long totalSize;
    public File downloadFile;

    ////////////////////////////////
    // Constants
    ////////////////////////////////
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android "
            + Build.VERSION.RELEASE + "; en-us; " + Build.MODEL
            + " Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    ////////////////////////////////
    // Methods
    ////////////////////////////////
    public DownloadDialog(Context context, String url, Object tag) {

        super(context);
        initDialog(url);
        this.context = context;
        this.tag = tag;
    }

    /**
     * Takes the mime type from the text after the last '.' of the url, so ".../app.apk" gets the
     * type registered for apk; a url without a dot gives null. It also resets the progress and
     * reinstalls the Cancel button, which lets RetryListener call it before showing the dialog
     * again.
     */
    final void initDialog(String url) {
        this.url = url;
        String filename = url;
        int dotIndex = 0;
        if ((dotIndex = filename.lastIndexOf(".")) < 0) {
            this.mimeType = null;
        } else {
            String suffix = filename.substring(dotIndex + 1);
            this.mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(suffix);
        }
        downloadedBytes = 0;
        setProgress(0);
        setIcon(EmmResources.resources.getIdentifier("icon", "drawable", EmmResources.packageName));
        setCancelable(false);
        setTitle("正在下载文件");
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
        setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new CancelListener(
                DownloadDialog.this));
    }

    @Override
    public final void show() {
        super.show();

        EmmLogger.log("EMMDownloadDialog", "downloadUpgradePkg");
        new DownloadThread(DownloadDialog.this).start();
    }
}
