/*
 * Collects what an HTTP request will send: text form fields, named file parts and one raw text
 * payload. Fields and files are kept in separate ConcurrentHashMaps. They are filled through put()
 * and merge() and read back through form() and multipart(), which return the maps themselves.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求体
 */
public class RequestBody {
    /**
     * 内部Map
     */
    private Map<String, String> mFieldMap = new ConcurrentHashMap<>();
    /**
     * 内部Map
     */
    private Map<String, File>   mFileMap  = new ConcurrentHashMap<>();

    /**
     * 原文数据
     */
    private String              mRawData;

    /**
     * 获取Key-Value表单集合
     *
     * @return Key-Value表单集合
     */
    public Map<String, String> form() {
        // This returns the live map, so a caller's changes go straight into this body.
        return mFieldMap;
    }

    /**
     * 合并Key-Value对集合
     *
     * @param keyValueMap
     *            Key-Value对集合
     */
    public void merge(Map<String, String> keyValueMap) {
        if ((keyValueMap == null) || keyValueMap.isEmpty()) {
            return;
        }

        // Entries whose key is empty after StringUtil.valueOf are skipped, and a key already
        // present is overwritten.
        for (Map.Entry<String, String> entry : keyValueMap.entrySet()) {
            String key = StringUtil.valueOf(entry.getKey());
            String value = StringUtil.valueOf(entry.getValue());
            if (StringUtil.isEmpty(key)) {
                continue;
            }

            mFieldMap.put(key, value);
        }
    }

    /**
     * 获取MultiPart的Key - File集合
     *
     * @return Key - File集合
     */
    public Map<String, File> multipart() {
        return mFileMap;
    }

    /**
     * 添加Key - File
     *
     * @param key
     *            Key
     * @param file
     *            File
     */
    public void put(String key, File file) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null file throws a NullPointerException
        // here. A repeated key replaces the earlier file.
        mFileMap.put(key, file);
    }

    /**
     * 添加Key-Value
     *
     * @param key
     *            Key
     * @param value
     *            Value
     */
    public void put(String key, String value) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        // The value passes through StringUtil.nvl before storing, because ConcurrentHashMap
        // accepts no null value.
        mFieldMap.put(key, StringUtil.nvl(value));
    }

    /**
     * 获取原文数据
     * 
     * @return 原文数据
     */
    public String raw() {
        return StringUtil.nvl(mRawData);
    }

    /**
     * 设置原文数据
     * 
     * @param data
     *            原文数据
     */
    public void setRaw(String data) {
        // Setting raw text does not clear the form fields or files; both kinds of content are held
        // side by side.
        mRawData = StringUtil.nvl(data);
    }

}
