package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasUserFocus;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback for responses that wrap a list of BasUserFocus in BaseBean. It logs the raw body
 * and parses it with fastjson, and subclasses handle success.
 */
public abstract class BasUserFocusListCallback extends Callback<BaseBean<List<BasUserFocus>>> {

  private static final String TAG = BasUserFocusListCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BaseBean<List<BasUserFocus>> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // Passes getType() to the Type overload of parseObject. The Type carries the same
    // BaseBean<List<BasUserFocus>> argument that the TypeReference overload would receive, so list
    // elements become BasUserFocus objects.
    return JSON.parseObject(resStr, new TypeReference<BaseBean<List<BasUserFocus>>>() {
    }.getType());
  }

}
