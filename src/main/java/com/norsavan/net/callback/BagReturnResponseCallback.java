package com.norsavan.net.callback;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.tallevia.model.bag.BagReturnResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that parses a JSON object body into a BagReturnResponse and logs through Logger;
 * subclasses handle success.
 */
public abstract class BagReturnResponseCallback extends Callback<BagReturnResponse> {

	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(e, "网络异常");
	}

	@Override
	public BagReturnResponse parseNetworkResponse(Response response, int id) throws Exception {
		String resStr = response.body().string();
		// The body is logged before parsing, so malformed JSON still reaches the log before the
		// parse throws.
		Logger.d("response==" + resStr);
        return JSON.parseObject(resStr, BagReturnResponse.class);
	}
	
}
