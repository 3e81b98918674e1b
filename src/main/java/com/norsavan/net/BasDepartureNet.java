/*
 * Wraps the departure endpoints under /pdas/rest/basDeparture: two bind calls that post a
 * BasDeparture as JSON, and two lookups that fetch by flight number, date and three-letter code.
 * Each call builds its URL from PFConfig.ServiceHost, logs it, and delivers the server reply only
 * through the BasDepartureCallback passed in. The methods share no state and can be called in any
 * order.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.util.HttpUtils;

public class BasDepartureNet {
    private static final String TAG = BasDepartureNet.class.getSimpleName();


    /**
     * 扫描绑定uld
     *
     * @param basDeparture
     * @param callback
     */
    public static void bind(BasDeparture basDeparture, BasDepartureCallback callback) {
        // Date fields are serialized with the second-precision T pattern, the same format bindInfo
        // sends.
        String json = JSON.toJSONStringWithDateFormat(basDeparture, "yyyy-MM-dd'T'HH:mm:ss");
        String url = PFConfig.ServiceHost + "/pdas/rest/basDeparture/bind";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(callback);
    }

    /**
     * 扫描绑定ULD/板车 包装
     *
     * @param basDeparture
     * @param callback     回调
     */
    public static void bindInfo(BasDeparture basDeparture, BasDepartureCallback callback) {
        String json = JSON.toJSONStringWithDateFormat(basDeparture, "yyyy-MM-dd'T'HH:mm:ss");

        String url = PFConfig.ServiceHost + "/pdas/rest/basDeparture/bindInfo";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json  == " + json);
        // Only this call overrides the timeouts, setting connect, read and write to 20000 ms (20
        // s) each. The other methods keep the HttpUtils defaults.
        HttpUtils.postString().content(json).url(url).build().
                connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000).execute(callback);
    }

    /**
     * 查询接口
     *
     * @param flightNo   航班号
     * @param flightDate 航班日期
     * @param departure  三字码
     * @param callback   回调
     */
    public static void queryByFlight(String flightNo, String flightDate, String departure, BasDepartureCallback callback) {
        // Path order is flight number, date, then departure code, under the query endpoint.
        String url = PFConfig.ServiceHost + "/pdas/rest/basDeparture/query/" + flightNo + "/" + flightDate + "/" + departure;
        Log.d(TAG, "url=== " + url);
        HttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * 查询接口
     *
     * @param flightNo   航班号
     * @param flightDate 航班日期
     * @param departure  三字码
     * @param callback   回调
     */
    public static void queryByFlight2(String flightNo, String flightDate, String departure, BasDepartureCallback callback) {
        // Uses the same path shape as queryByFlight but calls queryInfo instead of query. The
        // reply goes to the same callback type.
        String url = PFConfig.ServiceHost + "/pdas/rest/basDeparture/queryInfo/" + flightNo + "/" + flightDate + "/" + departure;
        Log.d(TAG, "url=== " + url);
        HttpUtils.get().url(url).build().execute(callback);
    }

}
