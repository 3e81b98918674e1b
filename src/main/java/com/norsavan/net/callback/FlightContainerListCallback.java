/*
 * Parses a JSON array body into a list of FlightContainer after logging it; onError only logs the
 * failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.FlightContainer;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FlightContainerListCallback extends Callback<List<FlightContainer>> {
	private static final String TAG = FlightContainerListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<FlightContainer> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		// A blank body skips FastJson and yields null rather than an empty list, so consumers must
		// check for null.
		if (StringUtils.isBlank(str)) {
			return null;
		} else {
			// Each array element becomes one FlightContainer.
			List<FlightContainer> list = JSON.parseArray(str, FlightContainer.class);
			return list;
		}
	}
}
