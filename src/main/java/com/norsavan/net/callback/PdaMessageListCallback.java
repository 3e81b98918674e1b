/*
 * Parses a JSON body into a BaseBean holding a list of BasPdaMessage without logging the raw text;
 * onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PdaMessageListCallback extends Callback<BaseBean<List<BasPdaMessage>>> {
	private static final String TAG = PdaMessageListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public BaseBean<List<BasPdaMessage>> parseNetworkResponse(Response response, int id) throws Exception {
		// The body is read and parsed in one step, and getType() hands FastJson the full
		// BaseBean<List<BasPdaMessage>> type, so each element is built as a BasPdaMessage.
		BaseBean<List<BasPdaMessage>> bean = JSON.parseObject(response.body().string(), new TypeReference<BaseBean<List<BasPdaMessage>>>() {}.getType());
		return bean;
	}
}
