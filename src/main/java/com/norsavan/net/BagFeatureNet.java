/*
 * Builds and sends bag registration requests under /pdas/rest/bagFeature, each method using one of
 * three body styles. These are a fastjson bean posted as raw text, plain form fields, or a form
 * carrying the photo. Most methods read the airport from App.getInstance().getPreUtils(), while
 * transitBind, transitSecurityCheckBind and the 17-argument forceBind take it from the caller. In
 * the form-based methods, optional text fields must pass StringUtils.isNotBlank, so blank values
 * are left out rather than sent empty. Every request that is sent ends with execute(callback),
 * which leaves the reply to the callback.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BagFeature;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.BagStrandedCallback;
import com.norsavan.net.callback.BasBagSecurityCheckCallback;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ImageUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册行李信息(BAG_FEATURE)服务接口
 */
public class BagFeatureNet {

    private static final String TAG = "BagFeatureNet";

    /**
     * 注册行李绑定航班，以JSON提交
     * @param bagFeature
     * @param callback
     */
    public static void bind(BagFeature bagFeature, BagReturnResponseCallback callback) {
        // A null bean returns without sending anything, so the callback is never invoked.
        if (bagFeature == null) {
            return;
        }
        // Overwrites any airport the caller put on the bean, changing the caller's own object.
        bagFeature.setAirport(App.getInstance().getPreUtils().airport.getValue());
        // Posts to the same bind endpoint as the 13-argument overload, but with no date pattern,
        // so Date properties use fastjson's default form.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/bind";
        String paramsJson = JSON.toJSONString(bagFeature);
        Log.d(TAG, "bind Bag at " + url);
        Log.d(TAG, "params== " + paramsJson);
        HttpUtils.postString()
                .content(paramsJson)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 注册行李绑定航班（兼容特征信息）
     * @param bagNo
     * @param featureFlag
     * @param feature
     * @param position
     * @param flightNo
     * @param flightDate
     * @param callback
     */
    public static void bind(String bagNo, Integer featureFlag, String feature, String position, String flightNo, String flightDate, BagReturnResponseCallback callback) {
        // Path order is airport, bagNo, featureFlag; a null featureFlag appears as the text
        // "null".
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/bind/" + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo + "/" + featureFlag;
        Log.d(TAG, "bind Bag at " + url);
        // Only non-blank optional fields enter the form, so a blank position with flightNo "XX123"
        // sends just the flightNo field.
        Map<String, String> params = new HashMap<>();
        if(StringUtils.isNotBlank(feature)) {
            params.put("feature", feature);
        }
        if(StringUtils.isNotBlank(position)) {
            params.put("position", position);
        }
        if(StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if(StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        // This text is built only for the log, and HashMap gives the keys in no particular order.
        StringBuilder paramsText = new StringBuilder();
        for (String key : params.keySet()) {
            paramsText.append(key).append("=").append(params.get(key));
        }
        Log.d(TAG, "params== " + paramsText.toString());
        // HttpUtils.post() sends the map as form fields; with an empty map the request still goes
        // out, carrying only the path values.
        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * <p>绑定行李</p>
     * @param bagNo
     * @param featureFlag
     * @param feature
     * @param position
     * @param flightNo
     * @param flightDate
     * @param color
     * @param zipperType
     * @param materialType
     * @param remarks
     * @param weight
     * @param sealNo
     * @param callback
     */
    public static void bind(String bagNo,Integer featureFlag, String feature, String position,
                            String flightNo,String flightDate,String color,String zipperType,
                            String materialType,String remarks,String weight,String sealNo,
                            BagReturnResponseCallback callback) {

        // Copies every argument into a new BagFeature with no blank filtering, so empty strings
        // reach the JSON as given, and fastjson by default omits properties that are null.
        BagFeature bagFeature = new BagFeature();
        bagFeature.setAirport(App.getInstance().getPreUtils().airport.getValue());
        bagFeature.setBagNo(bagNo);
        // featureFlag + "" turns 5 into "5" and null into "null".
        bagFeature.setFeatureFlag(featureFlag + "");
        bagFeature.setFlightNo(flightNo);
        bagFeature.setFlightDate(flightDate);
        bagFeature.setFeature(feature);
        bagFeature.setPosition(position);
        bagFeature.setColor(color);
        bagFeature.setZipperType(zipperType);
        bagFeature.setMaterialType(materialType);
        bagFeature.setRemarks(remarks);
        bagFeature.setWeight(weight);
        bagFeature.setSealNo(sealNo);

        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/bind";
        // The yyyy-MM-dd pattern affects only Date-typed properties; the flight date is handed in
        // by the caller as a String.
        String paramsJson = JSON.toJSONStringWithDateFormat(bagFeature,"yyyy-MM-dd");

        Log.d(TAG, "bind Bag at " + url);
        Log.d(TAG, "json == " + paramsJson);

        // Sent as a raw string body, unlike the form posts of the path-style bind overloads.
        HttpUtils.postString()
                .url(url)
                .content(paramsJson)
                .build()
                .execute(callback);
    }

    /**
     * 注册行李绑定航班（兼容特征信息）
     * @param bagNo
     * @param flightNo
     * @param flightDate
     * @param feature
     * @param file
     * @param callback
     */
    public static void bindWithFeature(String bagNo, String flightNo, String flightDate, String feature, File file, BagReturnResponseCallback callback) {
        // Here feature is a path segment after bagNo rather than a form field, so a null value
        // becomes the segment "null" and the value must not contain '/'.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/bindTagImg/" + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo + "/" + feature;
        Log.d(TAG, "bind Bag at " + url);
        // Only the flight fields and the optional photo go into the form, and blank flight values
        // are dropped.
        Map<String, String> params = new HashMap<>();
        if(StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if(StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        // With a file, its image is sent as Base64 text produced by ImageUtils from the file path,
        // with a '|' added on each side, inside an ordinary form field.
        if (file != null){
            String photoBase64 = "|" + ImageUtils.bitmapToBase64(file.getPath()) + "|";
            params.put("photoFile", photoBase64);
        }
        Log.d(TAG, "params== " + StringUtils.mapToString(params));
        // No addFile call is made, so here the image exists only as the photoFile text field.
        HttpUtils.postForm()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 注册行李绑定航班（兼容特征信息）
     * @param bagNo
     * @param flightNo
     * @param flightDate
     * @param file
     * @param callback
     */
    public static void bind(String bagNo, String flightNo, String flightDate, File file, BagReturnResponseCallback callback) {
        // The last segment is the fixed value 13, in the position where the other path-style bind
        // puts featureFlag.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/bind/" + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo + "/13";
        Log.d(TAG, "bind Bag at " + url);
        Map<String, String> params = new HashMap<>();
        if(StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if(StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        Log.d(TAG, "params== " + StringUtils.mapToString(params));
        // file is required: its name and content form the photoFile part, and a null file fails at
        // file.getName() before any request is sent.
        HttpUtils.postForm()
                .url(url)
                .params(params)
                .addFile("photoFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 破损无法识别等强制注册
     * @param bagNo
     * @param featureFlag
     * @param feature
     * @param position
     * @param flightNo
     * @param flightDate
     * @param Iflightno
     * @param Iflightdate
     * @param color
     * @param zippertype
     * @param badBagtype
     * @param badRemark
     * @param weight
     * @param sealNo
     * @param callback
     */
    public static void forceBind(String bagNo, Integer featureFlag, String feature, String position,
                                 String flightNo, String flightDate, String Iflightno, String Iflightdate,
                                 String color,String zippertype,String badBagtype,String badRemark,String weight,String sealNo,
                                 BagReturnResponseCallback callback) {
        // Renamed arguments map onto bean fields: Iflightno and Iflightdate go to the i-flight
        // fields, badBagtype to materialType and badRemark to remarks.
        BagFeature bagFeature = new BagFeature();
        bagFeature.setAirport(App.getInstance().getPreUtils().airport.getValue());
        bagFeature.setBagNo(bagNo);
        bagFeature.setFeatureFlag(featureFlag + "");
        bagFeature.setFlightNo(flightNo);
        bagFeature.setFlightDate(flightDate);
        bagFeature.setiFlightNo(Iflightno);
        bagFeature.setiFlightDate(Iflightdate);
        bagFeature.setFeature(feature);
        bagFeature.setPosition(position);
        bagFeature.setColor(color);
        bagFeature.setZipperType(zippertype);
        bagFeature.setMaterialType(badBagtype);
        bagFeature.setRemarks(badRemark);
        bagFeature.setWeight(weight);
        bagFeature.setSealNo(sealNo);


        // Same JSON body style as the 13-argument bind, but posted to forceBind instead of bind.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/forceBind";
        String paramsJson = JSON.toJSONStringWithDateFormat(bagFeature,"yyyy-MM-dd");

        Log.d(TAG, "url ==" + url);
        Log.d(TAG, "json == " + paramsJson);

        HttpUtils.postString()
                .url(url)
                .content(paramsJson)
                .build()
                .execute(callback);
    }

    /**
     * 注册行李绑定航班（兼容特征信息）
     * @param bagNo
     * @param airport
     * @param featureFlag
     * @param feature
     * @param position
     * @param reserved 未使用
     * @param flightNo
     * @param flightDate
     * @param destination
     * @param iFlightNo
     * @param iFlightDate
     * @param iDeparture
     * @param weight
     * @param color
     * @param zipperType
     * @param remarks
     * @param callback
     */
    public static void forceBind(String bagNo, String airport, Integer featureFlag, String feature, String position, String reserved,
                                 String flightNo, String flightDate, String destination,
                                 String iFlightNo, String iFlightDate, String iDeparture,
                                 String weight, String color, String zipperType, String remarks, BagReturnResponseCallback callback) {
        // Unlike bind, bagNo comes before airport in the path, so ("B1", "AAA", 2) gives
        // .../forceBind/B1/AAA/2.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/forceBind/" + bagNo + "/" + airport + "/" + featureFlag;
        Log.d(TAG, "forceBind Bag at " + url);
        // Twelve optional fields are filtered for blankness, and each present value is sent under
        // its own name, except zipperType.
        Map<String, String> params = new HashMap<>();
        if(StringUtils.isNotBlank(feature)) {
            params.put("feature", feature);
        }
        if(StringUtils.isNotBlank(position)) {
            params.put("position", position);
        }
        if(StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if(StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        if(StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }
        if(StringUtils.isNotBlank(iFlightNo)) {
            params.put("iFlightNo", iFlightNo);
        }
        if(StringUtils.isNotBlank(iFlightDate)) {
            params.put("iFlightDate", iFlightDate);
        }
        if(StringUtils.isNotBlank(iDeparture)) {
            params.put("iDeparture", iDeparture);
        }
        if(StringUtils.isNotBlank(weight)) {
            params.put("weight", weight);
        }
        if(StringUtils.isNotBlank(color)) {
            params.put("color", color);
        }
        if(StringUtils.isNotBlank(zipperType)) {
            // zipperType is sent under the form key "type", not "zipperType".
            params.put("type", zipperType);
        }
        if(StringUtils.isNotBlank(remarks)) {
            params.put("remarks", remarks);
        }
        StringBuilder paramsText = new StringBuilder();
        for (String key : params.keySet()) {
            paramsText.append(key).append("=").append(params.get(key));
        }
        Log.d(TAG, "params== " + paramsText.toString());
        // Posted as form fields to a path-style URL, unlike the JSON forceBind overload, so the
        // two forceBind calls reach the server in different shapes.
        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);

    }

    /**
     * 滞留件的处理
     * @param bagNo
     * @param flightNo
     * @param flightDate
     * @param newBagNo
     * @param newFlightNo
     * @param newFlightDate
     * @param picUrl
     * @param isForce
     * @param callback
     */
    public static void strandedBind(String bagNo, String flightNo, String flightDate,
                                    String newBagNo, String newFlightNo, String newFlightDate,
                                    String picUrl, Boolean isForce, BagStrandedCallback callback) {
        // bagNo appears both in this path and as the bagNo form field below.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/strandedBind/" + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo;
        Log.d(TAG, "Stranded Bag at " + url);
        Log.d(TAG, "Stranded Bag at " + bagNo + "/" + newBagNo + "/" + newFlightNo + "/" + newFlightDate);

        // Fields are added straight onto the builder instead of through a map, and bagNo is added
        // every time, even when blank.
        PostFormBuilder builder = HttpUtils.post()
                .url(url);
        builder.addParams("bagNo", bagNo);

        if(StringUtils.isNotBlank(flightNo)) {
            builder.addParams("flightNo", flightNo);
        }
        if(StringUtils.isNotBlank(flightDate)) {
            builder.addParams("flightDate", flightDate);
        }
        if(StringUtils.isNotBlank(newBagNo)) {
            builder.addParams("newBagNo", newBagNo);
        }
        if(StringUtils.isNotBlank(newFlightNo)) {
            builder.addParams("newFlightNo", newFlightNo);
        }
        if(StringUtils.isNotBlank(newFlightDate)) {
            builder.addParams("newFlightDate", newFlightDate);
        }
        if(StringUtils.isNotBlank(picUrl)) {
            builder.addParams("picUrl", picUrl);
        }
        // isForce is sent as "true" or "false" only when it is non-null; a null value leaves the
        // field out.
        if(isForce != null) {
            builder.addParams("isForce", String.valueOf(isForce));
        }
        // build() then execute(callback) sends the form; nothing goes out before this line.
        builder.build().execute(callback);
    }

    /**
     * 中转行李登记绑定航班
     * @param airport
     * @param bagNo
     * @param flightNo
     * @param flightDate
     * @param destination
     * @param callback
     */
    public static void transitBind(String airport, String bagNo, String flightNo, String flightDate, String destination, BagReturnResponseCallback callback) {
        // The airport comes from the caller rather than from preferences, and bagNo follows it in
        // the path.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/transitBind/" + airport + "/" + bagNo;
        Log.d(TAG, "transitBind url== " + url);
        Map<String, String> params = new HashMap<>();
        if(StringUtils.isNotBlank(flightNo)) {
            params.put("flightNo", flightNo);
        }
        if(StringUtils.isNotBlank(flightDate)) {
            params.put("flightDate", flightDate);
        }
        if(StringUtils.isNotBlank(destination)) {
            params.put("destination", destination);
        }
        Log.d(TAG, "params== " + StringUtils.mapToString(params));
        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 中转行李安检绑定航班
     * @param airport
     * @param bagNos
     * @param callback
     */
    public static void transitSecurityCheckBind(String airport, String bagNos, BasBagSecurityCheckCallback callback) {
        // Only the airport is in the path; the bags themselves are sent in the form.
        String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/transitSecurityCheckBind/" + airport;
        Log.d(TAG, "transitSecurityCheckBind url== " + url);
        Map<String, String> params = new HashMap<>();
        // The bag numbers string is sent unchanged under the form key featureIds, and a blank
        // value posts an empty form.
        if(StringUtils.isNotBlank(bagNos)) {
            params.put("featureIds", bagNos);
        }
        Log.d(TAG, "params== " + StringUtils.mapToString(params));
        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
}
