/*
 * Holds extra user-agent tokens for the whole process and starts with two built-in ones. The
 * shared instance lives in SingletonHolder and is reached through getInstance. Both accessors are
 * synchronized on the instance, so a read and an addition never interleave.
 */
package com.obradex.android.browser;

import com.obradex.android.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MU引擎
 */
public class MUBrowserEngine {

    public static class SingletonHolder {

        public static MUBrowserEngine sInstance = new MUBrowserEngine();

    }

    public static MUBrowserEngine getInstance() {
        return SingletonHolder.sInstance;
    }

    private List<String> mExtraUserAgent = new ArrayList<String>();

    public MUBrowserEngine() {
        // 初始化引擎
        mExtraUserAgent.add("MUApp/1.0.1");
        mExtraUserAgent.add("Appcan/3.1");
    }

    /**
     * Puts a space in front of each token, giving for example " MUApp/1.0.1 Appcan/3.1", ready to
     * append to an existing agent string.
     */
    public synchronized String getExtraUserAgent() {
        StringBuilder builder = new StringBuilder();
        for (String agent : mExtraUserAgent) {
            builder.append(" ").append(agent);
        }
        return builder.toString();
    }

    /**
     * Normalizes the token with StringUtil.trimAll before the duplicate check, so an equal token
     * is skipped. Each call adds at most one entry, and nothing is ever removed.
     */
    public synchronized void setExtraUserAgent(String userAgent) {
        String value = StringUtil.trimAll(userAgent);
        for (String agent : mExtraUserAgent) {
            if (StringUtil.isEqual(agent, value)) {
                return;
            }
        }
        mExtraUserAgent.add(value);
    }

}
