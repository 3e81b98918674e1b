/*
 * Parses a JSON body into an InstalledListDetail after logging the request and the raw response;
 * onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.InstalledListDetail;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class InstalledListDetailCallback extends Callback<InstalledListDetail> {
	private static final String TAG = InstalledListDetailCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public InstalledListDetail parseNetworkResponse(Response response, int id) throws Exception {
		// response.request() is the request behind this response, so the log pairs each body with
		// the call that returned it.
		Log.d(TAG, "request ==" + response.request().toString());

		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// A blank body skips FastJson and yields null, so consumers must accept a null result.
		if (StringUtils.isBlank(str)) {
			return null;
		} else {
			InstalledListDetail installedListDetail = JSON.parseObject(str, InstalledListDetail.class);
			return installedListDetail;
		}
	}
}
