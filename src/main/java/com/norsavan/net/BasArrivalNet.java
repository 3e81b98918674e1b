/*
 * Sends arrival requests to the service at PFConfig.ServiceHost. bind posts one BasArrival as
 * JSON, queryByFlight fetches by flight path segments, and review posts a list of batches. Every
 * method returns void and hands the server reply to the callback it is given, so callers read
 * results only there. No state is shared between calls apart from the log tag.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.callback.BasArrivalBatchListCallback;
import com.norsavan.net.callback.BasArrivalCallback;
import com.norsavan.util.HttpUtils;

import java.util.List;

public class BasArrivalNet {
    private static final String TAG = BasArrivalNet.class.getSimpleName();

    /**
     * 扫描绑定uld
     *
     * @param basArrival
     * @param callback
     */
    public static void bind(BasArrival basArrival, BasArrivalCallback callback) {
        // Date fields are written as local timestamps to the second, with a literal T between date
        // and time and no zone or millis. For example, a time of 14:05:09 follows the date part as
        // T14:05:09.
        String json = JSON.toJSONStringWithDateFormat(basArrival, "yyyy-MM-dd'T'HH:mm:ss");
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/bind";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(callback);
    }

    public static void queryByFlight(String flightNo, String flightDate, String airport,
                                     BasArrivalCallback callback) {
        // Segments are joined in the order flight number, date, airport. A null argument becomes
        // the text null in the path.
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/queryByFlight/" + flightNo + "/" + flightDate + "/" + airport;
        Log.d(TAG, "url=== " + url);
        HttpUtils.get().url(url).build().execute(callback);
    }

    public static void review(List<BasArrivalBatch> basArrivalBatchs, final BasArrivalBatchListCallback callback) {

        // Plain toJSONString is used here, unlike bind, so dates inside the batches follow
        // fastjson's default encoding rather than the T-separated pattern.
        String json = JSON.toJSONString(basArrivalBatchs);
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/review";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(callback);
    }
}
