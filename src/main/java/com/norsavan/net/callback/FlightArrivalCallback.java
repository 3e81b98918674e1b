/*
 * Parses a JSON body into a BaseBean wrapping one FlightArrivalBatch, logging the raw text before
 * parsing; onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.FlightArrivalBatch;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Title: FlightArrivalCallback
 * @Description:拦截响应后，使用FastJson转换成Bean对象
 */

public abstract class FlightArrivalCallback extends Callback<BaseBean<FlightArrivalBatch>> {
	private static final String TAG = FlightArrivalCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public BaseBean<FlightArrivalBatch> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		// The anonymous TypeReference subclass keeps the full generic type
		// BaseBean<FlightArrivalBatch> at runtime, so FastJson knows to build the payload as a
		// FlightArrivalBatch.
		BaseBean<FlightArrivalBatch> bean = JSON.parseObject(str, new TypeReference<BaseBean<FlightArrivalBatch>>() {});
		return bean;
	}
}
