/*
 * Lists the status bar display modes, each with a lowercase tag, and turns a string into a
 * constant by matching either the name or the tag.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

public enum StatusBarMode {

    NORMAL("normal"),

    IMMERSIVE("immersive"),

    HIDDEN("hidden");

    private String tag;

    StatusBarMode(String tag) {
        this.tag = tag;
    }

    /**
     * Gives null for an unknown input, since null is the default passed on.
     */
    public static StatusBarMode valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * Returns the first constant, in declaration order, whose name or tag matches; otherwise it
     * returns the given default.
     */
    public static StatusBarMode valueOfNameOrTag(String input, StatusBarMode defaultValue) {
        for (StatusBarMode value : values()) {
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
