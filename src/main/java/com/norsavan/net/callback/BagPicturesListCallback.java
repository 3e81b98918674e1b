package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.BagPictures;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that parses a JSON array body into BagPictures objects, leaving the success
 * handler to subclasses.
 */
public abstract class BagPicturesListCallback extends Callback<List<BagPictures>> {

	private static final String TAG = BagPicturesListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<BagPictures> parseNetworkResponse(Response response, int id) throws Exception {
		String resStr = response.body().string();
		Log.d(TAG, "response==" + resStr);
		// Each array element becomes one BagPictures. If the JSON is malformed, parseArray throws,
		// and the exception leaves this method.
		return JSON.parseArray(resStr, BagPictures.class);
	}
}
