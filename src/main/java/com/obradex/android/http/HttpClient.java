/*
 * Process-wide singleton that holds HTTP settings and lazily builds one shared OkHttpClient from
 * them. initialize copies a config once, and the first call wins. The first connect or
 * sharedInstance call then runs the build exactly once: it enables WebView cookies, creates the
 * disk cache if a cache directory was set, and builds the OkHttpClient with interceptors,
 * certificate pins and the cookie jar. Settings and OkHttp interceptors must therefore be supplied
 * before the first connect or sharedInstance, because later changes do not reach the built client.
 */
package com.obradex.android.http;

import android.os.Build;
import android.webkit.CookieManager;

import com.obradex.android.cache.DiskCache;
import com.obradex.android.cache.DiskCacheConfig;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@NBSInstrumented
public class HttpClient {

    /**
     * Overwrites the request's cache entry with an empty string instead of removing it. This is a
     * no-op before the build has run or when no cache directory was configured, because the disk
     * cache is null then.
     */
    public static void cleanCache(HttpRequest request) {
        if (getInstance().getDiskCache() == null) {
            return;
        }
        String key = Util.genericCacheKey(request);
        getInstance().getDiskCache().writeString(key, "");
    }


    /**
     * Builds the shared state if needed, then returns a new HttpConnection for every call.
     */
    public static HttpConnection connect(HttpRequest request) {
        build();
        return new HttpConnection(request);
    }

    public static HttpConnection connect(HttpRequest request, ProgressListener listener) {
        build();
        return new HttpConnection(request, listener);
    }

    public static void initialize(HttpConfig config) {
        getInstance().initializeInternal(config);
    }

    /**
     * Null is ignored. The list is created on first use as a copy-on-write list, and registering
     * the same interceptor twice adds it twice.
     */
    public static void registerInterceptor(HttpInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if (getInstance().mHttpInterceptors == null) {
            getInstance().mHttpInterceptors = new CopyOnWriteArrayList<>();
        }
        getInstance().mHttpInterceptors.add(interceptor);
    }

