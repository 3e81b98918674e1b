package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasUserFocus;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback for responses that wrap one BasUserFocus in BaseBean. It logs the raw body and
 * parses it with fastjson, and subclasses handle success.
 */
public abstract class BasUserFocusCallback extends Callback<BaseBean<BasUserFocus>> {

  private static final String TAG = BasUserFocusCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BaseBean<BasUserFocus> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // The empty anonymous body is what makes this a TypeReference subclass, and that subclass
    // keeps BaseBean<BasUserFocus> available at runtime for the parser.
    return JSON.parseObject(resStr, new TypeReference<BaseBean<BasUserFocus>>() {});
  }

}
