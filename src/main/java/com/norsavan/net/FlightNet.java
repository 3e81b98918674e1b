/*
 * Collects the flight endpoints under /pdas/rest/flight: adding a flight, updating its sort
 * island, and a family of lookups by number, date, airport codes and direction. Lookup filters
 * take two forms. Some are path segments filled by concatenation or template replacement, and
 * others are query parameters gathered in a map that leaves out blank strings and null values.
 * Each method logs through Logger and hands the reply to the callback given, with single flights,
 * flight lists, arrival flights and track lists each parsed by their own callback type. Nothing is
 * cached, so calls are independent.
 */
package com.norsavan.net;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BasVArrivalFlightListCallback;
import com.norsavan.net.callback.FlightCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.net.callback.FlightTrackListCallback;
import com.norsavan.util.HttpUtils;
import com.orhanobut.logger.Logger;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.HashMap;
import java.util.Map;

public class FlightNet {


    /**
     * 增加一个航班
     *
     * @param flight
     * @param callback
     */
    public static void addFlight(Flight flight, FlightCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flight/addFlight";

        // The whole Flight is posted, and because no date pattern is given, dates use fastjson's
        // default encoding.
        String json = JSON.toJSONString(flight);

        Logger.d("url=== " + url);
        Logger.d("json  == " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);
    }

    public static void getFlight(String flightNo, String flightDate, String airport,
                                 FlightCallback callback) {

        // Path order here is airport, flight number, date. This differs from the two-argument
        // query below, which takes flight number then date with no airport, so swapping arguments
        // sends a different request.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlight/" + airport + "/" + flightNo + "/" + flightDate;
        Logger.d("url=== %s", url);
        HttpUtils.get().url(url).build().execute(callback);
    }

    public static void query(String flightNo, String flightDate, FlightListCallback callback) {
        // Uses two path segments only, flight number then date, and the reply is parsed as a list
        // through FlightListCallback.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlight/" + flightNo + "/" + flightDate;

        Logger.d("url=== " + url);

        HttpUtils.get().url(url).build().execute(callback);
    }

