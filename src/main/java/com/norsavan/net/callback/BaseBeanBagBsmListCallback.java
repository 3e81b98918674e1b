package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasBagMessage;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback for responses that wrap a list of BasBagMessage in BaseBean. It logs the raw body
 * and parses it with fastjson, and subclasses handle success.
 */
public abstract class BaseBeanBagBsmListCallback extends Callback<BaseBean<List<BasBagMessage>>> {

  private static final String TAG = BaseBeanBagBsmListCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BaseBean<List<BasBagMessage>> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // The anonymous TypeReference keeps List<BasBagMessage> at runtime. Without it, the list
    // elements would be left as generic JSON objects instead of BasBagMessage instances.
    return JSON.parseObject(resStr, new TypeReference<BaseBean<List<BasBagMessage>>>() {
    });
  }

}
