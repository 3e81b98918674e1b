package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.BasVArrivalFlight;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that logs the raw body and parses it into one BasVArrivalFlight with fastjson;
 * subclasses handle success.
 */
public abstract class BasVArrivalFlightCallback extends Callback<BasVArrivalFlight> {

  private static final String TAG = BasVArrivalFlightCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BasVArrivalFlight parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // The type has no wrapper here, so the top-level JSON object maps straight onto
    // BasVArrivalFlight fields.
    return JSON.parseObject(resStr, BasVArrivalFlight.class);
  }

}
