/*
 * Base for OkHttp requests that return a JSON array of BagFeature. parseNetworkResponse reads the
 * body, logs it and parses it with fastjson, and the success handler is left to subclasses.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.BagFeature;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BagFeatureListCallback extends Callback<List<BagFeature>> {

	private static final String TAG = BagFeatureListCallback.class.getSimpleName();
	
	@Override
	public void onError(Call call, Exception e, int id) {
		// Failures are only logged here, so a subclass that must react to a failed request has to
		// override onError.
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<BagFeature> parseNetworkResponse(Response response, int id) throws Exception {
		String resStr = response.body().string();
		Log.d(TAG, "response==" + resStr);
        return JSON.parseArray(resStr, BagFeature.class);
	}
	
}
