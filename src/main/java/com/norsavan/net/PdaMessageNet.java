/*
 * Builds and sends the message and flight-follow requests to the pdaMessage REST service. Each
 * method composes a URL from PFConfig.ServiceHost and hands the built request straight to the
 * caller's callback, so nothing is returned and all parsing happens in the callback types. The
 * methods share no state and need no call order between them. The follow and unfollow bodies are
 * fastjson output of a BasUserFocus, while reads use GET with path segments or query parameters.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.net.bean.BasUserFocus;
import com.norsavan.net.callback.BasUserFocusCallback;
import com.norsavan.net.callback.BasUserFocusListCallback;
import com.norsavan.net.callback.BaseBeanCallback;
import com.norsavan.net.callback.PdaMessageCallback;
import com.norsavan.net.callback.PdaMessageListCallback;
import com.norsavan.util.HttpUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class PdaMessageNet {

    private static final String TAG = "PdaMessageNet";

    /**
     * 阅读当前用户所有未读消息
     * @param cb
     */
    public static void clearMyMessage(StringCallback cb){
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/clearMyMessage";
        Log.d(TAG, "url=== " + url);
        // The body is an empty string because no payload identifies the messages. Going through
        // postString still makes this a POST rather than a GET.
        HttpUtils.postString()
                .url(url)
                .content("")
                .build()
                .execute(cb);

    }

    /**
     * 关注航班
     * @param flight
     * @param cb
     */
    public static void focusFlight(BasUserFocus flight, BasUserFocusCallback cb){
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/focusFlight";
        // Date fields in the bean are written as year-month-day, a literal T, then 24-hour time,
        // with no zone or milliseconds. unFocusFlight uses the same pattern, so both requests
        // carry identical date text for the same flight.
        String json = JSON.toJSONStringWithDateFormat(flight, "yyyy-MM-dd'T'HH:mm:ss");
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json=== " + json);
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(cb);
    }

    /**
     * 取消关注航班
     * @param flight
     * @param cb
     */
    public static void unFocusFlight(BasUserFocus flight, BasUserFocusCallback cb){
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/unFocusFlight";
        String json = JSON.toJSONStringWithDateFormat(flight, "yyyy-MM-dd'T'HH:mm:ss");
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json=== " + json);
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(cb);
    }

    /**
     * 根据类型查询消息
     * @param type  消息查询类型
     * @param airport 机场三字码, 为空时不传
     * @param isAll 是否查询所有消息, 为空时不传
     * @param cb json
     */
    public static void query(Integer type,String airport, Integer isAll, PdaMessageListCallback cb){
        // type is appended directly as a path segment, so query(2, ...) targets
        // .../pdaMessage/query/2.
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/query/" + type;
        Map<String, String> param = new HashMap<>();
        // airport is added only when StringUtils.isNotBlank accepts it; otherwise the parameter is
        // absent from the request rather than sent empty.
        if(StringUtils.isNotBlank(airport)){
            param.put("airport", airport);
        }
        if(isAll != null){
            // isAll travels as decimal text, so 1 becomes "1"; a null isAll leaves the parameter
            // out entirely.
            param.put("isAll", String.valueOf(isAll));
        }
        Log.d(TAG, "url=== " + url);
        HttpUtils.get()
                .url(url)
                .params(param)
                .build()
                .execute(cb);
    }

    /**
     * 根据id 查询消息
     * @param id
     * @param cb
     */
    public static void queryById(String id, PdaMessageCallback cb){
        // id is used as the last path segment, so id abc requests .../pdaMessage/queryById/abc.
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/queryById/" + id;
        Log.d(TAG, "url=== " + url);
        HttpUtils.get()
                .url(url)
                .build()
                .execute(cb);
    }

    /**
     * 查询我关注的航班
     * @param cb
     */
    public static void queryMyFocus(BasUserFocusListCallback cb){
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/queryMyFocus";
        Log.d(TAG, "url=== " + url);
        HttpUtils.get()
                .url(url)
                .build()
                .execute(cb);

    }

    /**
     * 查询当前用户未读信息json对象数组
     * @param cb 回调
     */
    public static void queryUnread(PdaMessageListCallback cb) {
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/queryUnread";

        HttpUtils.get()
                .url(url)
                .build()
                .execute(cb);
    }

    /**
     * 阅读一条消息
     * @param messageId 消息id
     */
    public static void readMessage(String messageId, BaseBeanCallback<String> cb) {
        String url = PFConfig.ServiceHost + "/pdas/rest/pdaMessage/readMessage";
        // The body is a one-field JSON object built by concatenation, so messageId abc gives
        // {"messageId":"abc"}.
        String json = "{\"messageId\":\"" + messageId + "\"}";
        Log.d(TAG, "url=== " + url);
        Log.d(TAG, "json=== " + json);
        HttpUtils.postString()
                .url(url)
                .content(json)
                .build()
                .execute(cb);
    }

}
