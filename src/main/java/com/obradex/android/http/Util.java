package com.obradex.android.http;

import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.obradex.android.utility.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Http工具类
 */
public class Util
{
    private static final String CHARSET_UTF8 = "UTF-8";
    private static       String TAG          = "Util";

    /**
     * 验证字符串是否存在
     *
     * @param nameCollection 名称集合
     * @param name           名称
     * @return 存在返回true，否则返回false
     */
    private static boolean contains(Set<String> nameCollection, String name) {
        if (StringUtil.isEmpty(name)) {
            return false;
        }

        if (nameCollection == null) {
            return false;
        }

        if (nameCollection.isEmpty()) {
            return false;
        }

        return nameCollection.contains(name);
    }

    /**
     * 增加查询参数后的地址
     *
     * @param url   基础地址
     * @param query 增加的查询参数
     * @return 地址
     */
    public static String createUrl(String url, HttpQuery query) {
        try {
            if (StringUtil.isEmpty(url)) {
                return "";
            }

            if ((query != null) && (!query.isEmpty())) {
                StringBuilder urlValue   = new StringBuilder();
                urlValue.append(url);

                Uri           rawURI     = Uri.parse(url);
                Set<String>   rawQueryNameCollection
                                         = rawURI.getQueryParameterNames();

                Set<Map.Entry<String, String>> entrySet = query.query().entrySet();
                boolean       first      = true;
                if ((rawQueryNameCollection != null) && (!rawQueryNameCollection.isEmpty())) {
                    first = false;
                }

                for (Map.Entry<String, String> entry : entrySet) {
                    String key = StringUtil.nvl(entry.getKey());
                    String value = StringUtil.nvl(entry.getValue());

                    if (StringUtil.isEmpty(key) || contains(rawQueryNameCollection, key)) {
                        continue;
                    }

                    urlValue.append(((first)?("?"):("&")));
                    urlValue.append(URLEncoder.encode(key, CHARSET_UTF8));
                    urlValue.append("=");
                    urlValue.append(URLEncoder.encode(value, CHARSET_UTF8));

                    if (first) {
                        first = false;
                    }
                }

                url = urlValue.toString();
            }

            return url;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return null;
        }
    }

    /**
     * 获取请求简易缓存键
     *
     * @param request http请求
     * @return Http请求简易缓存键
     */
    public static String genericCacheKey(HttpRequest request) {
        List<String> sortList  = new ArrayList<>();
        String       url       = createUrl(request.getUrl(), request.getQuery());

        Uri          uri       = Uri.parse(url);
        StringBuilder cacheKey = new StringBuilder();

        cacheKey.append(request.getMethod().tag());
        cacheKey.append("\u0001");
        cacheKey.append(uri.getScheme());
        cacheKey.append(":");
        cacheKey.append("//");
        cacheKey.append(uri.getHost());

        if (uri.getPort() > 0) {
            cacheKey.append(":");
            cacheKey.append(uri.getPort());
        }

        cacheKey.append(uri.getPath());

        sortList.clear();
        cacheKey.append("\u0001");
        for (Map.Entry<String, String> entry : request.getHeader().header().entrySet()) {
            sortList.add(entry.getKey() + "=" + entry.getValue());
        }

        if (HttpClient.getInstance().isSyncCookie()) {
            CookieManager cookieManager = CookieManager.getInstance();
            String        cookie        = cookieManager.getCookie(url);
            sortList.add("Cookie=" + cookie);
        }

        Collections.sort(sortList);
        for (String entryValue : sortList) {
            cacheKey.append(entryValue);
        }

        sortList.clear();
        cacheKey.append("\u0001");
        for (String name : uri.getQueryParameterNames()) {
            sortList.add(name + "=" + uri.getQueryParameter(name));
        }

        Collections.sort(sortList);
        for (String entryValue : sortList) {
            cacheKey.append(entryValue);
        }

        cacheKey.append("\u0001");
        cacheKey.append(request.getBody().raw());

        sortList.clear();
        cacheKey.append("\u0001");
        for (Map.Entry<String, String> entry : request.getBody().form().entrySet()) {
            sortList.add(entry.getKey() + "=" + entry.getValue());
        }

        Collections.sort(sortList);
        for (String entryValue : sortList) {
            cacheKey.append(entryValue);
        }

        return cacheKey.toString();
    }

    /**
     * 获取建议的文件名
     *
     * @param url 请求URL
     * @return 建议的文件名
     */
    public static String guessFileName(String url) {
        return guessFileName(url, null, null);
    }

    /**
     * 获取建议的文件名
     *
     * @param url                请求URL
     * @param contentDisposition 内容配置
     * @param mimeType           媒体文件类型
     * @return 建议的文件名
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        try {
            if (StringUtil.containsIgnoreCase(mimeType, "stream")) {
                mimeType = null;
            }

            String result = URLUtil.guessFileName(url, contentDisposition, mimeType);
            if (StringUtil.isEmpty(result)) {
                result     = "download.bin";
            }

            return result;
        } catch (Exception exception) {
            Log.e(TAG, "guessFileName", exception);
            return "download.bin";
        }
    }
}
