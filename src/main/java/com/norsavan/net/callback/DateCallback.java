/*
 * Converts a response body holding a millisecond timestamp into a Date; onError only logs the
 * failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 日期回调
 */
public abstract class DateCallback extends Callback<Date> {
	private static final String TAG = DateCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public Date parseNetworkResponse(Response response, int id) throws Exception {
		// 响应体为毫秒时间戳
		String str = response.body().string();
		// Long.valueOf does not trim, so a body with whitespace or a trailing newline throws
		// NumberFormatException.
		Date date = new Date(Long.valueOf(str));
		return date;
	}
}
