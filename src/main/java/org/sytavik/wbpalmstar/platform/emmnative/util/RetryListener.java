package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    RetryListener(DownloadDialog paramDownloadDialog) {
        this.dialog = paramDownloadDialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.dialog.url != null) {
            this.dialog.initDialog(dialog.url);
            this.dialog.show();
        }
    }
}
