/*
 * Parses a JSON array body into a list of BasFlightTrack with FastJson, logging the raw text
 * through Logger; onError only logs the failure.
 */
package com.norsavan.net.callback;

import com.alibaba.fastjson.JSONArray;
import com.norsavan.net.bean.BasFlightTrack;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FlightTrackListCallback extends Callback<List<BasFlightTrack>> {
	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(e, "网络异常");
	}

	@Override
	public List<BasFlightTrack> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Logger.d("response==" + str);
		// Each array element becomes one BasFlightTrack; the body must be a top-level array.
		List<BasFlightTrack> list = JSONArray.parseArray(str, BasFlightTrack.class);
		return list;
	}
}
