/*
 * Turns an HttpRequest into an OkHttp call and runs it either blocking or with callbacks, wrapping
 * each reply as an HttpResponse. The one-argument constructor first passes the request through
 * HttpClient's interceptors. The build methods then pick a body encoder by content type, add fixed
 * client headers and choose an OkHttpClient based on the request's timeouts. The async path reads
 * and fills the disk cache according to the request's cache strategy, while the sync path skips
 * the cache. The last Call started is kept so cancel() can stop it.
 */
package com.obradex.android.http;

import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP连接
 */

@NBSInstrumented
public class HttpConnection {

    private final String TAG = "HttpConnection";
    private final String USER_AGENT = "User-Agent";

    /**
     * The Call most recently created by either send method; cancel() acts on it, and each new send
     * replaces it.
     */
    private Call mCall;
    private HttpRequest mHttpRequest;
    private ProgressListener mProgressListener;

    /**
     * Passes the request through every interceptor HttpClient returns, in list order, with each
     * one receiving the previous one's result; with a null list the request is kept as given.
     */
    protected HttpConnection(HttpRequest httpRequest) {
        mHttpRequest = httpRequest;
        List<HttpInterceptor> httpInterceptors = HttpClient.getInstance().getHttpInterceptors();
        if (httpInterceptors == null) {
            return;
        }
        for (HttpInterceptor httpInterceptor : httpInterceptors) {
            mHttpRequest = httpInterceptor.onRequest(mHttpRequest);
        }
    }

    /**
     * Keeps the listener so POST-style bodies get wrapped in ProgressRequestBody; unlike the
     * one-argument constructor, this one does not run the interceptors.
     */
    protected HttpConnection(HttpRequest httpRequest, ProgressListener progressListener) {
        mHttpRequest = httpRequest;
        mProgressListener = progressListener;
    }

    /**
     * Sets the client-wide User-Agent when one is configured, plus the platform, device and a Unix
     * timestamp in whole seconds. Removing before adding leaves one value per header even if the
     * caller set its own. For example, 12345678 ms gives "12345".
     */
    private void buildCommonHeader(Request.Builder builder) {
        // top-level user agent
        if (StringUtil.isNotEmpty(HttpClient.getInstance().getUserAgent())) {
            builder.removeHeader(USER_AGENT).addHeader(USER_AGENT, HttpClient.getInstance().getUserAgent());
        }
        // 移动接口平台
        builder.removeHeader("x-app-platform").addHeader("x-app-platform", "Android/" + Build.VERSION.RELEASE);
        // 移动终端设备
        builder.removeHeader("x-app-device").addHeader("x-app-device", Build.BRAND + "/" + Build.MODEL);
        // 时间戳
        builder.removeHeader("x-request-timestamp").addHeader("x-request-timestamp", StringUtil.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Null keys and values pass through nvl, entries whose key is then empty are dropped, and a
     * null or empty map yields an empty form body.
     */
    private FormBody buildFormBody(HttpRequest httpRequest) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> form = httpRequest.getBody().form();
        if (form == null || form.isEmpty()) {
            return builder.build();
        }
        for (Map.Entry<String, String> p : form.entrySet()) {
            String key = StringUtil.nvl(p.getKey());
            String value = StringUtil.nvl(p.getValue());
            if (StringUtil.isEmpty(key)) {
                continue;
            }
            builder.add(key, value);
        }
        return builder.build();
    }

    private okhttp3.RequestBody buildJsonBody(HttpRequest httpRequest) {
        // The raw body wins; only when it is empty is the form map serialized to JSON instead.
        String json = StringUtil.nvl(httpRequest.getBody().raw());
        if (StringUtil.isEmpty(json)) {
            json = StringUtil.nvl(JsonUtil.parseJson(httpRequest.getBody().form()));
        }
        // The request's charset is appended after "; charset=" so the server knows how the JSON
        // text is encoded.
        MediaType mediaType = MediaType.parse(ContentType.APPLICATION_JSON.tag() + "; charset=" + httpRequest.getCharset());
        return okhttp3.RequestBody.create(mediaType, json);
    }

    /**
     * Adds plain form fields first, then one file part per multipart entry; entries with an empty
     * key are skipped in both loops.
     */
    private MultipartBody buildMultipartBody(HttpRequest httpRequest) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        Map<String, String> form = httpRequest.getBody().form();
        if (form != null && !form.isEmpty()) {
            for (Map.Entry<String, String> f : form.entrySet()) {
                String key = f.getKey();
                String value = f.getValue();
                if (StringUtil.isEmpty(key)) {
                    continue;
                }
                builder.addFormDataPart(key, value);
            }
        }

        Map<String, File> multipart = httpRequest.getBody().multipart();
        if (multipart != null && !multipart.isEmpty()) {
            for (Map.Entry<String, File> m : multipart.entrySet()) {
                String key = m.getKey();
                File value = m.getValue();
                if (StringUtil.isEmpty(key)) {
                    continue;
                }
                String fileName = value.getName();
                // If getFileExtensionFromUrl returns nothing for a file name, the text after the
                // last dot is used instead. For example, "My Report.PDF" would fall back to "pdf".
                String fileExt = StringUtil.toLowerCase(MimeTypeMap.getFileExtensionFromUrl(fileName));
                if (StringUtil.isEmpty(fileExt) && fileName.lastIndexOf('.') >= 0) {
                    fileExt = StringUtil.toLowerCase(fileName.substring(fileName.lastIndexOf('.') + 1));
                }
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                // An unknown extension leaves the file part with no media type rather than
                // failing.
                MediaType mediaType = StringUtil.isEmpty(mimeType) ? null : MediaType.parse(mimeType);
                builder.addFormDataPart(key, fileName, okhttp3.RequestBody.create(mediaType, value));
            }
        }
        return builder.build();
    }

