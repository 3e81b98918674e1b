package com.obradex.android.toolkit.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * FileProvider of the framework under the authority {@code <package>.obradex.fileprovider}, used to
 * hand downloaded files to viewer apps.
 */
public class PublicFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".obradex.fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, getAuthority(context), file);
    }
}
