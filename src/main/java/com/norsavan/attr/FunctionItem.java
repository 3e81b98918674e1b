/*
 * A serializable entry that holds label text, an image value, a target class and an optional
 * version string. The constructors that take a Context resolve the string resource when the entry
 * is created and store it as plain text. The version stays null unless a version constructor is
 * used.
 */
package com.norsavan.attr;

import android.content.Context;
import android.support.annotation.StringRes;

import java.io.Serializable;

public class FunctionItem implements Serializable {

    private Integer image;
    private String text;
    private Class<?> target;
    private String version;

    public FunctionItem(Context context, @StringRes Integer stringId, Integer image, Class<?> target) {
        this.text = context.getResources().getString(stringId);
        this.image = image;
        this.target = target;
    }

    public FunctionItem(Context context, @StringRes Integer stringId, Integer image, Class<?> target, String version) {
        // Delegates first, so the text is resolved before the version is set.
        this(context, stringId, image, target);
        this.version = version;
    }

    public FunctionItem(String text, Integer image, Class<?> target) {
        this.text = text;
        this.image = image;
        this.target = target;
    }

    public FunctionItem(String text, Integer image, Class<?> target, String version) {
        this(text, image, target);
        this.version = version;
    }

    public Integer getImage() {
        return image;
    }

    public Class<?> getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public String getVersion() {
        return version;
    }
}
