/*
 * Returns the response body as an untyped fastjson JSONObject after logging the raw text; onError
 * only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonObjectCallback extends Callback<JSONObject> {
	private static final String TAG = JsonObjectCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// No bean class is bound, so callers read fields by key.
		return JSONObject.parseObject(str);
	}
}
