package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback for responses that wrap one BasArrival in BaseBean. It logs the raw body and
 * parses it with fastjson, and subclasses handle success.
 */
public abstract class BasArrivalCallback extends Callback<BaseBean<BasArrival>> {

  private static final String TAG = BasArrivalCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BaseBean<BasArrival> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // TypeReference carries the full BaseBean<BasArrival> type, so the wrapped payload is built as
    // a BasArrival rather than a generic JSON object.
    return JSON.parseObject(resStr, new TypeReference<BaseBean<BasArrival>>() {
    });
  }

}
