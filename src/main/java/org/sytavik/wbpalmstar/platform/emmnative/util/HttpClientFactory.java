package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.client.config.RequestConfig;

/**
 * HTTP client for package downloads: 30 s connect and read timeouts, the download dialog's user
 * agent.
 */
final class HttpClientFactory {

    static HttpClient createHttpClient(Context context) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(30000)
                .setSocketTimeout(30000)
                .build();
        return HttpClientBuilder.create()
                .setDefaultRequestConfig(config)
                .setUserAgent(DownloadDialog.USER_AGENT)
                .build();
    }
}
