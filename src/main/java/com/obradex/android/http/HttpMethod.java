/*
 * Lists HTTP methods, each carrying a tag string. The lookups match a string case-insensitively
 * against constant names, tags or both, and return a caller-chosen default when nothing matches.
 * Keep marks the enum to be preserved when code shrinking runs.
 */
package com.obradex.android.http;

import android.support.annotation.Keep;

import com.obradex.android.utility.StringUtil;

/**
 * HTTP方法
 */

@Keep
public enum HttpMethod {
    /**
     * 请求指定的页面信息，并返回实体主体
     */
    GET("GET"),
    /**
     * 向指定资源提交数据进行处理请求（例如提交表单或者上传文件）
     * 数据被包含在请求体中。POST请求可能会导致新的资源的建立和/或已有资源的修改
     */
    POST("POST"),
    /**
     * 类似于GET请求，只不过返回的响应中没有具体的内容，用于获取报头信息
     */
    HEAD("HEAD"),
    /**
     * 用于判断服务器性能
     */
    OPTIONS("OPTIONS"),
    /**
     * 向特定的url上传数据（客户端要明确告诉服务器上传数据的目的）
     * 数据将结构化，以序列化形式存储在请求报文的主体中
     */
    PUT("PUT"),
    /**
     * 用于对文档进行部分修改
     * PUT请求提交全部属性，而PATCH仅提交需更改的属性
     */
    PATCH("PATCH"),
    /**
     * 请求服务器删除指定的页面信息
     */
    DELETE("DELETE"),
    /**
     * 让Web服务器验证它所接收到的请求，回显给客户端
     */
    TRACE("TRACE"),
    /**
     * 为HTTP1.1保留，一般HTTP应用不使用
     */
    CONNECT("CONNECT");

    /**
     * Every constant's tag equals its name, so name, tag and name-or-tag lookups return the same
     * constant for the same input.
     */
    private String tag;

    HttpMethod(String tag) {
        this.tag = tag;
    }

    /**
     * 获取标签。
     */
    public String tag() {
        return tag;
    }

    /**
     * 从标签名称获取HTTP方法。
     */
    public static HttpMethod valueOfName(String name) {
        return valueOfName(name, null);
    }

    /**
     * 从标签名称获取HTTP方法。
     */
    public static HttpMethod valueOfName(String name, HttpMethod defaultValue) {
        // Scans values() in declaration order and returns the first constant whose name matches
        // ignoring case, so "post" gives POST; with no match it returns defaultValue, which is
        // null in the one-argument form.
        HttpMethod[] httpMethods = HttpMethod.values();
        for (HttpMethod httpMethod : httpMethods) {
            if (StringUtil.isEqualIgnoreCase(name, httpMethod.name())) {
                return httpMethod;
            }
        }
        return defaultValue;
    }

    /**
     * 从标签名称、标签值获取HTTP方法。
     */
    public static HttpMethod valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * 从标签名称、标签值获取HTTP方法。
     */
    public static HttpMethod valueOfNameOrTag(String name, HttpMethod defaultValue) {
        HttpMethod[] httpMethods = HttpMethod.values();
        // Both name and tag are checked for each constant before moving to the next one.
        for (HttpMethod httpMethod : httpMethods) {
            if (StringUtil.isEqualIgnoreCase(name, httpMethod.name())) {
                return httpMethod;
            }
            if (StringUtil.isEqualIgnoreCase(name, httpMethod.tag())) {
                return httpMethod;
            }
        }
        return defaultValue;
    }

    /**
     * 从标签值获取HTTP方法。
     */
    public static HttpMethod valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    /**
     * 从标签值获取HTTP方法。
     */
    public static HttpMethod valueOfTag(String tag, HttpMethod defaultValue) {
        // Same scan as valueOfName but compared against tag(); "Delete" gives DELETE.
        HttpMethod[] httpModes = HttpMethod.values();
        for (HttpMethod httpMethod : httpModes) {
            if (StringUtil.isEqualIgnoreCase(tag, httpMethod.tag())) {
                return httpMethod;
            }
        }
        return defaultValue;
    }
}
