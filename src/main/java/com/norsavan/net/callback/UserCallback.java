/*
 * Maps a JSON response body onto one User with FastJson after logging the raw text; onError only
 * logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.User;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class UserCallback extends Callback<User> {
	private static final String TAG = UserCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public User parseNetworkResponse(Response response, int id) throws Exception {
		// Read once into a string, since the body cannot be consumed twice.
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		User user = JSON.parseObject(str, User.class);
		return user;
	}
}
