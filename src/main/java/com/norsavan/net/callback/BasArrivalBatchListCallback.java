package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback for responses that wrap a list of BasArrivalBatch in BaseBean. It parses them with
 * fastjson and leaves success handling to subclasses.
 */
public abstract class BasArrivalBatchListCallback extends Callback<BaseBean<List<BasArrivalBatch>>> {

  private static final String TAG = BasArrivalBatchListCallback.class.getSimpleName();

  @Override
  public void onError(Call call, Exception e, int id) {
    Log.e(TAG, "网络异常", e);
  }

  @Override
  public BaseBean<List<BasArrivalBatch>> parseNetworkResponse(Response response, int id) throws Exception {
    String resStr = response.body().string();
    Log.d(TAG, "response==" + resStr);
    // The anonymous TypeReference subclass keeps the full generic type at runtime. Parsing with
    // BaseBean.class alone would drop the List<BasArrivalBatch> argument, so the elements would
    // not be built as BasArrivalBatch objects.
    return JSON.parseObject(resStr, new TypeReference<BaseBean<List<BasArrivalBatch>>>() {
    });
  }

}
