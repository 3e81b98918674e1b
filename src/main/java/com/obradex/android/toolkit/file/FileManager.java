/*
 * Handles files on local storage: it finds a MIME type from a path's extension, computes MD5 or
 * SHA-1 digests by streaming the file, and opens a file in another app via an ACTION_VIEW intent.
 * openFile uses getMimeType for the intent type, and on Android N and later it shares the file
 * through PublicFileProvider as a content URI.
 */
package com.obradex.android.toolkit.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obradex.android.toolkit.provider.PublicFileProvider;
import com.obradex.android.utility.DigitUtil;
import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 文件管理器
 */
public class FileManager {
    private final String TAG = "FileManager";

    public FileManager() {
    }

    /**
     * 获得文件的MimeType
     *
     * @param path 文件路径
     * @return MimeType
     */
    public String getMimeType(String path) {
        // The extension is taken from the path treated as a URL, or from the file name when that
        // gives none. The result is null when the platform knows no type for it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // Example of the fallback: for "/a/b.c/readme" the last dot is at index 4 and the last
        // slash at 6, so no extension is taken, because a dot inside a directory name is not part
        // of the file name.
        if ((extension == null || extension.isEmpty()) && path != null) {
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/')) {
                extension = path.substring(dot + 1);
            }
        }
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * 获得文件的MD5散列
     *
     * @param file 文件
     * @return MD5散列
     */
    public String md5(File file) {
        // Directories and missing paths give null instead of a digest.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream fileInputStream = null;
        // The file is read in 4 KiB chunks, so memory use does not grow with file size.
        byte[] buffer = new byte[1024 * 4];
        int length;
        try {
            digest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            while ((length = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, length);
            }
            fileInputStream.close();
        } catch (Exception e) {
            // Any read or digest failure returns null after a best-effort close of the stream.
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // The digest is converted to a hex string by DigitUtil.bytes2hex.
        return DigitUtil.bytes2hex(digest.digest());
    }

    /**
     * 获得文件的MD5散列
     *
     * @param filepath 文件路径
     * @return MD5散列
     */
    public String md5(String filepath) {
        return this.md5(new File(filepath));
    }

    /**
     * 打开文件
     *
     * @param context  上下文
     * @param filepath 文件路径
     */
    public boolean openFile(Context context, String filepath) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        try {
            if (StringUtil.startWith(filepath, "file:")) {
                Uri uri = Uri.parse(filepath);
                filepath = uri.getPath();
            }
            String fileMimeType = this.getMimeType(filepath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //根据版本号判断是File Uri还是Public Content Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = PublicFileProvider.getUriForFile(context, new File(filepath));
            } else {
                data = Uri.fromFile(new File(filepath));
            }

            // The type may be null when getMimeType finds no match; the intent is then sent with
            // data only.
            intent.setDataAndType(data, fileMimeType);
            context.startActivity(intent);
            result = true;
        } catch (Exception ex) {
            result = false;
            Log.w(TAG, "openFile", ex);
        }
        return result;
    }

    /**
     * 获得文件的SHA1散列
     *
     * @param file 文件
     * @return SHA1散列
     */
    public String sha1(File file) {
        // Same streaming scheme as md5, with the SHA-1 algorithm; a non-file path or any failure
        // returns null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[1024 * 4];
        int length;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            fileInputStream = new FileInputStream(file);
            while ((length = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, length);
            }
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        return DigitUtil.bytes2hex(digest.digest());
    }

    /**
     * 获得文件的SHA1散列
     *
     * @param filepath 文件路径
     * @return SHA1散列
     */
    public String sha1(String filepath) {
        return this.sha1(new File(filepath));
    }
}
