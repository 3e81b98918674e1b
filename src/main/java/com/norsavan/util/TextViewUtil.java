/*
 * Applies an optional size, weight and colour to a TextView; a null argument leaves that attribute
 * as it is.
 */
package com.norsavan.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 字体
 */
public class TextViewUtil {
    /**
     * 设置文字类型
     *
     * @param textSize 字体大小
     * @param isBold   是否加粗
     */
    public static void setStyle(TextView textView,Integer textSize,Boolean isBold,Integer textColor){
        if(isBold != null && isBold){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if(isBold != null && !isBold){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if(textColor != null)
            textView.setTextColor(textView.getResources().getColor(textColor));
        if(textSize != null)
            textView.setTextSize(textSize);

    }
}
