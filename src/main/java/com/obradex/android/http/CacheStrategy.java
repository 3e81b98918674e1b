/*
 * Names the three caching modes and looks each one up by constant name, by lowercase tag, or by
 * either, ignoring case. On no match, the two-argument forms return the caller's default and the
 * one-argument forms return null. Each tag is the lowercase form of its name, so the three lookups
 * match the same inputs. For example, "Hybrid" gives HYBRID by any of them.
 */
package com.obradex.android.http;

import android.support.annotation.Keep;

import com.obradex.android.utility.StringUtil;

@Keep
public enum CacheStrategy {
    NEVER("never"),
    ALWAYS("always"),
    HYBRID("hybrid");

    public static CacheStrategy valueOfName(String name) {
        return valueOfName(name, null);
    }

    /**
     * Walks the constants in declaration order and returns the first whose name equals name,
     * ignoring case.
     */
    public static CacheStrategy valueOfName(String name, CacheStrategy def) {
        for (CacheStrategy e : CacheStrategy.values()) {
            if (StringUtil.isEqualIgnoreCase(name, e.name())) {
                return e;
            }
        }
        return def;
    }

    public static CacheStrategy valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * For each constant, tries the name before the tag, so the first constant matching in either
     * way wins.
     */
    public static CacheStrategy valueOfNameOrTag(String key, CacheStrategy def) {
        for (CacheStrategy e : CacheStrategy.values()) {
            if (StringUtil.isEqualIgnoreCase(key, e.name())) {
                return e;
            }
            if (StringUtil.isEqualIgnoreCase(key, e.tag())) {
                return e;
            }
        }
        return def;
    }

    public static CacheStrategy valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static CacheStrategy valueOfTag(String tag, CacheStrategy def) {
        for (CacheStrategy e : CacheStrategy.values()) {
            if (StringUtil.isEqualIgnoreCase(tag, e.tag())) {
                return e;
            }
        }
        return def;
    }

    /**
     * Set once by the constructor; read through tag().
     */
    private String tag;

    CacheStrategy(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return tag;
    }
}
