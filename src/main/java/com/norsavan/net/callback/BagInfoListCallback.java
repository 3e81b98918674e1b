package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.BagInfo;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that parses a JSON array body into BagInfo objects, leaving the success handler to
 * subclasses.
 */
public abstract class BagInfoListCallback extends Callback<List<BagInfo>> {

	private static final String TAG = BagInfoListCallback.class.getSimpleName();
	
	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<BagInfo> parseNetworkResponse(Response response, int id) throws Exception {
		String resStr = response.body().string();
		// Also logs the request, so each logged response can be matched to the URL that produced
		// it.
		Log.d(TAG, "request==" + response.request().toString());
		Log.d(TAG, "response==" + resStr);
        return JSON.parseArray(resStr, BagInfo.class);
	}
	
}
