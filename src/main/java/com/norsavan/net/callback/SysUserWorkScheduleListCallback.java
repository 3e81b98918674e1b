/*
 * Parses a JSON array body into a list of SysUserWorkSchedule with FastJson after logging the raw
 * text; onError only logs the failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.norsavan.net.bean.SysUserWorkSchedule;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SysUserWorkScheduleListCallback extends Callback<List<SysUserWorkSchedule>> {
	private static final String TAG = SysUserWorkScheduleListCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public List<SysUserWorkSchedule> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);

		// JSONArray inherits the static parseArray from JSON; each array element becomes one
		// SysUserWorkSchedule.
		List<SysUserWorkSchedule> list = JSONArray.parseArray(str, SysUserWorkSchedule.class);
		return list;
	}

}
