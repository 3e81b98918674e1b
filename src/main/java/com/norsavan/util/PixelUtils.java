/*
 * Converts dp to pixels using a context's display metrics, or the system resources' metrics when
 * the context is null.
 */
package com.norsavan.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class PixelUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dip2px(Context context, float dpValue) {
        // Scales by the display density: 16 dp at density 2.0 gives 32.0 px, and the result stays
        // a float for the caller to round.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getDisplayMetrics(context));
    }

    /**
     * 获取显示屏信息
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {

        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();

        } else {
            resources = context.getResources();
        }
        return resources.getDisplayMetrics();
    }
}
