/*
 * Maps a JSON response body onto a UserOpInfo with FastJson after logging the raw text; onError
 * only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.UserOpInfo;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OpBagInfoCallback extends Callback<UserOpInfo> {
	private static final String TAG = OpBagInfoCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public UserOpInfo parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// The body must be a single JSON object; FastJson fills the matching UserOpInfo properties
		// from it.
		UserOpInfo opInfo = JSON.parseObject(str, UserOpInfo.class);
		return opInfo;
	}
}
