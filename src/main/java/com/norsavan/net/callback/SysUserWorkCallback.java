/*
 * Maps a JSON response body onto one SysUserWork with FastJson after logging the raw text; onError
 * only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.SysUserWork;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SysUserWorkCallback extends Callback<SysUserWork> {
	private static final String TAG = SysUserWorkCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public SysUserWork parseNetworkResponse(Response response, int id) throws Exception {
		// Read once into a string, since the body cannot be consumed twice; the text feeds both
		// the log and the parser.
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		SysUserWork sysUserWork = JSON.parseObject(str, SysUserWork.class);
		return sysUserWork;
	}
}
