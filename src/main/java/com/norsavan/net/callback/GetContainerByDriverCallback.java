/*
 * Maps a JSON response body onto a GetContainersByDriverResult with FastJson after logging the raw
 * text; onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.GetContainersByDriverResult;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class GetContainerByDriverCallback extends Callback<GetContainersByDriverResult> {
	private static final String TAG = GetContainerByDriverCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public GetContainersByDriverResult parseNetworkResponse(Response response, int id) throws Exception {
		// Read once into a string, since the body cannot be consumed twice; the same text feeds
		// the log and the parser.
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		GetContainersByDriverResult result = JSON.parseObject(str, GetContainersByDriverResult.class);
		return result;
	}
}
