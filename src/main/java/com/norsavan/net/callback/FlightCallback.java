/*
 * Maps a JSON response body onto a single Flight with FastJson, logging through Logger; onError
 * only logs the failure.
 */
package com.norsavan.net.callback;

import com.alibaba.fastjson.JSON;
import com.norsavan.net.bean.Flight;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FlightCallback extends Callback<Flight> {
    @Override
    public void onError(Call call, Exception e, int id) {
        Logger.e(e, "网络异常");
    }

    @Override
    public Flight parseNetworkResponse(Response response, int id) throws Exception {
        // Read once into a string because the body cannot be consumed twice.
        String str = response.body().string();
        Logger.d("response==" + str);
        return JSON.parseObject(str, Flight.class);
    }
}
