package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasBagSecurityCheck;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that logs the raw body and parses it into one BasBagSecurityCheck with fastjson;
 * subclasses handle success.
 */
public abstract class BasBagSecurityCheckCallback extends Callback<BasBagSecurityCheck> {

  private static final String TAG = BasBagSecurityCheckCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BasBagSecurityCheck parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // BasBagSecurityCheck is used here with no type arguments, so this TypeReference gives the
    // same result as passing BasBagSecurityCheck.class.
    return JSON.parseObject(resStr, new TypeReference<BasBagSecurityCheck>() {
    });
  }

}
