/*
 * Maps common MIME types to enum constants, each with its MIME string as the tag. Lookups go by
 * constant name, by tag, or by either, all ignoring case. The two-argument forms return the
 * caller's default on no match and the one-argument forms return null. Names and tags differ here,
 * so valueOfTag("Application/JSON") gives APPLICATION_JSON while valueOfName("application/json")
 * finds nothing.
 */
package com.obradex.android.http;

import android.support.annotation.Keep;

import com.obradex.android.utility.StringUtil;

@Keep
public enum ContentType {
    TEXT_PLAIN("text/plain"),
    MULTIPART_FORM_DATA("multipart/form-data"),
    APPLICATION_FORM_URLENCODED("application/x-www-form-urlencoded"),
    APPLICATION_JSON("application/json"),
    APPLICATION_XML("application/xml"),
    APPLICATION_JAVASCRIPT("application/javascript"),
    TEXT_XML("text/xml"),
    TEXT_HTML("text/html");

    public static ContentType valueOfName(String name) {
        return valueOfName(name, null);
    }

    /**
     * Compares against the Java constant name, such as TEXT_XML, not the MIME string.
     */
    public static ContentType valueOfName(String name, ContentType def) {
        for (ContentType e : ContentType.values()) {
            if (StringUtil.isEqualIgnoreCase(name, e.name())) {
                return e;
            }
        }
        return def;
    }

    public static ContentType valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * Each constant is checked by name first and then by tag, in declaration order. For example,
     * "TEXT_XML" and "text/xml" both give TEXT_XML.
     */
    public static ContentType valueOfNameOrTag(String key, ContentType def) {
        for (ContentType e : ContentType.values()) {
            if (StringUtil.isEqualIgnoreCase(key, e.name())) {
                return e;
            }
            if (StringUtil.isEqualIgnoreCase(key, e.tag())) {
                return e;
            }
        }
        return def;
    }

    public static ContentType valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    /**
     * Compares against the MIME string only, for example "text/html" giving TEXT_HTML.
     */
    public static ContentType valueOfTag(String tag, ContentType def) {
        for (ContentType e : ContentType.values()) {
            if (StringUtil.isEqualIgnoreCase(tag, e.tag())) {
                return e;
            }
        }
        return def;
    }

    /**
     * MIME type string such as "application/json", set once by the constructor.
     */
    private String tag;

    ContentType(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return tag;
    }
}
