/*
 * Parses a JSON array body into a list of Flight with FastJson, logging the raw text through
 * Logger; onError only logs the failure.
 */
package com.norsavan.net.callback;

import com.alibaba.fastjson.JSONArray;
import com.norsavan.net.bean.Flight;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FlightListCallback extends Callback<List<Flight>> {
	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(e, "网络异常");
	}

	@Override
	public List<Flight> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Logger.d("response==" + str);
		// Called through JSONArray, which inherits the static parseArray from JSON.
		List<Flight> list = JSONArray.parseArray(str, Flight.class);
		return list;
	}
}
