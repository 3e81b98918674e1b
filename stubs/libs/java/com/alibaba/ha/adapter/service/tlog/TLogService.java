// Stand-in for the AliHa crash and log service (Alibaba; a server, not served by any registry): its log, written to android.util.Log.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public class TLogService {

    public void logd(String module, String tag, String msg) {
        Log.d(tag, module + ": " + msg);
    }

    public void logi(String module, String tag, String msg) {
        Log.i(tag, module + ": " + msg);
    }

    public void logw(String module, String tag, String msg) {
        Log.w(tag, module + ": " + msg);
    }

    public void loge(String module, String tag, String msg) {
        Log.e(tag, module + ": " + msg);
    }

    public void logw(String module, String tag, Throwable tr) {
        Log.w(tag, module, tr);
    }

    public void loge(String module, String tag, Throwable tr) {
        Log.e(tag, module, tr);
    }
}
