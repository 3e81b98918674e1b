/*
 * Issues the user service's requests for account info, dictionaries and work schedules, plus
 * login, password change and suggestions. Most methods build a URL from PFConfig.ServiceHost,
 * serialize any bean with fastjson and pass the built request through HttpUtils straight to the
 * caller's callback. login and updatePassword call OkHttpUtils directly instead. login sends form
 * parameters plus device details, and updatePassword sends a Gson-built JSON body with an explicit
 * JSON media type. Several paths are reached by both GET and POST, with the HTTP method deciding
 * whether data is read or written.
 */
package com.norsavan.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BasSuggest;
import com.norsavan.net.bean.BaseResponse;
import com.norsavan.net.bean.SysUserWork;
import com.norsavan.net.bean.SysUserWorkSchedule;
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.net.callback.SysUserWorkCallback;
import com.norsavan.net.callback.SysUserWorkListCallback;
import com.norsavan.net.callback.SysUserWorkScheduleListCallback;
import com.norsavan.net.callback.UserCallback;
import com.norsavan.net.callback.UserListCallback;
import com.norsavan.util.DESCoder;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.Utils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class UserNet {

    private static final String TAG = "UserNet";

    public static void addSuggest(String content, StringCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/addSuggest/";

        // Wraps the text in a BasSuggest, so the server receives a JSON object with a content
        // field rather than bare text; the URL keeps its trailing slash.
        BasSuggest suggest = new BasSuggest();
        suggest.setContent(content);

        String json = JSON.toJSONString(suggest);

        Logger.d("url=== " + url);
        Logger.d("json == " + json);

        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(callback);
    }

    /**
     * 自动生成工作计划
     * @param work
     */
    public static void autoWorkAssignment(SysUserWork work, SysUserWorkListCallback cb){
        String url = PFConfig.ServiceHost + "/pdas/rest/user/autoWorkAssignment";
        String json = JSON.toJSONString(work);

        Logger.d("url=== " + url);
        Logger.d("json=== " + json);

        // readTimeOut raises the read limit to 60 seconds for this call only. Other requests here
        // keep whatever limit HttpUtils configures.
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .readTimeOut(60_000L)
                .execute(cb);
    }

    /**
     * 根据id 查询  BagFeature
     * @param id
     * @param callback
     */
    public static void findBagFeatureList(String id, DictListCallback callback) {
        // id becomes the last path segment, so id 7 gives .../user/findBagFeatureList/7.
        // findBagFeaturePositionList below uses the same layout.
        String url = PFConfig.ServiceHost + "/pdas/rest/user/findBagFeatureList/" + id;
        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);

    }

    /**
     * 根据id 查询  BagFeaturePosition
     * @param id
     * @param callback
     */
    public static void findBagFeaturePositionList(String id, DictListCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/findBagFeaturePositionList/" + id;
        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);

    }

    /**
     * Fetches a dictionary by code alone. The overload below appends airport as a further path
     * segment, giving .../findDict/<dictCode>/<airport>.
     */
    public static void findDict(String dictCode, DictListCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/findDict/" +
                dictCode;
        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);

    }

    public static void findDict(String dictCode, String airport, DictListCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/findDict/" +
                dictCode + "/" +
                airport;
        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);

    }

    public static void findInfo(UserCallback callback) {
        // With nothing after info/, this GET carries no login name. The overload below appends
        // one, and updateInfo POSTs to this same path.
        String url = PFConfig.ServiceHost + "/pdas/rest/user/info/";

        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    public static void findInfo(String loginName, UserCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/info/" + loginName;

        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    public static void login(Context context, String loginName, String password, boolean encrypted, Callback<JSONObject> callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/login";

        String printJson = "=== login ===\n" +
                " url==%s\n" +
                " json==username:%s password:%s\n" +
                " encrypted:%s\n" +
                " versionCode: %s \n" +
                " brand:%s \n" +
                " AppVersionName:%s\n" +
                " SystemModel:%s\n" +
                " id:%s\n" +
                " BaseBand:%s\n" +
                " sn:%s\n" +
                " ufs:%s";
        // Logger fills the %s slots in order with the arguments below. The password slot receives
        // a fixed mask instead of the real value.
        Logger.d(printJson,
                url,
                loginName,
                "***",
                encrypted,
                109,
                Build.BRAND ,
                Utils.getAppVersionName(context),
                Utils.getSystemModel(),
                Utils.getID(),
                Utils.getBaseband(),
                Utils.getSN(),
                Utils.getUFS()
        );

        // Sends a form POST. encrypted and the fixed version code 109 become text by
        // concatenation, giving "true" or "false" and "109". The device fields come from Utils.
        OkHttpUtils.post()
                .addHeader("username", loginName)
                .addHeader("password", password)
                .addParams("username", loginName)
                .addParams("password", password)
                .addParams("encrypted", encrypted + "")
                .addParams("versionCode", 109 + "")
                .addParams("version", Utils.getAppVersionName(context))
                .addParams("systemModel", Utils.getSystemModel())
                .addParams("versionId", Utils.getID())
                .addParams("baseband", Utils.getBaseband())
                .addParams("sn", Utils.getSN())
                .addParams("ufs", Utils.getUFS())
                .url(url)
                .build()
                .execute(callback);
    }

    public static void query(String loginName, UserListCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/query";

        Logger.d("url=== " + url + "?loginname=" + loginName);

        // loginName is added as a query parameter named loginName on the GET.
        HttpUtils.get()
                .url(url)
                .addParams("loginName", loginName)
                .build()
                .execute(callback);
    }

    /**
     * 查询工作任务
     * @param sysUserWorkSchedule
     * @param cb
     */
    public static void queryLastWorkAssignment(SysUserWorkSchedule sysUserWorkSchedule, SysUserWorkScheduleListCallback cb) {

        String url = PFConfig.ServiceHost + "/pdas/rest/user/queryLastWorkAssignment";

        String json = JSON.toJSONString(sysUserWorkSchedule);

        Logger.d("url=== " + url);
        Logger.d("json=== " + json);

        // POSTs the schedule bean as the request body. The overload below hits the same path with
        // a plain GET and reads a different callback type.
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(cb);
    }



    /**
     * 查询工作任务
     * @param callback 回调
     */
    public static void queryLastWorkAssignment(SysUserWorkListCallback callback) {

        // Same path as the overload above, but sent as a GET without a body.
        String url = PFConfig.ServiceHost + "/pdas/rest/user/queryLastWorkAssignment";

        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    public static void queryTime(DateCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/user/time";

        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 查询所有工作任务
     * @param loginName
     * @param startTime
     * @param endTime
     * @param callback
     */
    public static void queryWorkAssignmentTotal(String loginName, String startTime, String endTime, SysUserWorkListCallback callback) {
        // loginName goes in the path, while the time range goes as query parameters in whatever
        // format the caller passes. Nothing here checks that startTime precedes endTime.
        String url = PFConfig.ServiceHost + "/pdas/rest/user/queryWorkAssignmentTotal/" + loginName;

        Logger.d("url=== " + url);
        Logger.d("params=== startTime：" + startTime + " endTime:" + endTime);

        HttpUtils.get()
                .url(url)
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .build()
                .execute(callback);

    }

    /**
     * 查询工作行李数
     * @param callback
     */
    public static void queryWorkBagCount(SysUserWorkListCallback callback) {

        String url = PFConfig.ServiceHost + "/pdas/rest/user/queryWorkBagCount";

        Logger.d("url=== " + url);

        HttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    public static void updateInfo(String password, String name, String mobile, String email, UserCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/info/";

        User user = new User();
        // Only non-null arguments are set on the User. fastjson omits null fields by default, so a
        // field passed as null is left out of the JSON unless User gives it another default.
        if (password != null) user.setPassword(password);
        if (name != null) user.setName(name);
        if (mobile != null) user.setMobile(mobile);
        if (email != null) user.setEmail(email);

        String json = JSON.toJSONString(user);

        Logger.d("url=== " + url);

        // POST to the same info path that findInfo reads with GET.
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(callback);
    }

    public static void updatePassword(String loginName, String password, String newPassword, boolean encrypted, Callback<BaseResponse> callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/info2";

        // Built with Gson's JsonObject, so encrypted is written as a JSON boolean rather than the
        // text form used in login.
        JsonObject json = new JsonObject();
        json.addProperty("loginName", loginName);
        json.addProperty("encrypted", encrypted);
        // When encrypted is true, both passwords pass through DESCoder.encrypt before sending;
        // otherwise they go as given. The encrypted flag is sent alongside them in both cases.
        if (encrypted) {
            json.addProperty("password", DESCoder.encrypt(password));
            json.addProperty("newPassword", DESCoder.encrypt(newPassword));
        } else {
            json.addProperty("password", password);
            json.addProperty("newPassword", newPassword);
        }
        // Logs only the login name and the flag, leaving both passwords out.
        Log.v(TAG, "param = loginName:" + loginName + " encrypted:" + encrypted);

        // Calls OkHttpUtils directly and sets the JSON media type with UTF-8 explicitly.
        OkHttpUtils.postString().url(url).content(json.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);
    }

    /**
     *  分派工作计划
     * @param workSchedule
     * @param callback
     */
    public static void workAssignment(SysUserWork workSchedule, SysUserWorkCallback callback) {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/workAssignment";

        String json = JSON.toJSONString(workSchedule);

        Logger.d("url=== " + url);
        Logger.d("json=== " + json);

        // Posts one SysUserWork and expects a single SysUserWorkCallback result, whereas
        // autoWorkAssignment receives a list.
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(callback);
    }

}
