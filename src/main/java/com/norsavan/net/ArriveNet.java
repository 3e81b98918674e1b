/*
 * Sends arrival-side requests for a flight to PFConfig.ServiceHost under /pdas/rest/basArrival.
 * The three query methods issue GETs that put airport, flight number and flight date in the path,
 * in that order. bind and checkCommit instead POST a fastjson-serialised bean as the raw body.
 * Each method only builds and starts its request, and the reply is handled by the callback the
 * caller supplies.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelvono.UnloadBean;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.callback.BasArrivalCallback;
import com.norsavan.net.callback.CheckFlightCallback;
import com.norsavan.net.callback.GetContainerByDriverCallback;
import com.norsavan.net.callback.UnloadFromAirplaneCallback;
import com.norsavan.util.HttpUtils;

public class ArriveNet {

    private static final String TAG = "ArriveNet";

    /**
     * 查询航班的绑定状态
     */
    public static void queryBagProcess(String airport , String flightNo, String flightDate, CheckFlightCallback callback) {
        // Path segments are appended without encoding, so none may contain '/'. For example,
        // ("AAA", "XX123", "D1") gives ServiceHost +
        // "/pdas/rest/basArrival/queryBagProcess/AAA/XX123/D1".
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/queryBagProcess/" + airport + "/" + flightNo + "/" + flightDate;
        Log.d(TAG, "url=== "+ url );
        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 航班绑定 单客的信息
     * @param basArrival
     * @param callback
     */
    public static void bind(BasArrival basArrival, BasArrivalCallback callback) {
        // Date-typed properties of the bean are written with the pattern yyyy-MM-dd'T'HH:mm:ss, to
        // the second and with no zone.
        String paramsJson = JSON.toJSONStringWithDateFormat(basArrival,"yyyy-MM-dd'T'HH:mm:ss");
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/bind";
        Log.d(TAG, "url=== "+ url );
        Log.d(TAG, "json  == "+paramsJson );
        HttpUtils.postString()
                .content(paramsJson)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 提交复核信息
     * @param unloadBean
     * @param callback
     */
    public static void checkCommit(UnloadBean unloadBean, UnloadFromAirplaneCallback callback) {
        // Plain toJSONString, so any Date properties use fastjson's default encoding rather than
        // the pattern that bind applies.
        String json = JSON.toJSONString(unloadBean);
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/reviewInfo";
        Log.d(TAG, "url=== "+ url );
        Log.d(TAG, "json  == "+json);
        HttpUtils.postString()
                .content(json)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 查询到达航班绑定信息。
     * @param airport
     * @param flightNo
     * @param flightDate
     * @param callback
     */
    public static void queryUnloadFromAirplaneOrder(String airport , String flightNo, String flightDate, UnloadFromAirplaneCallback callback) {
        // Same path layout as queryBagProcess; the reply goes to the same callback type that
        // checkCommit uses.
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/queryArrivalReceipt/" + airport + "/" + flightNo + "/" + flightDate;
        Log.d(TAG, "url=== " + url );
        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 获取运送的容器号信息
     * @param airport
     * @param flightNo
     * @param flightDate
     * @param callback
     */
    public static void queryContainerByDriver(String airport , String flightNo, String flightDate, GetContainerByDriverCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/basArrival/queryTransportContainer/" + airport + "/" + flightNo + "/" + flightDate;
        Log.d(TAG, "url=== " + url );
        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
}
