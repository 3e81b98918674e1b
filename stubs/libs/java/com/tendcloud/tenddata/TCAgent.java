// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served by any registry):
// a plain stand-in that accepts the calls and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> params) {
    }
}
