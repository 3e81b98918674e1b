/*
 * Holds request headers in a map that callers fill one at a time with put or in bulk with merge,
 * while header() hands out the live map.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP首部类
 */

public class HttpHeader {
    /**
     * ConcurrentHashMap rejects null keys and values, so every writer passes them through
     * StringUtil before putting.
     */
    private Map<String, String> mHeaderMap;

    public HttpHeader() {
        mHeaderMap = new ConcurrentHashMap<>();
    }

    /**
     * 获取首部。
     */
    public Map<String, String> header() {
        // Returns the internal map itself, not a copy, so changes made through it affect this
        // header.
        return mHeaderMap;
    }

    /**
     * 检测首部是否为空。
     */
    public boolean isEmpty() {
        return mHeaderMap.isEmpty();
    }

    /**
     * 合并首部列表。
     *
     * @param header 首部列表
     */
    public void merge(Map<String, String> header) {
        // Later entries replace existing ones with the same key, and keys that convert to empty
        // are skipped.
        if (header == null || header.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : header.entrySet()) {
            String key = StringUtil.valueOf(entry.getKey());
            String value = StringUtil.valueOf(entry.getValue());
            if (StringUtil.isEmpty(key)) {
                continue;
            }
            mHeaderMap.put(key, value);
        }
    }

    /**
     * 设置首部。
     *
     * @param name  首部键
     * @param value 首部值
     */
    public void put(String name, String value) {
        if (StringUtil.isEmpty(name)) {
            return;
        }
        mHeaderMap.put(name, StringUtil.nvl(value));
    }
}
