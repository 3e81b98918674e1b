/*
 * Parses a JSON array body into a list of TbPassenger with FastJson after logging the raw text;
 * onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.TbPassenger;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TbPassengerListCallback extends Callback<List<TbPassenger>> {
	private static final String TAG = TbPassengerListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<TbPassenger> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// The body must be a top-level JSON array; each element becomes one TbPassenger.
		List<TbPassenger> list = JSON.parseArray(str, TbPassenger.class);
		return list;
	}
}
