/*
 * Calls the /pdas/rest/flightContainer endpoints for baggage containers. Receiving and last-carry
 * submissions post a CarryContainerBean, unCarryContainer and updateType post container data, and
 * the query methods fetch by flight or by long container number. carryContainer and lastCarry send
 * the same request bean but route replies to different callback types. Every method builds its URL
 * from PFConfig.ServiceHost, logs the URL and body, and returns nothing, leaving results to the
 * callback.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.util.HttpUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightContainerNet {
    private static final String TAG = FlightContainerNet.class.getSimpleName();

    /**
     * 行李接收
     */
    public static void carryContainer(CarryContainerBean params, FlightContainerListCallback callback) {
        // Posts the bean with its container list, and the reply is parsed as a list of containers.
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/carryContainer";
        String json = JSON.toJSONString(params);

        Log.d(TAG, "url == " + url);
        Log.d(TAG, "json == " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);
    }

    /**
     * Posts the same bean shape as carryContainer, but the reply is parsed by a
     * BasDepartureCallback rather than a container list callback.
     */
    public static void lastCarry(CarryContainerBean params, BasDepartureCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/lastCarry";
        String json = JSON.toJSONString(params);

        Log.d(TAG, "url == " + url);
        Log.d(TAG, "json == " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);
    }
    /**
     * Request body for carryContainer and lastCarry. fastjson writes each public field under its
     * own name, so renaming a field changes the JSON key the server sees. Implementing
     * Serializable with a fixed version id lets the bean be Java-serialized without the id
     * shifting when members are edited.
     */
    public static class CarryContainerBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String flightNo;
        public String flightDate;
        public String airport;
        public String receiveUser;
        public String state;
        public List<FlightContainer> flightContainers;
    }

    /**
     * 行李查询
     */
    public static void query(String flightNo, String flightDate, String airport, FlightContainerListCallback callback) {
        // Path order is flight number, date, airport.
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/query/" + flightNo + "/" + flightDate + "/" + airport;

        Log.d(TAG, "url == " + url);

        HttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * The long container number is the only path segment after queryByContainerLongNo.
     */
    public static void queryByContainerLongNo(String containerLongNo, FlightContainerCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/queryByContainerLongNo/" + containerLongNo;

        Log.d(TAG, "url == " + url);

        HttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * 查询有批次的
     *
     * @param flightNo
     * @param flightDate
     * @param airport
     * @param containerNo 可选
     * @param callback
     */
    public static void queryHaveBatch(String flightNo, String flightDate, String airport, String containerNo, FlightContainerListCallback callback) {

        // Flight number, date and airport go in the path. containerNo is optional and is added as
        // a query parameter only when non-blank; otherwise the map stays empty and no container
        // filter is sent.
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/queryHaveBatch/" + flightNo + "/" + flightDate + "/" + airport;
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(containerNo)) {
            params.put("containerNo", containerNo);
        }
        Log.d(TAG, "url == " + url);
        Log.d(TAG, "param == " + StringUtils.mapToString(params));

        HttpUtils.get().url(url).params(params).build().execute(callback);
    }

    public static void unCarryContainer(List<FlightContainer> flightContainers, FlightContainerListCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/unCarryContainer";
        // The list is serialized as a JSON array of containers.
        String json = JSONArray.toJSONString(flightContainers);
        Log.d(TAG, "url == " + url);
        Log.d(TAG, "json == " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);
    }

    /**
     * 更改 集装箱和板车 标记
     *
     * @param flightContainer
     * @param callback
     */
    public static void updateType(FlightContainer flightContainer, FlightContainerCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/updateType";
        // toJSONString is a static method inherited from JSON, so calling it through JSONArray
        // still writes the single container as a JSON object, not an array.
        String json = JSONArray.toJSONString(flightContainer);
        Log.d(TAG, "url == " + url);
        Log.d(TAG, "json == " + json);
        HttpUtils.postString().url(url).content(json).build().execute(callback);
    }
}
