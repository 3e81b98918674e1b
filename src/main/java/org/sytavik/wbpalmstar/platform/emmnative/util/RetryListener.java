/*
 * Retry button of the failure prompt: resets the dialog with initDialog, and show then starts a
 * fresh DownloadThread.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    RetryListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Does nothing when url is null.
        if (this.dialog.url != null) {
            this.dialog.initDialog(dialog.url);
            this.dialog.show();
        }
    }
}
