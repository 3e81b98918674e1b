/*
 * Lists the screen orientations the app can ask for, each with a lowercase tag, and turns a string
 * into a constant by matching either the constant name or that tag.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

public enum ScreenOrientation {

    PORTRAIT("portrait"),

    LANDSCAPE("landscape"),

    REVERSE_PORTRAIT("reverse_portrait"),

    REVERSE_LANDSCAPE("reverse_landscape"),

    SENSOR("sensor");

    private String tag;

    ScreenOrientation(String tag) {
        this.tag = tag;
    }

    /**
     * Returns null when nothing matches, because null is passed on as the default.
     */
    public static ScreenOrientation valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * Checks the constants in declaration order and returns the first whose name or tag matches
     * through StringUtil.isEqualIgnoreCase, so both "LANDSCAPE" and "landscape" give LANDSCAPE.
     */
    public static ScreenOrientation valueOfNameOrTag(String input, ScreenOrientation defaultValue) {
        for (ScreenOrientation value : values()) {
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
