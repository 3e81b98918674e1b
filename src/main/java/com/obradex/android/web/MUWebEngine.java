/*
 * Process-wide holder of extra user-agent tokens that MUWebCore appends to each WebView's user
 * agent; creating it also switches cookies on.
 */
package com.obradex.android.web;

import android.webkit.CookieManager;

import com.obradex.android.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Web容器引擎
 */
public class MUWebEngine {

    /**
     * 扩展用户ua
     */
    private List<String> mExtraUserAgent = new ArrayList<>();

    public static class SingletonHolder {
        public static MUWebEngine sInstance = new MUWebEngine();
    }

    public static MUWebEngine getInstance() {
        return SingletonHolder.sInstance;
    }

    public MUWebEngine() {
        mExtraUserAgent.add("MUApp/1.0.1");
        mExtraUserAgent.add("Appcan/3.1");
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * 获取扩展用户ua
     *
     * @return 返回扩展用户ua, 多个ua以空格作间隔
     */
    public synchronized String getExtraUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String userAgent : mExtraUserAgent) {
            // Each token is preceded by a space, so the result can be appended directly, e.g.
            // tokens A and B give " A B"; an empty list gives "".
            stringBuilder.append(" ");
            stringBuilder.append(userAgent);
        }
        return stringBuilder.toString();
    }

    /**
     * 设置扩展用户ua
     *
     * @param userAgent 要设置的用户ua
     */
    public synchronized void setExtraUserAgent(String userAgent) {
        // The argument passes through StringUtil.trimAll and is added only if no equal entry
        // exists; it affects only views bound afterwards.
        userAgent = StringUtil.trimAll(userAgent);
        for (String extra : mExtraUserAgent) {
            if (StringUtil.isEqual(extra, userAgent)) {
                return;
            }
        }
        mExtraUserAgent.add(userAgent);
    }

}
