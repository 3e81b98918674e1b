/*
 * Shows short toasts, putting placeholder text in place of a null message and cutting other
 * messages at the first brace.
 */
package com.norsavan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 显示提示信息 Toast
     */
    public static void toast(Context context, String msg) {
    	if( msg == null ){
    		Toast.makeText(context, "msg is empty", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// Only the text before the first { is shown, trimmed: "Save failed {code:5}" shows as
    	// "Save failed".
    	msg = msg != null && msg.contains("{") ? msg.split("\\{")[0].trim() : msg;

    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
  
    /**
     * 显示提示信息 Toast
     */
    public static void toastFailure(Context context) {
    	
    	toast(context, "加载失败，请检查您的网络");
    }
}
