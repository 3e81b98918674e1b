/*
 * Handles the install button of the completion prompt. It closes the dialog and opens the
 * downloaded file with a VIEW intent typed with the dialog's mime type.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import java.io.File;

import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

final class InstallListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    InstallListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EmmLogger.log("EMMDownloadDialog", "downloadDone");
        dialog.dismiss();
        String doneMessage = "更新包下载完成";
        EmmLogger.log("EMMDownloadDialog", "showDialogInstallAPK: " + doneMessage);

        Intent intent = new Intent("android.intent.action.VIEW");
        String fileName = dialog.downloadFile.getAbsolutePath();
        // An absolute path parses with no scheme, so it is rebuilt as a file uri from the path.
        Uri uri = Uri.parse(fileName);
        String scheme = uri.getScheme();
        if (scheme == null) {
            uri = Uri.fromFile(new File(fileName));
        }
        intent.setDataAndType(uri, dialog.mimeType);
        // NEW_TASK is needed because startActivity is called on the dialog's context, which need
        // not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            dialog.getContext().startActivity(intent);
        } catch (Exception exception) {
            // When no app can handle the intent, the handler's -2 code toasts that no app was
            // found.
            exception.printStackTrace();
            Message msg = this.dialog.handler.obtainMessage(-2,
                    "未找到可执行的应用");
            this.dialog.handler.sendMessage(msg);
        }
    }
}
