/*
 * Handles the Cancel button of the download progress dialog. It marks the download as cancelled,
 * closes the dialog and releases its HTTP connection and response stream. It then shows a
 * "download failed" prompt that lets the user retry or skip.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

final class CancelListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    CancelListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Set before the stream is closed, so that when the download thread's read fails, it sees
        // the flag and skips its own toast and retry prompt.
        dialog.cancelled = true;
        EmmLogger.log("EMMDownloadDialog", "stopDownload");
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
        // 下载失败显示提示
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setMessage("下载失败").setTitle("提示").setCancelable(false)
                .setPositiveButton("重新下载", new RetryListener(dialog))
                .setNegativeButton("暂不更新", new SkipRetryListener(dialog)).show();
    }
}
