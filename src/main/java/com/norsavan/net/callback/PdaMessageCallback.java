/*
 * Parses a JSON body into a BaseBean wrapping one BasPdaMessage, logging the raw text first;
 * onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PdaMessageCallback extends Callback<BaseBean<BasPdaMessage>> {
	private static final String TAG = PdaMessageCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public BaseBean<BasPdaMessage> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		// The anonymous TypeReference keeps BaseBean<BasPdaMessage> intact at runtime, so FastJson
		// builds the nested payload as a BasPdaMessage instead of a generic map.
		BaseBean<BasPdaMessage> bean = JSON.parseObject(str, new TypeReference<BaseBean<BasPdaMessage>>() {});
		return bean;
	}
}
