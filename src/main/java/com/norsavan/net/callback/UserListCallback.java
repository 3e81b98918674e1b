/*
 * Parses a JSON array body into a list of User with FastJson after logging the raw text; onError
 * only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.norsavan.net.bean.User;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class UserListCallback extends Callback<List<User>> {
	private static final String TAG = UserListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<User> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// The body must be a top-level JSON array; each element becomes one User.
		List<User> list = JSONArray.parseArray(str, User.class);
		return list;
	}
}
