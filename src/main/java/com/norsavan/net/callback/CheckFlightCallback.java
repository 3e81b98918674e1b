/*
 * Maps a JSON response body onto a CheckFlightResult with FastJson after logging it; onError only
 * logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.CheckFlightResult;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 自定义航班号回调
 */
public abstract class CheckFlightCallback extends Callback<CheckFlightResult> {
	private static final String TAG = CheckFlightCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public CheckFlightResult parseNetworkResponse(Response response, int id) throws Exception {
		// The body can be read only once, so the same string serves both the log and the parser.
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		CheckFlightResult result = JSON.parseObject(str, CheckFlightResult.class);
		return result;
	}
}
