/*
 * Parses a JSON body into one FlightContainer after logging it; onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.FlightContainer;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FlightContainerCallback extends Callback<FlightContainer> {
	private static final String TAG = FlightContainerCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public FlightContainer parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		// A blank body skips FastJson and yields null, so whatever consumes the result must accept
		// null.
		if (StringUtils.isBlank(str)) {
			return null;
		} else {
			// Otherwise the body must hold a single JSON object.
			FlightContainer bean = JSON.parseObject(str, FlightContainer.class);
			return bean;
		}
	}

}
