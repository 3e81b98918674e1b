/*
 * Adapts an OkHttp Response to this library's HttpResponse type. The constructor copies the
 * success flag, status code, content length, headers, content type and charset out of the response
 * at once. The body text is read only on the first getBody() call and is then cached. getStream()
 * and close() act on the underlying response directly.
 */
package com.obradex.android.http;

import android.util.Log;

import com.obradex.android.utility.StringUtil;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 已包装的Http返回数据类(内部实现类)
 */
public class WrappedHttpResponse extends HttpResponse {
    /**
     * 头信息数据
     */
    private HttpHeader mHeader = new HttpHeader();
    /**
     * 内容类型
     */
    private String     mContentType;
    /**
     * 内容长度
     */
    private long       mContentLength;
    /**
     * 字符集
     */
    private String     mCharset;
    /**
     * 返回的状态码
     */
    private int        mStatus;
    /**
     * 是否请求操作成功
     */
    private boolean    mSuccessful;
    /**
     * 返回体文本数据
     */
    private String     mBody;
    /**
     * OkHttp Response对象
     */
    private Response   mResponse;

    /**
     * 构造函数
     * 
     * @param response
     *            Response对象
     */
    protected WrappedHttpResponse(Response response) {
        // The response must be assigned before assembleResponse(), which reads every value from
        // this field.
        this.mResponse = response;
        assembleResponse();
    }

    /**
     * 组装Response对应数据
     */
    private void assembleResponse() {
        // With no response, the object reports failure with status 0 and no headers.
        if (mResponse == null) {
            mSuccessful = false;
            return;
        }

        mSuccessful = mResponse.isSuccessful();
        mStatus     = mResponse.code();

        if (mResponse.body() != null) {
            // OkHttp gives -1 when the length is unknown. With no body, the value stays 0.
            mContentLength = mResponse.body().contentLength();
        }

        if (mResponse.headers() != null && mResponse.headers().names() != null) {
            Headers headers = mResponse.headers();
            for (String name : headers.names()) {
                // Headers.get returns the last value for a name, so a header sent several times,
                // such as Set-Cookie, keeps only its last value here.
                mHeader.put(name, headers.get(name));
            }
        }

        if (mResponse.body() != null && mResponse.body().contentType() != null) {
            // Type and subtype are joined without parameters. For "text/html; charset=utf-8" this
            // gives "text/html", and the charset becomes "UTF-8".
            mContentType = StringUtil.nvl(mResponse.body().contentType().type()) + "/"
                         + StringUtil.nvl(mResponse.body().contentType().subtype());

            if (mResponse.body().contentType().charset() != null) {
                mCharset = mResponse.body().contentType().charset().name();
            }
        }
    }

    /**
     * 获取返回的主体文本数据
     *
     * @return 主体文本数据
     */
    @Override
    public String getBody() {
        try {
            if (mBody != null) {
                return mBody;
            }

            if (mResponse != null) {
                // An OkHttp body can be read only once, so the text is cached. If reading fails,
                // null is returned and mBody stays unset, so the next call tries again.
                mBody = mResponse.body().string();
            }

            return mBody;
        } catch (Exception exception) {
            Log.e("HttpResponse", "getBody", exception);
            return null;
        }
    }

    /**
     * 获取字符集
     *
     * @return 字符集
     */
    @Override
    public String getCharset() {
        return mCharset;
    }

    /**
     * 获取内容长度
     *
     * @return 内容长度
     */
    @Override
    public long getContentLength() {
        return mContentLength;
    }

    /**
     * 获取内容类型
     *
     * @return 内容类型
     */
    @Override
    public String getContentType() {
        if (mContentType == null) {
            return "";
        }

        return mContentType;
    }

    /**
     * 获取返回的头信息数据
     *
     * @param name 键
     * @return 值
     */
    @Override
    public String getHeader(String name) {
        Map<String, String> headerMap = mHeader.header();
        if (headerMap == null) {
            return null;
        }

        // Names are matched ignoring case by a linear scan, and the first matching entry wins.
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            String key = StringUtil.nvl(entry.getKey());
            String value = StringUtil.nvl(entry.getValue());
            if (StringUtil.isEqualIgnoreCase(key, name)) {
                return value;
            }
        }

        return null;
    }

    /**
     * 获取返回的头信息数据
     * 
     * @return 头信息数据
     */
    @Override
    public Map<String, String> getHeader() {
        return mHeader.header();
    }

    /**
     * 获取返回的状态码
     *
     * @return 状态码
     */
    @Override
    public int getStatus() {
        return mStatus;
    }

    /**
     * 获取返回数据流
     *
     * @return 返回数据流
     */
    @Override
    public InputStream getStream() {
        // This reads the same one-shot body as getBody(), so use only one of the two on a given
        // response.
        return mResponse.body().byteStream();
    }

    /**
     * 获取请求操作是否成功
     *
     * @return 是否请求操作成功
     */
    @Override
    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public void close() {
        if (mResponse != null) {
            // This frees the underlying response. The uploader calls it on failed responses that
            // it does not return.
            mResponse.close();
        }
    }
}
