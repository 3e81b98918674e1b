/*
 * Creates, finishes, deletes and lists arrival batches on the service. add and finish post the
 * whole FlightArrivalBatch as JSON, delete sends a POST with no body and only the id in the path,
 * and query fetches the list for a flight. Single-batch replies go to FlightArrivalCallback and
 * lists go to FlightArrivalListCallback.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.FlightArrivalBatch;
import com.norsavan.net.callback.FlightArrivalCallback;
import com.norsavan.net.callback.FlightArrivalListCallback;
import com.norsavan.util.HttpUtils;

public class FlightArrivalBatchNet {

    private static final String TAG = FlightArrivalBatchNet.class.getSimpleName();


    public static void add(FlightArrivalBatch fab, FlightArrivalCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flightArrivalBatch/add";

        // Plain toJSONString is used, so any dates in the batch follow fastjson's default
        // encoding, not a custom pattern.
        String json = JSON.toJSONString(fab);

        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json=== " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);

    }

    /**
     * 删除到港批次
     *
     * @param id
     * @param callback
     */
    public static void delete(String id, FlightArrivalCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flightArrivalBatch/delete/" + id;

        Log.d(TAG, "url=== " + url);

        // post() is built with no content, so the id in the URL is the only thing that identifies
        // the batch to delete.
        HttpUtils.post().url(url).build().execute(callback);
    }

    public static void finish(FlightArrivalBatch data, FlightArrivalCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flightArrivalBatch/finish";
        String json = JSON.toJSONString(data);
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json=== " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);

    }

    public static void query(String flightNo, String flightDate, String departure, FlightArrivalListCallback callback) {

        // Segments are appended as flight number, date, departure code, and the reply is parsed as
        // a list.
        String url = PFConfig.ServiceHost + "/pdas/rest/flightArrivalBatch/query/" + flightNo + "/" + flightDate + "/" + departure;

        Log.d(TAG, "url=== " + url);

        HttpUtils.get().url(url).build().execute(callback);

    }
}
