package com.melmeno.hybrid;

import android.app.Application;
import android.taobao.windvane.config.GlobalConfig;

import com.melmeno.hybrid.api.EmasHybridApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the hybrid container: holds its config, registers the built-in JS plugins on
 * {@link #init}, and remembers which URLs were redirected by Dynamic.
 */
public class EmasHybrid {

    public final String TAG = "EmasHybrid";

    private static final EmasHybrid INSTANCE = new EmasHybrid();

    private EmasHybridConfig mConfig;

    private final Map<String, DynamicUrlInfo> mDynamicUrlInfos = new ConcurrentHashMap<>();

    private EmasHybrid() {
    }

    public static EmasHybrid getInstance() {
        return INSTANCE;
    }

    /** Sets the config and registers the Call, Navigator and Storage plugins. */
    public void init(Application application, EmasHybridConfig config) {
        GlobalConfig.context = application;
        mConfig = config;
        EmasHybridApi.setup();
    }

    public EmasHybridConfig getConfig() {
        return mConfig;
    }

    public boolean isZcacheEnable() {
        return mConfig != null && mConfig.isZcacheEnable();
    }

    public boolean checkDynamicAvailable() {
        if (mConfig == null || !mConfig.isDynamicEnable()) {
            return false;
        }
        try {
            Class.forName("com.alibaba.dynamic.DynamicSdk");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void setDynamicUrlInfoByUrl(String url, DynamicUrlInfo info) {
        if (url != null && info != null) {
            mDynamicUrlInfos.put(url, info);
        }
    }

    public DynamicUrlInfo getDynamicUrlInfoByUrl(String url) {
        return url == null ? null : mDynamicUrlInfos.get(url);
    }

    /** A URL and what Dynamic redirected it to. */
    public static class DynamicUrlInfo {

        public final String origUrl;

        public final String finalUrl;

        public DynamicUrlInfo(String origUrl, String finalUrl) {
            this.origUrl = origUrl;
            this.finalUrl = finalUrl;
        }
    }
}
