/*
 * White overlay that fills its parent and shows an indeterminate spinner centred inside it.
 */
package com.obradex.android.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-size overlay with a spinner, shown while a page loads.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Clickable so that touches stop at the overlay instead of reaching the page beneath.
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