    /**
     * These are added to the OkHttp builder only during the one-time build, so interceptors
     * registered later are not applied.
     */
    public static void registerInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if (getInstance().mOkHttpInterceptors == null) {
            getInstance().mOkHttpInterceptors = new CopyOnWriteArrayList<>();
        }
        getInstance().mOkHttpInterceptors.add(interceptor);
    }

    public static OkHttpClient sharedInstance() {
        build();
        return getInstance().mOkHttpClient;
    }

    /**
     * Also the name of the subdirectory created under the configured cache directory.
     */
    private final String TAG = "HttpClient";
    /**
     * Set by the first initialize call, so any later call, even with a different config, changes
     * nothing.
     */
    private AtomicBoolean mInitialized;
    private AtomicBoolean mBuilt;
    private String mCacheDir;
    private long mCacheSize;
    private long mConnectTimeout;
    private long mReadTimeout;
    private long mWriteTimeout;
    private int mMaxRequest;
    private int mMaxRequestPerHost;
    private String mUserAgent;
    private DiskCache mDiskCache;
    private String mSecretKey;
    private boolean mSyncCookie;
    private OkHttpClient mOkHttpClient;
    private List<HttpInterceptor> mHttpInterceptors;
    private List<Interceptor> mOkHttpInterceptors;
    private List<KeyValuePair> mCertPins;

    /**
     * Defaults apply when initialize is never called or a config field is zero or empty. Timeouts
     * are 10 seconds, with 64 concurrent requests and 16 per host. The cache size is 4 * 1024^3 =
     * 4,294,967,296; the L suffix keeps the product in long, because in int arithmetic it
     * overflows to 0.
     */
    private HttpClient() {
        mInitialized = new AtomicBoolean(false);
        mBuilt = new AtomicBoolean(false);
        mConnectTimeout = 10;
        mReadTimeout = 10;
        mWriteTimeout = 10;
        mMaxRequest = 64;
        mMaxRequestPerHost = 16;
        mUserAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.186 Mobile Safari/537.36", Build.VERSION.RELEASE, Build.MODEL);
        mCacheSize = 4L * 1024 * 1024 * 1024;
        mSyncCookie = true;
    }

    protected DiskCache getDiskCache() {
        return mDiskCache;
    }

    protected long getConnectTimeout() {
        return mConnectTimeout;
    }

    protected long getReadTimeout() {
        return mReadTimeout;
    }

    protected long getWriteTimeout() {
        return mWriteTimeout;
    }

    protected String getUserAgent() {
        return mUserAgent;
    }

    protected boolean isSyncCookie() {
        return mSyncCookie;
    }

    /**
     * The nested holder class is initialized by the JVM on the first getInstance call, which
     * creates the single instance lazily and safely across threads.
     */
    private static class SingletonHolder {
        public static final HttpClient sInstance = new HttpClient();
    }

    protected static HttpClient getInstance() {
        return SingletonHolder.sInstance;
    }

    private static void build() {
        getInstance().buildInternal();
    }

    /**
     * Synchronized and guarded by mBuilt, so the body runs at most once. The flag is set at the
     * start, so concurrent or later callers return at once.
     */
    private synchronized void buildInternal() {
        if (mBuilt.get()) {
            return;
        }
        mBuilt.set(true);
        //init Cookies
        if (mSyncCookie) {
            // Lets CookieManager accept cookies, which CookieJarImp both reads and writes.
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
        }
        // Without a cache directory no disk cache is created, and getDiskCache stays null.
        if (StringUtil.isNotEmpty(mCacheDir)) {
            File diskCacheDir = new File(mCacheDir, TAG);
            DiskCacheConfig cacheConfig = new DiskCacheConfig();
            cacheConfig.setVersion(1);
            cacheConfig.setCacheDir(diskCacheDir.getAbsolutePath());
            cacheConfig.setMaxSize(mCacheSize);
            cacheConfig.setSecretKey(mSecretKey);
            mDiskCache = DiskCache.create(cacheConfig);
        }
        mOkHttpClient = createOkHttpClient();
    }

    private OkHttpClient createOkHttpClient() {
        // Lists the TLS connection specs from most to least strict, with CLEARTEXT last so plain
        // http is also allowed. Connection failures are retried, redirects between http and https
        // are followed, and timeouts are read as seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectionSpecs(Arrays.asList(ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT)).retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true).connectTimeout(mConnectTimeout, TimeUnit.SECONDS).readTimeout(mReadTimeout, TimeUnit.SECONDS).writeTimeout(mWriteTimeout, TimeUnit.SECONDS);
        if (mOkHttpInterceptors != null) {
            for (Interceptor e : mOkHttpInterceptors) {
                builder.addInterceptor(e);
            }
        }
        // Each pair supplies a hostname pattern and a pin for CertificatePinner.
        if (mCertPins != null && !mCertPins.isEmpty()) {
            CertificatePinner.Builder cpb = new CertificatePinner.Builder();
            for (KeyValuePair e : mCertPins) {
                cpb.add(e.getKey(), e.getValue());
            }
            builder.certificatePinner(cpb.build());
        }
        if (isSyncCookie()) {
            builder.cookieJar(new CookieJarImp());
        }
        // builder is always a non-null OkHttpClient.Builder here, so the client is always built
        // through NBSOkHttp3Instrumentation.builderInit.
        OkHttpClient client = builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
        // Request limits belong to the dispatcher, not the builder, so they are applied to the
        // built client.
        client.dispatcher().setMaxRequests(mMaxRequest);
        client.dispatcher().setMaxRequestsPerHost(mMaxRequestPerHost);
        return client;
    }

    private static void initialize() {
        initialize(null);
    }

    /**
     * The first call marks the instance initialized even with a null config, so a null first call
     * locks in the defaults. Non-positive numbers and empty strings keep the defaults. For
     * example, a connect timeout of 0 leaves 10 seconds.
     */
    private synchronized void initializeInternal(HttpConfig httpConfig) {
        if (mInitialized.get()) {
            return;
        }
        mInitialized.set(true);

        if (httpConfig == null) {
            return;
        }

        if (httpConfig.getConnectTimeout() > 0) {
            mConnectTimeout = httpConfig.getConnectTimeout();
        }
        if (httpConfig.getReadTimeout() > 0) {
            mReadTimeout = httpConfig.getReadTimeout();
        }
        if (httpConfig.getWriteTimeout() > 0) {
            mWriteTimeout = httpConfig.getWriteTimeout();
        }
        if (StringUtil.isNotEmpty(httpConfig.getUserAgent())) {
            mUserAgent = httpConfig.getUserAgent();
        }
        if (httpConfig.getMaxRequest() > 0) {
            mMaxRequest = httpConfig.getMaxRequest();
        }
        if (httpConfig.getMaxRequestPerHost() > 0) {
            mMaxRequestPerHost = httpConfig.getMaxRequestPerHost();
        }
        if (StringUtil.isNotEmpty(httpConfig.getCacheDir())) {
            mCacheDir = httpConfig.getCacheDir();
        }
        if (httpConfig.getCacheSize() > 0) {
            mCacheSize = httpConfig.getCacheSize();
        }
        if (StringUtil.isNotEmpty(httpConfig.getSecretKey())) {
            mSecretKey = httpConfig.getSecretKey();
        }
        // Always copied, unlike the other fields, so a config with syncCookie set to false turns
        // off both the cookie jar and the CookieManager setup.
        if (httpConfig.isSyncCookie()) {
            mSyncCookie = true;
        } else {
            mSyncCookie = false;
        }
        // Only a non-null pin list replaces the current one; an empty list results in no pinner
        // being built.
        if (httpConfig.getCertPins() != null) {
            mCertPins = httpConfig.getCertPins();
        }
    }

    /**
     * Returns null until the first HttpInterceptor is registered.
     */
    public List<HttpInterceptor> getHttpInterceptors() {
        return mHttpInterceptors;
    }
}
