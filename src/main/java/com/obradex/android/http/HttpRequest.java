/*
 * Holds the settings of one HTTP request: URL, method, content type, headers, query, body, three
 * timeouts, charset and cache settings. Callers chain Builder setters and end with build() or with
 * a method shortcut such as post(). Either way, each builder field is copied onto a new request
 * and defaults are then filled in for the values left unset. The protected setters let classes in
 * this package change a built request in place, as the uploader does with method and content type.
 * newBuilder() starts a builder from a request's values, and the header, query and body objects
 * are shared with it rather than copied.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.util.Map;

/**
 * HTTP请求对象
 */
public class HttpRequest {

    /**
     * build() replaces a cache time of zero or below with 3600, so a built request holds a
     * positive value here unless a setter changes it later.
     */
    private long        mCacheTime;
    private ContentType mContentType;
    private HttpHeader  mHeader;
    private HttpMethod  mMethod;
    private HttpQuery   mQuery;
    private RequestBody mBody;
    private String      mUrl;

    /**
     * Timeouts left at zero or below by the builder are replaced in build() with the matching
     * value from the HttpClient singleton.
     */
    private long          mConnectTimeout;
    private long          mReadTimeout;
    private long          mWriteTimeout;
    /**
     * After build() this is non-empty: a charset that StringUtil.isEmpty reports as empty becomes
     * UTF-8.
     */
    private String        mCharset;
    private CacheStrategy mCacheStrategy;
    private String        mUserAgent;

    /**
     * 内部构造函数
     */
    private HttpRequest() {
    }

    /**
     * The new builder owns fresh body, header and query objects. Every other field starts at null
     * or zero, which build() treats as unset and turns into a default.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The setters are protected, so same-package code can change a built request directly. No
     * default is re-applied afterwards, so a null or zero set here stays as it is.
     */
    protected void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    protected void setCacheStrategy(CacheStrategy cacheStrategy) {
        mCacheStrategy = cacheStrategy;
    }

    protected void setContentType(ContentType contentType) {
        mContentType = contentType;
    }

    protected void setHeader(HttpHeader header) {
        mHeader = header;
    }

    protected void setMethod(HttpMethod method) {
        mMethod = method;
    }

    protected void setQuery(HttpQuery query) {
        mQuery = query;
    }

    protected void setBody(RequestBody body) {
        mBody = body;
    }

    protected void setUrl(String url) {
        mUrl = url;
    }

    protected void setWriteTimeout(long writeTimeout) {
        mWriteTimeout = writeTimeout;
    }

    protected void setCharset(String charset) {
        mCharset = charset;
    }

    protected void setReadTimeout(long readTimeout) {
        mReadTimeout = readTimeout;
    }

