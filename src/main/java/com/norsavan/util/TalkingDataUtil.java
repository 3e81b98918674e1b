/*
 * Reports an analytics event through TCAgent, attaching the logged-in account name and the bean's
 * company, department, app, event and time fields as parameters.
 */
package com.norsavan.util;

import android.content.Context;

import com.norsavan.App;
import com.norsavan.net.bean.TalkingDataBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataUtil {
     public static void getTalkingData(Context context,String eventId,String eventLabel,TalkingDataBean talkingDataBean){
         Map<String, Object> params = new HashMap<>();
         params.put("账户名", App.getInstance().getPreUtils().username.getValue());//登录账户
         params.put("分子公司", talkingDataBean.getComName());//分子公司
         params.put("部门", talkingDataBean.getDepName());//账户部门
         params.put("应用名称", talkingDataBean.getAppName());//应用名称
         params.put("事件名称", talkingDataBean.getEventName());//事件名称
         params.put("事件ID", talkingDataBean.getEventId());//事件ID
         params.put("触发时间", talkingDataBean.getTouchTime());//触发时间
         // The eventId and eventLabel arguments name the reported event; the bean's own event ID
         // travels only as a parameter under its Chinese key.
         TCAgent.onEvent(context, eventId, eventLabel, params);
    }
}
