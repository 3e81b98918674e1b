/*
 * Issues two GET requests to the supply service. Both are addressed by carrier code, flight number
 * and an eight-digit flight date as path segments, and both get a 30-second read timeout.
 */
package com.norsavan.net;

import android.util.Log;

import com.norsavan.PFConfig;
import com.norsavan.net.callback.JsonObjectCallback;
import com.norsavan.util.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class SupplyNet {

    private static final String TAG = "SupplyNet";

    /**
     * querySy
     * @param carrierCode 航空公司三字码
     * @param flightNo 航班号
     * @param flightDate 飞行日期 yyyyMMdd
     * @param callback 回调
     */
    public static void querySy(String carrierCode, String flightNo, String flightDate, StringCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/supply/querySy/" +
                carrierCode + "/" +
                flightNo + "/" + flightDate;
        Log.d(TAG, "querySy at " + url);
        // readTimeOut is applied to the RequestCall after build, so the 30-second limit covers
        // only this call. The response reaches the StringCallback as raw text.
        HttpUtils.get().url(url)
                .build()
                .readTimeOut(30_000L)
                .execute(callback);
    }

    /**
     * supplyBagsFromView
     * @param carrierCode 航空公司三字码
     * @param flightNo 航班号
     * @param flightDate 飞行日期 yyyyMMdd
     * @param callback 回调
     */
    public static void supplyBagsFromView(String carrierCode, String flightNo, String flightDate, JsonObjectCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/supply/supplyBagsFromView/" +
                carrierCode + "/" +
                flightNo + "/" + flightDate;
        Log.d(TAG, "supplyBagsFromView at " + url);
        // Uses the same path layout and timeout as querySy, but the response is handled by a
        // JsonObjectCallback instead of a raw-text callback.
        HttpUtils.get().url(url)
                .build()
                .readTimeOut(30_000L)
                .execute(callback);
    }

}