    /**
     * Reuses the shared client when all three timeouts equal HttpClient's defaults. Otherwise it
     * derives a client from the shared one through newBuilder, so the connection pool and
     * dispatcher are shared and only the timeouts, in seconds, differ.
     */
    private OkHttpClient buildOkHttpClient(HttpRequest httpRequest) {
        if (HttpClient.getInstance().getConnectTimeout() == httpRequest.getConnectTimeout()
                && HttpClient.getInstance().getReadTimeout() == httpRequest.getReadTimeout()
                && HttpClient.getInstance().getWriteTimeout() == httpRequest.getWriteTimeout()) {
            return HttpClient.sharedInstance();
        }
        OkHttpClient.Builder builder = HttpClient.sharedInstance().newBuilder()
                .connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.SECONDS) // 连接超时时长
                .readTimeout(httpRequest.getReadTimeout(), TimeUnit.SECONDS) // 读取超时时长
                .writeTimeout(httpRequest.getWriteTimeout(), TimeUnit.SECONDS); // 写入超时时长
        if (!(builder instanceof OkHttpClient.Builder)){
            return builder.build();
        }
        // The adjusted builder goes to the instrumentation's builderInit, and its result is the
        // client returned.
        return NBSOkHttp3Instrumentation.builderInit(builder);
    }

    /**
     * Query parameters are merged into the URL by Util.createUrl; HEAD requests also take this
     * path.
     */
    private Request buildOkHttpGetRequest(HttpRequest httpRequest) {
        String url = Util.createUrl(httpRequest.getUrl(), httpRequest.getQuery());
        Request.Builder builder = new Request.Builder().url(url).get();

        if (httpRequest.getHeader() != null && !httpRequest.getHeader().isEmpty()) {
            // Headers.of replaces every header on the builder, so this must run before
            // buildCommonHeader, which then overrides any same-named caller headers.
            builder.headers(Headers.of(httpRequest.getHeader().header()));
        }
        buildCommonHeader(builder);
        return builder.build();
    }

    /**
     * Shared by POST, PUT and DELETE; when a progress listener is set, the body is wrapped so
     * upload progress reaches it.
     */
    private Request buildOkHttpPostRequest(HttpRequest httpRequest) {
        String url = Util.createUrl(httpRequest.getUrl(), httpRequest.getQuery());
        Request.Builder builder;
        if (mProgressListener == null) {
            builder = new Request.Builder().url(url)
                .post(buildRequestBody(httpRequest));
        } else {
            builder = new Request.Builder().url(url)
                    .post(new ProgressRequestBody(buildRequestBody(httpRequest), mProgressListener));
        }
        if (httpRequest.getHeader() != null && !httpRequest.getHeader().isEmpty()) {
            builder.headers(Headers.of(httpRequest.getHeader().header()));
        }
        buildCommonHeader(builder);

        return builder.build();
    }

    /**
     * Methods not listed here (OPTIONS, PATCH, TRACE, CONNECT) leave the result null.
     */
    private Request buildOkHttpRequest(HttpRequest httpRequest) {
        Request request = null;
        // PUT and DELETE carry a body like POST, under their own method name.
        switch (httpRequest.getMethod()) {
            case GET:
            case HEAD:
                request = buildOkHttpGetRequest(httpRequest);
                break;
            case POST:
                request = buildOkHttpPostRequest(httpRequest);
                break;
            case PUT:
            case DELETE:
                request = buildOkHttpPostRequest(httpRequest);
                // Rebuilds the POST request under the real method name, keeping the same URL,
                // headers and body.
                request = request.newBuilder().method(httpRequest.getMethod().name(), request.body()).build();
                break;
        }
        return request;
    }

    /**
     * Any content type other than form, multipart or JSON is sent as raw text tagged with its own
     * content type and the request charset.
     */
    private okhttp3.RequestBody buildRequestBody(HttpRequest httpRequest) {
        switch (httpRequest.getContentType()) {
            case APPLICATION_FORM_URLENCODED:
                return buildFormBody(httpRequest);
            case MULTIPART_FORM_DATA:
                return buildMultipartBody(httpRequest);
            case APPLICATION_JSON:
                return buildJsonBody(httpRequest);
            default:
                return buildTextBody(httpRequest);
        }
    }

    private okhttp3.RequestBody buildTextBody(HttpRequest httpRequest) {
        String text = StringUtil.nvl(httpRequest.getBody().raw());
        MediaType mediaType = MediaType.parse(httpRequest.getContentType().tag() + "; charset=" + httpRequest.getCharset());
        return okhttp3.RequestBody.create(mediaType, text);
    }

    /**
     * Returns a cached response only for ALWAYS and HYBRID. A missing disk cache, an empty entry,
     * unparsable JSON or any exception all yield null, so callers treat each of these as a cache
     * miss.
     */
    private HttpResponse readFromCache(String cacheKey, HttpRequest httpRequest) {
        try {
            // 仅ALWAYS和HYBRID策略读取缓存
            switch (httpRequest.getCacheStrategy()) {
                case ALWAYS:
                case HYBRID:
                    if (HttpClient.getInstance().getDiskCache() == null) {
                        return null;
                    }
                    String cacheJson = HttpClient.getInstance().getDiskCache().readString(cacheKey);
                    if (StringUtil.isEmpty(cacheJson)) {
                        return null;
                    }
                    CachedResponse cachedResponse = JsonUtil.parseBean(cacheJson, CachedResponse.class);
                    if (cachedResponse == null) {
                        return null;
                    }
                    return new CachedHttpResponse(cachedResponse);
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.w(TAG, "readFromCache", e);
            return null;
        }
    }

    private void saveToCache(String cacheKey, HttpRequest httpRequest, HttpResponse httpResponse) {
        // Only a successful response is stored, so an error status is not served from the cache.
        // The header map is copied into a HashMap before serializing. Failures are only logged and
        // never fail the request.
        try {
            // 仅ALWAYS和HYBRID策略写入缓存
            switch (httpRequest.getCacheStrategy()) {
                case ALWAYS:
                case HYBRID:
                    if (HttpClient.getInstance().getDiskCache() == null || !httpResponse.isSuccessful()) {
                        return;
                    }
                    CachedResponse cachedResponse = new CachedResponse();
                    cachedResponse.setBody(httpResponse.getBody());
                    cachedResponse.setStatus(httpResponse.getStatus());
                    cachedResponse.setCharset(httpResponse.getCharset());
                    cachedResponse.setContentType(httpResponse.getContentType());
                    cachedResponse.setContentLength(httpResponse.getContentLength());
                    cachedResponse.setSuccessful(httpResponse.isSuccessful());

                    Map<String, String> cacheHeader = new HashMap<>();
                    cacheHeader.putAll(httpResponse.getHeader());
                    cachedResponse.setHeader(cacheHeader);

                    String cacheJson = JsonUtil.parseJson(cachedResponse);
                    HttpClient.getInstance().getDiskCache().writeString(cacheKey, cacheJson, httpRequest.getCacheTime());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "saveToCache", e);
        }
    }

    /**
     * 取消当前连接。
     */
    public void cancel() {
        // Does nothing if no call has started yet or the call is already canceled; exceptions are
        // only logged.
        try {
            if (mCall == null) {
                return;
            }
            if (mCall.isCanceled()) {
                return;
            }
            mCall.cancel();
        } catch (Exception e) {
            Log.d(TAG, "cancel", e);
        }
    }

    /**
     * 执行HTTP请求，直接返回HTTP响应。
     */
    public HttpResponse execute() throws HttpException {
        return sendRequestSync(mHttpRequest);
    }

    /**
     * 执行HTTP请求，并在回调函数中返回HTTP响应。
     */
    public void execute(final HttpCallback callback) {
        sendRequestAsync(mHttpRequest, callback);
    }

    /**
     * 发送HTTP请求（异步）。
     */
    public void sendRequestAsync(final HttpRequest httpRequest, final HttpCallback callback) {
        try {
            // The key is computed once and reused in onResponse, so the reply is saved under the
            // same key it was looked up with.
            final String cacheKey = Util.genericCacheKey(httpRequest);
            HttpResponse httpResponse = readFromCache(cacheKey, httpRequest);
            // With ALWAYS, a cache hit goes to onRestore and no request is sent. With HYBRID, a
            // hit goes to onRestore first and the network request still runs, later calling
            // onResponse. Other strategies never use a cached response here.
            switch (httpRequest.getCacheStrategy()) {
                case ALWAYS:
                    if (httpResponse != null) {
                        callback.onRestore(httpResponse);
                        return;
                    }
                    break;
                case HYBRID:
                    if (httpResponse != null) {
                        callback.onRestore(httpResponse);
                    }
                    break;
                default:
                    break;
            }

            // 创建OkHttpClient并设置超时时间
            Request okHttpRequest = buildOkHttpRequest(httpRequest);
            mCall = buildOkHttpClient(httpRequest).newCall(okHttpRequest);
            // enqueue returns at once, and OkHttp delivers onFailure and onResponse on its own
            // worker thread rather than the caller's thread.
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(new HttpException(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        HttpResponse httpResponse = new WrappedHttpResponse(response);
                        // The response is cached before the callback sees it; an exception while
                        // wrapping, caching or inside callback.onResponse is reported through
                        // onError instead.
                        saveToCache(cacheKey, httpRequest, httpResponse);
                        callback.onResponse(httpResponse);
                    } catch (Exception e) {
                        callback.onError(new HttpException(e));
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request, reading the cache or enqueuing, including any
            // thrown by onRestore, are reported through onError rather than thrown.
            callback.onError(new HttpException(e));
        }
    }

    /**
     * 发送HTTP请求（同步）。
     */
    public HttpResponse sendRequestSync(final HttpRequest httpRequest) throws HttpException {
        // Unlike the async path, no cache is read or written here; every exception, including an
        // IOException from execute, is wrapped in HttpException.
        try {
            Request okHttpRequest = buildOkHttpRequest(httpRequest);
            mCall = buildOkHttpClient(httpRequest).newCall(okHttpRequest);

            Response response = mCall.execute();
            return new WrappedHttpResponse(response);
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }
}
