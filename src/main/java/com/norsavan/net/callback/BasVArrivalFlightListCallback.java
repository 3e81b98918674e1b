package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.BasVArrivalFlight;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that logs the raw body and parses a JSON array into BasVArrivalFlight objects;
 * subclasses handle success.
 */
public abstract class BasVArrivalFlightListCallback extends Callback<List<BasVArrivalFlight>> {

  private static final String TAG = BasVArrivalFlightListCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public List<BasVArrivalFlight> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // Expects a top-level JSON array: unlike the BaseBean callbacks, there is no wrapper object
    // around the list.
    return JSON.parseArray(resStr, BasVArrivalFlight.class);
  }

}
