/*
 * Parses a JSON array body into a list of SysUserWork, logging the raw text through Logger;
 * onError only logs the failure.
 */
package com.norsavan.net.callback;

import com.alibaba.fastjson.JSONArray;
import com.norsavan.net.bean.SysUserWork;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SysUserWorkListCallback extends Callback<List<SysUserWork>> {
	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(e, "网络异常");
	}

	@Override
	public List<SysUserWork> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Logger.d("response==" + str);
		// Each array element becomes one SysUserWork; the body must be a top-level array.
		List<SysUserWork> list = JSONArray.parseArray(str, SysUserWork.class);
		return list;
	}
}
