/*
 * Collects URL query parameters in a ConcurrentHashMap filled through put or merge, and query()
 * returns that live map.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP参数类
 */

public class HttpQuery {
    /**
     * ConcurrentHashMap allows no null keys or values, so put and merge convert them through
     * StringUtil first.
     */
    private Map<String, String> mQueryMap;

    public HttpQuery() {
        mQueryMap = new ConcurrentHashMap<>();
    }

    /**
     * 检测参数是否为空。
     */
    public boolean isEmpty() {
        return mQueryMap.isEmpty();
    }

    /**
     * 合并参数列表。
     *
     * @param query 参数列表
     */
    public void merge(Map<String, String> query) {
        // Entries with an empty key are skipped, and an existing key is overwritten by the merged
        // value.
        if (query == null || query.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String key = StringUtil.valueOf(entry.getKey());
            String value = StringUtil.valueOf(entry.getValue());
            if (StringUtil.isEmpty(key)) {
                continue;
            }
            mQueryMap.put(key, value);
        }
    }

    /**
     * 设置参数。
     *
     * @param name  参数键
     * @param value 参数值
     */
    public void put(String name, String value) {
        // An empty name is ignored, and a null value goes through nvl before storing.
        if (StringUtil.isEmpty(name)) {
            return;
        }
        mQueryMap.put(name, StringUtil.nvl(value));
    }

    public Map<String, String> query() {
        return mQueryMap;
    }
}
