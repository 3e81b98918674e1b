package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.DialogInterface;

import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

/**
 * "暂不更新" at the install prompt: closes it and keeps the installed version.
 */
final class SkipInstallListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    SkipInstallListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EmmLogger.log("EMMDownloadDialog", "skipInstall");
        dialogInterface.dismiss();
    }
}
