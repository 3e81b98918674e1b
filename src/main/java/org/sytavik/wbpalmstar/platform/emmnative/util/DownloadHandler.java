/*
 * Runs on the dialog's thread and interprets the codes that the download thread sends. Codes 0 to
 * 100 set the bar, and 100 also schedules code -1 one second later; -1 closes the dialog and
 * offers install or skip. Code -2 toasts the String in msg.obj, -3 dismisses the dialog and
 * releases the connection and stream, and -4 shows the retry prompt.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

final class DownloadHandler extends Handler {
    final DownloadDialog dialog;

    DownloadHandler(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every code, negative ones included, before the branches below.
        dialog.setProgress(msg.what);
        if (100 == msg.what) {
            // The one-second delay keeps the full bar visible before the dialog closes.
            sendEmptyMessageDelayed(-1, 1000);
        } else if (-1 == msg.what) {
            EmmLogger.log("EMMDownloadDialog", "downloadDone");
            dialog.dismiss();
            String doneMessage = "更新包下载完成";
            EmmLogger.log("EMMDownloadDialog", "showDialogInstallAPK: "
                    + doneMessage);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setMessage(doneMessage).setTitle("提示").setCancelable(false)
                    .setPositiveButton("安装更新", new InstallListener(dialog))
                    .setNegativeButton("暂不更新", new SkipInstallListener(dialog)).show();
        } else if (-2 == msg.what) {
            Toast
                    .makeText(this.dialog.getContext(), (String) msg.obj, Toast.LENGTH_SHORT)
                    .show();
        } else if (-3 == msg.what) {
            // 取消
            EmmLogger.log("EMMDownloadDialog", "stopDownload");
            // Same release steps as CancelListener, but without setting cancelled or showing a
            // prompt.
            dialog.dismiss();
            try {
                if (dialog.httpClient != null) {
                    dialog.httpClient.getConnectionManager().shutdown();
                    dialog.httpClient = null;
                }
                if (dialog.inputStream != null) {
                    dialog.inputStream.close();
                    dialog.inputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (-4 == msg.what) {
            // 下载失败显示提示
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setMessage("下载失败").setTitle("提示").setCancelable(false)
                    .setPositiveButton("重新下载", new RetryListener(dialog))
                    .setNegativeButton("暂不更新", new SkipRetryListener(dialog)).show();
        }
    }
}
