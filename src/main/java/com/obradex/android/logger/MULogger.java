/*
 * Static logging helpers that pass each message through mask, write it to the Android log and
 * forward it to the AliHa tLog service. The tag is first passed through StringUtil.nvl. Every
 * method catches its own exceptions and only logs a warning under this class's TAG, so a failure
 * in logging never reaches the caller.
 */
package com.obradex.android.logger;

import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.obradex.android.utility.StringUtil;

/**
 * 日志工具类
 */
public class MULogger {

    /**
     * Tag used for warnings about failures inside this class.
     */
    private static final String TAG = "MULogger";

    public static void debug(String tag, String mess) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.d(tag, mess);
			// The tag is passed as both of the first two tLog arguments.
			AliHaAdapter.getInstance().tLogService.logd(tag, tag, mess);
		} catch (Exception ex) {
			Log.w(TAG, "debug", ex);
		}
    }

    public static void debug(String tag, String mess, Throwable tr) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.d(tag, mess, tr);
			// The throwable goes only to the Android log. The tLog call gets the message alone.
			AliHaAdapter.getInstance().tLogService.logd(tag, tag, mess);
		} catch (Exception ex) {
			Log.w(TAG, "debug", ex);
		}
    }

    public static void error(String tag, String mess) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.e(tag, mess);
			AliHaAdapter.getInstance().tLogService.loge(tag, tag, mess);
		} catch (Exception ex) {
			Log.w(TAG, "error", ex);
		}
    }

    public static void error(String tag, String mess, Throwable tr) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.e(tag, mess, tr);
			// Unlike the debug and info variants, this forwards the throwable to tLog together
			// with the message.
			AliHaAdapter.getInstance().tLogService.loge(tag, mess, tr);
		} catch (Exception ex) {
			Log.w(TAG, "error", ex);
		}
    }

    public static void info(String tag, String mess) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.i(tag, mess);
			AliHaAdapter.getInstance().tLogService.logi(tag, tag, mess);
		} catch (Exception ex) {
			Log.w(TAG, "info", ex);
		}
    }

    public static void info(String tag, String mess, Throwable tr) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.i(tag, mess, tr);
			AliHaAdapter.getInstance().tLogService.logi(tag, tag, mess);
		} catch (Exception ex) {
			Log.w(TAG, "info", ex);
		}
    }

    /**
     * Masks the rest of the line after each case-insensitive "password" or "passwd". If masking
     * fails, an empty string is returned, so the raw text is not logged.
     */
    public static String mask(String mess) {
        try {
			mess = StringUtil.nvl(mess);

			// The lookbehind keeps the keyword, and ".+" runs to the end of the line because "."
			// does not match line breaks. For example, "user=a password=xyz" becomes "user=a
			// password*****".
			mess = mess.replaceAll("(?i)(?<=password|passwd)(.+)", "*****");
		} catch (Exception ex) {
			Log.w(TAG, "setUserIdentifier", ex);
			mess = "";
		}

        return mess;
    }

    public static void setUserIdentifier(String userIdentifier) {
        try {
			userIdentifier = StringUtil.nvl(userIdentifier);

			Log.i(TAG, userIdentifier);
			// Sends the identifier to AliHa as the user nick.
			AliHaAdapter.getInstance().updateUserNick(userIdentifier);
		} catch (Exception ex) {
			Log.w(TAG, "setUserIdentifier", ex);
		}
    }

    public static void warn(String tag, String mess) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.w(tag, mess);
			AliHaAdapter.getInstance().tLogService.logw(tag, tag, mess);
		} catch (Exception ex) {
			Log.w(TAG, "warn", ex);
		}
    }

    public static void warn(String tag, String mess, Throwable tr) {
        try {
			tag = StringUtil.nvl(tag);
			mess = mask(mess);

			Log.w(tag, mess, tr);
			// Like error, this forwards the throwable to tLog.
			AliHaAdapter.getInstance().tLogService.logw(tag, mess, tr);
		} catch (Exception ex) {
			Log.w(TAG, "warn", ex);
		}
    }
}
