package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.BagStranded;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that parses a JSON object body into a BagStranded and logs through
 * android.util.Log; subclasses handle success.
 */
public abstract class BagStrandedCallback extends Callback<BagStranded> {

	private static final String TAG = BagStrandedCallback.class.getSimpleName();
	
	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public BagStranded parseNetworkResponse(Response response, int id) throws Exception {
		String resStr = response.body().string();
		Log.d(TAG, "response==" + resStr);
        // parseObject with the class maps matching JSON keys onto BagStranded fields.
        return JSON.parseObject(resStr, BagStranded.class);
	}
	
}
