package com.norsavan.net.callback;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.BagInfo;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that turns a JSON object body into one BagInfo and logs through Logger; subclasses
 * supply the success handler.
 */
public abstract class BagInfoCallback extends Callback<BagInfo> {

	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(e, "网络异常");
	}

	@Override
	public BagInfo parseNetworkResponse(Response response, int id) throws Exception {
		// string() consumes the body, so it is read once and the same text is both logged and
		// parsed.
		String resStr = response.body().string();
		Logger.d("response==" + resStr);
        return JSON.parseObject(resStr, BagInfo.class);
	}
	
}