    public static void query(String flightNo, String flightDate, String departure,
                             String destination, Integer segmentOrderMode,
                             Boolean dontNeedCarrier, FlightListCallback callback) {

        // Calls the same base path as the two-argument query, but every filter travels as a query
        // parameter instead of a path segment.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlight";
        Map<String, String> params = new HashMap<>();
        // Blank strings are skipped, so the server sees only the filters actually given. For
        // example, with flightNo set and everything else blank or null, only flightNo is sent.
        if (StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if (StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        if (StringUtils.isNotBlank(departure)) {
            params.put("departure", departure);
        }
        if (StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }
        // Null means no filter. A value such as 2 is sent as the string "2".
        if (segmentOrderMode != null) {
            params.put("segmentOrderMode", String.valueOf(segmentOrderMode));
        }
        // Boolean.TRUE becomes "true", which the queryByDestination doc describes as dropping
        // segments that have a carrier. False is sent explicitly as "false" rather than omitted.
        if (dontNeedCarrier != null) {
            params.put("dontNeedCarrier", String.valueOf(dontNeedCarrier));
        }

        Logger.d("url=== " + url + "?" + StringUtils.mapToString(params));

        HttpUtils.get().url(url).params(params).build().execute(callback);

    }

    /**
     * 根据目的地查询航班
     *
     * @param flightNo
     * @param flightDate
     * @param departure
     * @param destination
     * @param segmentOrderMode
     * @param dontNeedCarrier  可选 true:过滤掉有承运人的航段(不需要承运人的)
     * @param callback
     */
    public static void queryByDestination(String flightNo, String flightDate, String departure,
                                          String destination, Integer segmentOrderMode, Boolean dontNeedCarrier,
                                          FlightListCallback callback) {
        // Builds exactly the same optional parameters as the seven-argument query. Only the
        // endpoint differs.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryByDestination";
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if (StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        if (StringUtils.isNotBlank(departure)) {
            params.put("departure", departure);
        }
        if (StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }
        if (segmentOrderMode != null) {
            params.put("segmentOrderMode", String.valueOf(segmentOrderMode));
        }
        if (dontNeedCarrier != null) {
            params.put("dontNeedCarrier", String.valueOf(dontNeedCarrier));
        }

        Logger.d("url=== " + url + StringUtils.mapToString(params));
        HttpUtils.get().url(url).params(params).build().execute(callback);
    }

    public static void queryFlightHaveArrivalInfo(String startDate, String endDate, String type,
                                                  BasVArrivalFlightListCallback callback) {
        // Start, end and type are required path segments, in that order, sent to the
        // queryFlightHaveArrivalInfo2 endpoint.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlightHaveArrivalInfo2/" + startDate + "/" + endDate + "/" + type;
        Logger.d("url=== " + url);
        HttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * 查询航班是否有人
     *
     * @param flightDate
     * @param departure
     * @param destination
     * @param callback
     */
    public static void queryFlightHavePerson(String flightDate, String departure, String destination,
                                             FlightListCallback callback) {
        // Logs the current epoch milliseconds before the request is built.
        Logger.d("" + System.currentTimeMillis());
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlightHavePerson/" + flightDate;
        Logger.d("url=== " + url);
        // Optional codes are added straight onto the GetBuilder instead of through a map. A blank
        // departure or destination is simply not sent, while flightDate is always part of the
        // path.
        GetBuilder builder = HttpUtils.get().url(url);
        if (StringUtils.isNotBlank(departure)) {
            builder.addParams("departure", departure);
        }
        if (StringUtils.isNotBlank(destination)) {
            builder.addParams("destination", destination);
        }
        builder.build().execute(callback);
    }

    public static void queryFlightTrack(String flightNo, String flightDate,
                                        String departure, String destination, FlightTrackListCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlightTrack/{flightNo}/{flightDate}";
        // String.replace fills the placeholders, so a null flightNo or flightDate throws
        // NullPointerException here before any request is made. Departure and destination stay
        // optional query parameters.
        url = url.replace("{flightNo}", flightNo).replace("{flightDate}", flightDate);

        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(departure)) {
            params.put("departure", departure);
        }

        if (StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }

        Logger.d("url=== " + url + StringUtils.mapToString(params));
        HttpUtils.get().url(url).params(params).build().execute(callback);
    }

    public static void queryFlightTrack2(String flightNo, String flightDate,
                                         String depArr, FlightTrackListCallback callback) {

        // depArr fills {type} as a third path segment. All three arguments must be non-null for
        // the same replace reason as in queryFlightTrack, and this variant logs nothing.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryFlightTrack/{flightNo}/{flightDate}/{type}";
        url = url.replace("{flightNo}", flightNo)
                .replace("{flightDate}", flightDate)
                .replace("{type}", depArr);

        HttpUtils.get().url(url).build().execute(callback);
    }

    public static void queryHaveSequence(String flightNo, String flightDate,
                                         String departure, String destination, FlightListCallback callback) {

        // All four filters are optional query parameters. When every one is blank, the map is
        // empty and no filter parameters are sent.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryHaveSequence";

        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if (StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        if (StringUtils.isNotBlank(departure)) {
            params.put("departure", departure);
        }
        if (StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }

        Logger.d("url=== " + url + StringUtils.mapToString(params));
        HttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 查询 进港的航班
     *
     * @param flightNo         航班号
     * @param flightDate       航班日期
     * @param departure        出发三字码
     * @param destination      到达三字码
     * @param segmentOrderMode
     * @param dontNeedCarrier  可选 true:过滤掉有承运人的航段(不需要承运人的)
     * @param callback
     */
    public static void queryInBoundFlight(String flightNo, String flightDate, String departure,
                                          String destination, Integer segmentOrderMode, Boolean dontNeedCarrier, FlightListCallback callback) {

        // Follows the same parameter rules as query: blank strings and null values are left out,
        // and the Integer and Boolean are sent as their string forms.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryInBoundFlight";
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if (StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        if (StringUtils.isNotBlank(departure)) {
            params.put("departure", departure);
        }

        if (StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }
        if (segmentOrderMode != null) {
            params.put("segmentOrderMode", String.valueOf(segmentOrderMode));
        }
        if (dontNeedCarrier != null) {
            params.put("dontNeedCarrier", String.valueOf(dontNeedCarrier));
        }

        Logger.d("url=== " + url + StringUtils.mapToString(params));
        HttpUtils.get().url(url).params(params).build().execute(callback);
    }

    /**
     * 查询离港航班
     *
     * @param flightNo         航班号
     * @param flightDate       航班日期
     * @param departure        出发三字码
     * @param destination      到达三字码
     * @param segmentOrderMode 查询模式
     * @param dontNeedCarrier  可选 true:过滤掉有承运人的航段(不需要承运人的)
     * @param callback
     */
    public static void queryOutBound(String flightNo, String flightDate, String departure,
                                     String destination, Integer segmentOrderMode, Boolean dontNeedCarrier,
                                     FlightListCallback callback) {

        // The endpoint is queryOutBoundFlight even though the method is named queryOutBound.
        // Parameters follow the same rules as queryInBoundFlight.
        String url = PFConfig.ServiceHost + "/pdas/rest/flight/queryOutBoundFlight";

        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if (StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);

        }

        if (StringUtils.isNotBlank(departure)) {
            params.put("departure", departure);
        }
        if (StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }
        if (segmentOrderMode != null) {
            params.put("segmentOrderMode", String.valueOf(segmentOrderMode));
        }
        if (dontNeedCarrier != null) {
            params.put("dontNeedCarrier", String.valueOf(dontNeedCarrier));
        }

        Logger.d("url=== " + url + "?" + StringUtils.mapToString(params));
        HttpUtils.get().url(url).params(params).build().execute(callback);
    }


    public static void updateSortIsland(Flight flight, FlightCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/flight/updateSortIsland";

        // Posts the whole Flight to updateSortIsland, and the reply is parsed as a single flight
        // by FlightCallback.
        String json = JSON.toJSONString(flight);

        Logger.d("url=== " + url);
        Logger.d("json  == " + json);

        HttpUtils.postString().url(url).content(json).build().execute(callback);
    }



}
