/*
 * Parses a JSON body into a BaseBean whose payload is a list of FlightArrivalBatch, logging the
 * raw text first; onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.FlightArrivalBatch;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Title: FlightArrivalListCallback
 * @Description:拦截响应后，使用FastJson转换成List<T>对象
 */

public abstract class FlightArrivalListCallback extends Callback<BaseBean<List<FlightArrivalBatch>>> {
	private static final String TAG = FlightArrivalListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public BaseBean<List<FlightArrivalBatch>> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		// Capturing BaseBean<List<FlightArrivalBatch>> in an anonymous TypeReference preserves
		// both generic levels at runtime, so FastJson builds each list element as a
		// FlightArrivalBatch.
		BaseBean<List<FlightArrivalBatch>> bean = JSON.parseObject(str, new TypeReference<BaseBean<List<FlightArrivalBatch>>>() {});
		return bean;
	}
}
