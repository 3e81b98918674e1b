package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.DialogInterface;

import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

/**
 * "暂不更新" after a failed download: closes the prompt and keeps the installed version.
 */
final class SkipRetryListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    SkipRetryListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EmmLogger.log("EMMDownloadDialog", "skipRetry");
        dialogInterface.dismiss();
    }
}
