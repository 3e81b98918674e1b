package com.obradex.android.widget.toast;

import android.content.Context;

/**
 * Short plain-text toast of the framework.
 */
public class MUToast {

    public static void showText(Context context, String text) {
        MToast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
