/*
 * Holds a private helper that passes an event name and label, together with a new empty map, to
 * TCAgent.onEvent.
 */
package com.norsavan.attr.activity;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 数据上传（行为分析）
 */

public class TalkingDataEvent {
    private void getTalkingData(Context context, String event, String lable, HashMap<String, Integer> params) {
        TCAgent.onEvent(context, event, lable, new HashMap<>());
    }
}