    protected void setConnectTimeout(long connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    /**
     * The getters return the held objects themselves, so entries added through getBody(),
     * getHeader() or getQuery() change this request.
     */
    public RequestBody getBody() {
        return mBody;
    }

    public CacheStrategy getCacheStrategy() {
        return mCacheStrategy;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public String getCharset() {
        return mCharset;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public HttpHeader getHeader() {
        return mHeader;
    }

    public HttpMethod getMethod() {
        return mMethod;
    }

    public HttpQuery getQuery() {
        return mQuery;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }

    public String getUrl() {
        return mUrl;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    /**
     * The new builder holds this request's own header, query and body objects, so body(), header()
     * or query() calls on it also show up in this request. Scalar fields such as the URL and the
     * timeouts are copied and change independently.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * HttpRequest构造器
     */
    public static class Builder {
        /**
         * Every field except body, header and query starts as null or zero, which is how build()
         * tells which values were never set.
         */
        private HttpMethod    mMethod;
        private ContentType   mContentType;
        private HttpHeader    mHeader;
        private HttpQuery mQuery;
        private RequestBody   mBody;
        private String        mUrl;
        private long          mConnectTimeout;
        private long          mReadTimeout;
        private long          mWriteTimeout;
        private String        mCharset;

        private CacheStrategy mCacheStrategy;
        private long          mCacheTime;

        /**
         * This is the charset build() applies when none was given or the given one is empty.
         */
        private final String CHARSET_UTF8 = "UTF-8";

        /**
         * These three containers must be non-null, because the body(), header() and query()
         * methods write into them without checking.
         */
        private Builder() {
            mBody = new RequestBody();
            mHeader = new HttpHeader();
            mQuery = new HttpQuery();
        }

        private Builder(HttpRequest request) {
            // This calls Object's constructor, not the no-argument Builder(), so no new containers
            // are made. All twelve values, including the existing body, header and query objects,
            // come from the request.
            super();

            this.mUrl = request.getUrl();
            this.mMethod = request.getMethod();
            this.mContentType = request.getContentType();
            this.mQuery = request.getQuery();
            this.mHeader = request.getHeader();
            this.mBody = request.getBody();
            this.mConnectTimeout = request.getConnectTimeout();
            this.mReadTimeout = request.getReadTimeout();
            this.mWriteTimeout = request.getWriteTimeout();
            this.mCacheStrategy = request.getCacheStrategy();
            this.mCacheTime = request.getCacheTime();
            this.mCharset = request.getCharset();
        }

        /**
         * 设置RequestBody设置原文数据
         *
         * @param rawData 原文数据
         * @return Builder
         */
        public Builder body(String rawData) {
            // This replaces any earlier raw text. Form fields and file parts already in the same
            // body are kept alongside it.
            this.mBody.setRaw(rawData);
            return this;
        }

        /**
         * 设置RequestBody设置文件数据
         *
         * @param key  文件的键
         * @param file 文件
         * @return Builder
         */
        public Builder body(String key, File file) {
            // RequestBody ignores an empty key, and a repeated key replaces the earlier file.
            this.mBody.put(key, file);
            return this;
        }

        /**
         * 设置RequestBody设置键值对数据
         *
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder body(String key, String value) {
            // RequestBody ignores an empty key, and a repeated key overwrites the earlier value.
            this.mBody.put(key, value);
            return this;
        }

        /**
         * 设置RequestBody设置键值对数据
         *
         * @param keyValueMap 键值对集合
         * @return Builder
         */
        public Builder body(Map<String, String> keyValueMap) {
            // Entries with empty keys are skipped and existing keys are overwritten. A null or
            // empty map changes nothing.
            this.mBody.merge(keyValueMap);
            return this;
        }

        /**
         * 生成Http请求对象
         *
         * @return HttpRequest
         */
        public HttpRequest build() {
            // Each call makes a new request that points at this builder's own body, header and
            // query objects. Later body(), header() or query() calls on the builder therefore also
            // reach requests already built from it.
            HttpRequest result = new HttpRequest();
            result.setUrl(mUrl);
            result.setHeader(mHeader);
            result.setMethod(mMethod);
            result.setBody(mBody);
            result.setQuery(mQuery);
            result.setCacheStrategy(mCacheStrategy);
            result.setCacheTime(mCacheTime);
            result.setContentType(mContentType);
            result.setConnectTimeout(mConnectTimeout);
            result.setWriteTimeout(mWriteTimeout);
            result.setReadTimeout(mReadTimeout);
            result.setCharset(mCharset);

            // Defaults run after copying, so only unset values change. For example, a builder
            // given readTimeout(5000) and no connect timeout gets the client's connect timeout but
            // keeps 5000 for reading.
            if (result.getMethod() == null) {
                result.setMethod(HttpMethod.GET);
            }

            if (result.getContentType() == null) {
                result.setContentType(ContentType.APPLICATION_FORM_URLENCODED);
            }

            // Zero and negative values both count as unset. HttpClient.getInstance() is consulted
            // only for the timeouts that need a default.
            if (result.getConnectTimeout() <= 0) {
                result.setConnectTimeout(HttpClient.getInstance().getConnectTimeout());
            }

            if (result.getReadTimeout() <= 0) {
                result.setReadTimeout(HttpClient.getInstance().getReadTimeout());
            }

            if (result.getWriteTimeout() <= 0) {
                result.setWriteTimeout(HttpClient.getInstance().getWriteTimeout());
            }

            if (result.getCacheStrategy() == null) {
                result.setCacheStrategy(CacheStrategy.NEVER);
            }

            // 3600 is used both when cacheTime was never called and when it was called with zero
            // or less.
            if (result.getCacheTime() <= 0) {
                result.setCacheTime(3600L);
            }

            // Whether a value counts as empty is decided by StringUtil.isEmpty.
            if (StringUtil.isEmpty(result.getCharset())) {
                result.setCharset(CHARSET_UTF8);
            }

            return result;
        }

        /**
         * 设置HTTP请求缓存策略
         *
         * @param cacheStrategy 缓存策略
         * @return Builder
         */
        public Builder cacheStrategy(CacheStrategy cacheStrategy) {
            this.mCacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * 设置HTTP请求缓存策略
         *
         * @param nameOrTag 名称或编码
         * @return Builder
         */
        public Builder cacheStrategy(String nameOrTag) {
            // CacheStrategy.valueOfNameOrTag does the lookup. If it yields null, build() falls
            // back to NEVER.
            this.mCacheStrategy = CacheStrategy.valueOfNameOrTag(nameOrTag);
            return this;
        }

        /**
         * 设置缓存时间
         *
         * @param cacheTime 缓存时间
         * @return Builder
         */
        public Builder cacheTime(long cacheTime) {
            this.mCacheTime = cacheTime;
            return this;
        }

        /**
         * 指定编码
         *
         * @param charset 编码
         * @return Builder
         */
        public Builder charset(String charset) {
            this.mCharset = charset;
            return this;
        }

        /**
         * 设置HTTP请求的连接超时时间
         *
         * @param connTimeout 连接超时时间
         * @return Builder
         */
        public Builder connectTimeout(long connTimeout) {
            this.mConnectTimeout = connTimeout;
            return this;
        }

        /**
         * 设置HTTP请求的ContentType
         *
         * @param contentType 内容类型
         * @return Builder
         */
        public Builder contentType(ContentType contentType) {
            this.mContentType = contentType;
            return this;
        }

        /**
         * 设置HTTP请求的ContentType
         *
         * @param nameOrTag 名称或编码
         * @return Builder
         */
        public Builder contentType(String nameOrTag) {
            // ContentType.valueOfNameOrTag does the lookup. If it yields null, build() falls back
            // to APPLICATION_FORM_URLENCODED.
            this.mContentType = ContentType.valueOfNameOrTag(nameOrTag);
            return this;
        }

        /**
         * 生成DELETE请求并完成最后的构建
         *
         * @return HttpRequest
         */
        public HttpRequest delete() {
            // This overrides any method set earlier and builds at once. Like get(), head(), post()
            // and put(), it returns the request rather than the builder, so it ends the chain.
            this.mMethod = HttpMethod.DELETE;
            return build();
        }

        /**
         * 生成GET请求并完成最后的构建
         *
         * @return HttpRequest
         */
        public HttpRequest get() {
            this.mMethod = HttpMethod.GET;
            return build();
        }

        /**
         * 生成HEAD请求并完成最后的构建
         *
         * @return HttpRequest
         */
        public HttpRequest head() {
            this.mMethod = HttpMethod.HEAD;
            return build();
        }

        /**
         * 设置HTTP请求的Header数据
         *
         * @param name  键
         * @param value 值
         * @return Builder
         */
        public Builder header(String name, String value) {
            // This writes into the builder's HttpHeader, which requests already built from this
            // builder share.
            mHeader.put(name, value);
            return this;
        }

        /**
         * 设置HTTP请求的Header数据
         *
         * @param keyValueMap 键值对集合
         * @return Builder
         */
        public Builder header(Map<String, String> keyValueMap) {
            mHeader.merge(keyValueMap);
            return this;
        }

        /**
         * 设置HTTP请求方式
         *
         * @param method 请求方式
         * @return Builder
         */
        public Builder method(HttpMethod method) {
            this.mMethod = method;
            return this;
        }

        /**
         * 设置HTTP请求方式
         *
         * @param nameOrTag 名称或编码
         * @return Builder
         */
        public Builder method(String nameOrTag) {
            // HttpMethod.valueOfNameOrTag does the lookup. If it yields null, build() falls back
            // to GET.
            this.mMethod = HttpMethod.valueOfNameOrTag(nameOrTag);
            return this;
        }

        /**
         * 生成POST请求并完成最后的构建
         *
         * @return HttpRequest
         */
        public HttpRequest post() {
            this.mMethod = HttpMethod.POST;
            return build();
        }

        /**
         * 生成PUT请求并完成最后的构建
         *
         * @return HttpRequest
         */
        public HttpRequest put() {
            this.mMethod = HttpMethod.PUT;
            return build();
        }

        /**
         * 设置查询参数键值对
         * 
         * @param name
         *            键
         * @param value
         *            值
         * @return Builder
         */
        public Builder query(String name, String value) {
            // This writes into the builder's HttpQuery, which requests already built from this
            // builder share.
            this.mQuery.put(name, value);
            return this;
        }

        /**
         * 设置查询参数键值对集合
         * 
         * @param keyValueMap
         *            查询参数键值对集合
         * @return Builder
         */
        public Builder query(Map<String, String> keyValueMap) {
            this.mQuery.merge(keyValueMap);
            return this;
        }

        /**
         * 设置HTTP请求的读取超时时间
         *
         * @param readTimeout 读取超时时间
         * @return Builder
         */
        public Builder readTimeout(long readTimeout) {
            this.mReadTimeout = readTimeout;
            return this;
        }

        /**
         * 设置HTTP请求的URL地址
         *
         * @param url HTTP请求的URL地址
         * @return Builder
         */
        public Builder url(final String url) {
            // The URL is not checked here, and build() gives it no default, so an unset URL stays
            // null in the request.
            this.mUrl = url;
            return this;
        }

        /**
         * 设置HTTP请求的写入超时时间
         *
         * @param writeTimeout 写入超时时间
         * @return Builder
         */
        public Builder writeTimeout(long writeTimeout) {
            this.mWriteTimeout = writeTimeout;
            return this;
        }
    }
}
