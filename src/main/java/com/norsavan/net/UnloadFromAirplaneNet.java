/*
 * Sends arrival-baggage requests to the basArrival service. One GET looks up arrival data for a
 * flight, and POSTs bind, hand over and review, each carrying a fastjson body. Nothing here
 * enforces the query-before-bind order that the javadoc describes; callers must keep it. Every
 * result goes straight to the supplied callback.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelvono.UnloadBean;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.callback.BasArrivalBatchListCallback;
import com.norsavan.net.callback.BasArrivalCallback;
import com.norsavan.net.callback.UnloadFromAirplaneCallback;
import com.norsavan.util.HttpUtils;

import java.util.List;

public class UnloadFromAirplaneNet {
    private static final String TAG = "UnloadFromAirplaneNet";

    /**
     * 绑定运到行李
     * 1. 先查询，再绑定
     * @param flight
     * @param cb
     */
    public static void bind(BasArrival flight, BasArrivalCallback cb){
        // Date fields in the arrival bean are formatted with a literal T separator at seconds
        // precision. handOver and review instead use fastjson's default date output, so the same
        // date can look different across these requests.
        String json = JSON.toJSONStringWithDateFormat(flight, "yyyy-MM-dd'T'HH:mm:ss");
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/bind";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString()
                .content(json)
                .url(url)
                .build()
                .execute(cb);

    }

    /**
     * Posts the UnloadBean to the bindInfo endpoint. The reply is read by an
     * UnloadFromAirplaneCallback, not the BasArrivalCallback that bind uses.
     */
    public static void handOver(UnloadBean bean, UnloadFromAirplaneCallback cb){
        String json = JSON.toJSONString(bean);
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/bindInfo";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString()
                .content(json)
                .url(url)
                .build()
                .execute(cb);
    }

    /**
     * 查询到港信息
     * 1. 先查询，再绑定
     * @param cb
     */
    public static void queryByFlight(String carrierCode, String flightNo, String date, BasArrivalCallback cb){
        // The path ends with carrier code, flight number and date in that order; each is
        // concatenated as given.
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/queryByFlight/" +
                carrierCode + "/" + flightNo + "/" + date;
        Log.d(TAG, "url=== " + url);
        HttpUtils.get()
                .url(url)
                .build()
                .execute(cb);
    }

    /**
     * 到港行李复核
     * @param batches
     * @param cb
     */
    public static void review(List<BasArrivalBatch> batches, BasArrivalBatchListCallback cb){
        // The list is serialized as a JSON array, so an empty list sends [].
        String json = JSON.toJSONString(batches);
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/review";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString()
                .content(json)
                .url(url)
                .build()
                .execute(cb);
    }
}
