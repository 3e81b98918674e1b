/*
 * Builds server requests with the OkHttpUtils builders, each given the token header at the moment
 * it is built, and creates the OkHttpClient used to send them. That client has 10-second timeouts,
 * an in-memory cookie store and an interceptor that adds the token when a request lacks it. Both
 * the builders and the interceptor call token(), which reads the token stored in App's PreUtils. A
 * token saved after login is therefore used by every request built after that. MemoryCookieJar
 * keeps the server's cookies only while the client that owns it exists.
 */
package com.norsavan.util;

import com.norsavan.App;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry to the server requests. Every request carries the header {@code token} (the login's
 * token from PreUtils); the client keeps the server's cookies; string bodies are JSON by default.
 */
public class HttpUtils {

    public static final String TOKEN_HEADER = "token";
    /**
     * Content type that postString gives its string body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static GetBuilder get() {
        // The token is read here, when the builder is made, so a request built before login
        // carries "".
        return OkHttpUtils.get().addHeader(TOKEN_HEADER, token());
    }

    public static PostFormBuilder post() {
        return OkHttpUtils.post().addHeader(TOKEN_HEADER, token());
    }

    /**
     * Builds the same request as post().
     */
    public static PostFormBuilder postForm() {
        return OkHttpUtils.post().addHeader(TOKEN_HEADER, token());
    }

    public static PostStringBuilder postString() {
        return OkHttpUtils.postString().mediaType(JSON).addHeader(TOKEN_HEADER, token());
    }

    /** The stored login token, "" before the first login. */
    static String token() {
        // The App instance or its preferences may not exist yet; returning "" keeps the header
        // value non-null.
        App app = App.getInstance();
        if (app == null || app.getPreUtils() == null) {
            return "";
        }
        String t = app.getPreUtils().token.getValue();
        return t == null ? "" : t;
    }

    /**
     * The client every request goes through (installed by App): keeps cookies, and adds the token
     * header to requests made without it (the login request).
     */
    public static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new MemoryCookieJar())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Adds the token only when the request has no token header, so a value
                        // already set by the builders stays as it is.
                        if (request.header(TOKEN_HEADER) == null) {
                            request = request.newBuilder().header(TOKEN_HEADER, token()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /** Cookies kept in memory per host, replaced by name, dropped when expired. */
    static class MemoryCookieJar implements CookieJar {
        /**
         * Keyed by the exact host name, so cookies saved from one host are never sent to a
         * different host, even a sibling subdomain.
         */
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> list = store.get(url.host());
            // The first response from a host creates that host's list.
            if (list == null) {
                list = new ArrayList<>();
                store.put(url.host(), list);
            }
            for (Cookie c : cookies) {
                Iterator<Cookie> it = list.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // A new cookie replaces any stored cookie with the same name and path. For
                    // example, a new cookie named A with path "/" replaces the old A with path "/"
                    // but leaves an A with path "/api".
                    if (old.name().equals(c.name()) && old.path().equals(c.path())) {
                        it.remove();
                    }
                }
                list.add(c);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> out = new ArrayList<>();
            List<Cookie> list = store.get(url.host());
            if (list != null) {
                long now = System.currentTimeMillis();
                Iterator<Cookie> it = list.iterator();
                while (it.hasNext()) {
                    Cookie c = it.next();
                    // Expired cookies are deleted from the store while it is read. Live cookies
                    // are returned only if Cookie.matches accepts the URL's domain, path and
                    // scheme.
                    if (c.expiresAt() < now) {
                        it.remove();
                    } else if (c.matches(url)) {
                        out.add(c);
                    }
                }
            }
            return out;
        }
    }
}
