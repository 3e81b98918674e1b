/*
 * Parses a JSON array body into a list of Dict objects with FastJson, logging the raw text first;
 * onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.Dict;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DictListCallback extends Callback<List<Dict>> {
	private static final String TAG = DictListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<Dict> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		// The body is expected to be a top-level JSON array, one element per Dict.
		List<Dict> list = JSON.parseArray(str, Dict.class);
		return list;
	}

}
