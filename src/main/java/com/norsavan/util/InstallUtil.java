/*
 * Installs an APK either silently, by running pm install -r through BashUtils.exec, or by opening
 * the system installer with an ACTION_VIEW intent of the APK type. A silent install that exits
 * with any code other than 0, including -1 when the shell cannot run, falls through to the
 * installer screen.
 */
package com.norsavan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * Installs a downloaded APK.
 */
public class InstallUtil {

    private static final String TAG = "InstallUtil";
    private static final String AUTHORITY = "com.norsavan.bag.fileprovider";

    /**
     * Installs the APK at apkPath: silently with {@code pm install -r} when silent (needs root),
     * otherwise through the system installer screen.
     */
    public static void install(Context context, String apkPath, boolean silent) {
        if (silent) {
            // The -r flag reinstalls over the installed app and keeps its data.
            if (BashUtils.exec("pm install -r " + apkPath) == 0) {
                return;
            }
        }
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.w(TAG, "no file provider", e);
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
