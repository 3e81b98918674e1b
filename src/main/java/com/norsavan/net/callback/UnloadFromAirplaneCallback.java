/*
 * Maps a JSON response body onto an UnloadFromAirplaneResponse with FastJson after logging the raw
 * text; onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.response.UnloadFromAirplaneResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class UnloadFromAirplaneCallback extends Callback<UnloadFromAirplaneResponse> {
	private static final String TAG = UnloadFromAirplaneCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public UnloadFromAirplaneResponse parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// An anonymous TypeReference supplies UnloadFromAirplaneResponse as the target type, which
		// FastJson resolves at runtime from the subclass declaration.
		UnloadFromAirplaneResponse respBean = JSON.parseObject(str, new TypeReference<UnloadFromAirplaneResponse>() {});
		return respBean;
	}
}
