/*
 * Maps a JSON response body onto a PdaVersion with FastJson after logging the raw text; onError
 * only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.PdaVersion;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PdaVersionCallback extends Callback<PdaVersion> {
	private static final String TAG = PdaVersionCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public PdaVersion parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// A malformed body makes FastJson throw, and the exception leaves this method through its
		// throws clause.
		PdaVersion pdaVersion = JSON.parseObject(str, PdaVersion.class);
		return pdaVersion;
	}
}
