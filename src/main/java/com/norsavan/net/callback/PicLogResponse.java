/*
 * Maps a JSON response body onto a PicLogInfo after logging it through Logger; onError only logs
 * the failure.
 */
package com.norsavan.net.callback;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 拍照上传数据
 */

public abstract class PicLogResponse extends Callback<PicLogInfo> {
	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(e, "网络异常");
	}

	@Override
	public PicLogInfo parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Logger.d("response==" + str);
		// FastJson fills the public PicLogInfo fields checkCode, checkResult and data from the
		// same-named keys.
		PicLogInfo picList = JSON.parseObject(str, PicLogInfo.class);
		return picList;
	}
}
