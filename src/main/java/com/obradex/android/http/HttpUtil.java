/*
 * Suggests a file name for a download from its URL, Content-Disposition and MIME type, using
 * Android's URLUtil.guessFileName. It falls back to "download.bin" when that call yields an empty
 * name or throws.
 */
package com.obradex.android.http;

import android.util.Log;
import android.webkit.URLUtil;

import com.obradex.android.utility.StringUtil;

/**
 * HTTP工具类
 */
@Deprecated
public class HttpUtil {
    private static String TAG = "HttpUtil";

    /**
     * 获取建议的文件名
     * 
     * @param url
     *            请求URL
     * @return 建议的文件名
     */
    public static String guessFileName(String url) {
        return guessFileName(url, null, null);
    }

    /**
     * 获取建议的文件名
     * 
     * @param url
     *            请求URL
     * @param contentDisposition
     *            内容配置
     * @param mimeType
     *            媒体文件类型
     * @return 建议的文件名
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        try {
            // A MIME type containing "stream", such as application/octet-stream, is dropped, so
            // the name is guessed from the URL and Content-Disposition only.
            if (StringUtil.containsIgnoreCase(mimeType, "stream")) {
                mimeType = null;
            }
            String result = URLUtil.guessFileName(url, contentDisposition, mimeType);
            if (StringUtil.isEmpty(result)) {
                result = "download.bin";
            }
            return result;
        } catch (Exception exception) {
            Log.e(TAG, "guessFileName", exception);
            return "download.bin";
        }
    }

}
