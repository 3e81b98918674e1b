package com.norsavan.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** Deletes a downloaded APK of that name from the app's download folder. */
    public static boolean clearApk(Context context, String apkName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            return false;
        }
        File apk = new File(dir, apkName);
        return apk.exists() && apk.delete();
    }
}
