/*
 * Lists the two status bar colour styles with their tags, and turns a name or tag string into one
 * of them.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

public enum StatusBarStyle {

    LIGHT("light"),

    DARK("dark");

    private String tag;

    StatusBarStyle(String tag) {
        this.tag = tag;
    }

    /**
     * Gives null when the input matches neither constant.
     */
    public static StatusBarStyle valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * Checks LIGHT, then DARK, against the name and the tag, and falls back to the default when
     * neither matches.
     */
    public static StatusBarStyle valueOfNameOrTag(String input, StatusBarStyle defaultValue) {
        for (StatusBarStyle value : values()) {
            if (StringUtil.isEqualIgnoreCase(input, value.name()) || StringUtil.isEqualIgnoreCase(input, value.tag)) {
                return value;
            }
        }
        return defaultValue;
    }

    public String tag() {
        return tag;
    }
}
