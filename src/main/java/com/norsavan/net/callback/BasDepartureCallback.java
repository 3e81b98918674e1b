package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback for responses that wrap one BasDeparture in BaseBean. It logs the raw body and
 * parses it with fastjson, and subclasses handle success.
 */
public abstract class BasDepartureCallback extends Callback<BaseBean<BasDeparture>> {

  private static final String TAG = BasDepartureCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BaseBean<BasDeparture> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // TypeReference carries the full BaseBean<BasDeparture> type, so the wrapped payload is built
    // as a BasDeparture rather than a generic JSON object.
    return JSON.parseObject(resStr, new TypeReference<BaseBean<BasDeparture>>() {
    });
  }

}
