/*
 * Defines two view modes, each paired with a lowercase tag. It looks a mode up by its constant
 * name, by its tag, or by either, using case-insensitive comparison. When nothing matches, it
 * returns a caller-supplied default, which is null in the one-argument forms.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

public enum ViewMode {

    HYBRID("hybrid"),

    BROWSER("browser");

    private String tag;

    ViewMode(String tag) {
        this.tag = tag;
    }

    public static ViewMode valueOfName(String name) {
        return valueOfName(name, null);
    }

    public static ViewMode valueOfName(String name, ViewMode defaultMode) {
        ViewMode[] values = values();
        for (ViewMode value : values) {
            if (StringUtil.isEqualIgnoreCase(name, value.name())) {
                return value;
            }
        }
        return defaultMode;
    }

    public static ViewMode valueOfNameOrTag(String name) {
        return valueOfNameOrTag(name, null);
    }

    /**
     * The name is checked before the tag for each constant. With the present constants a name and
     * its tag differ only in case ("HYBRID" and "hybrid"), so this lookup, valueOfName and
     * valueOfTag all return the same constant for any input.
     */
    public static ViewMode valueOfNameOrTag(String input, ViewMode defaultMode) {
        ViewMode[] values = values();
        for (ViewMode value : values) {
            if (StringUtil.isEqualIgnoreCase(input, value.name())) {
                return value;
            }
            if (StringUtil.isEqualIgnoreCase(input, value.tag())) {
                return value;
            }
        }
        return defaultMode;
    }

    public static ViewMode valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static ViewMode valueOfTag(String tag, ViewMode defaultMode) {
        ViewMode[] values = values();
        for (ViewMode value : values) {
            if (StringUtil.isEqualIgnoreCase(tag, value.tag())) {
                return value;
            }
        }
        return defaultMode;
    }

    public String tag() {
        return tag;
    }
}
