/*
 * Mutable settings object handed to HttpClient.initialize. Numeric fields default to 0 and strings
 * to null. HttpClient applies only positive numbers and non-empty strings, so anything left unset
 * keeps HttpClient's defaults. syncCookie starts as true and is always applied. Timeouts are
 * seconds, because HttpClient passes them to OkHttp with TimeUnit.SECONDS.
 */
package com.obradex.android.http;

import java.util.ArrayList;
import java.util.List;

public class HttpConfig {
    /**
     * Null until the first addCertPins call; HttpClient ignores a null list.
     */
    private List<KeyValuePair> certPins;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private String userAgent;
    private int maxRequest;
    private int maxRequestPerHost;
    private String cacheDir;
    private long cacheSize;
    private long cacheTime;
    /**
     * Starts true, so cookie syncing stays on unless setSyncCookie(false) is called.
     */
    private boolean syncCookie = true;
    private String secretKey;

    /**
     * Appends one pattern and pin pair per call. Duplicates are kept, and one pattern can hold
     * several pins.
     */
    public void addCertPins(String pattern, String pin) {
        if (certPins == null) {
            certPins = new ArrayList<>();
        }
        certPins.add(new KeyValuePair(pattern, pin));
    }

    public List<KeyValuePair> getCertPins() {
        return certPins;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getMaxRequest() {
        return maxRequest;
    }

    public int getMaxRequestPerHost() {
        return maxRequestPerHost;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isSyncCookie() {
        return syncCookie;
    }

    public void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public void setCacheSize(long size) {
        cacheSize = size;
    }

    public void setCacheTime(long time) {
        cacheTime = time;
    }

    /**
     * A value of 0 or less keeps HttpClient's 10 second default.
     */
    public void setConnectTimeout(long seconds) {
        connectTimeout = seconds;
    }

    /**
     * Must be positive to replace the default of 64 concurrent requests.
     */
    public void setMaxRequest(int max) {
        maxRequest = max;
    }

    /**
     * Must be positive to replace the default of 16 requests per host.
     */
    public void setMaxRequestPerHost(int max) {
        maxRequestPerHost = max;
    }

    public void setReadTimeout(long seconds) {
        readTimeout = seconds;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSyncCookie(boolean syncCookie) {
        this.syncCookie = syncCookie;
    }

    public void setUserAgent(String agent) {
        userAgent = agent;
    }

    public void setWriteTimeout(long seconds) {
        writeTimeout = seconds;
    }
}
