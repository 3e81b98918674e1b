// Stand-in for okhttputils (not served by any registry): a built request, sent asynchronously
// with execute(Callback) (result delivered on the main thread) or synchronously with execute().
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request.Builder builder;
    private final Map<String, String> headers;
    private final Object tag;
    private final int id;

    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    private Request request;
    private Call call;

    public RequestCall(Request.Builder builder, Map<String, String> headers, Object tag, int id) {
        this.builder = builder;
        this.headers = headers;
        this.tag = tag;
        this.id = id;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public Request getRequest() {
        if (request == null) {
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
            if (tag != null) {
                builder.tag(tag);
            }
            request = builder.build();
        }
        return request;
    }

    public Call buildCall() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Only the timeouts set above zero are changed here, and the others keep the shared
        // client's values; okhttputils instead gives each unset timeout its own default value
        // whenever any one of the three is set.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder cb = client.newBuilder();
            if (connTimeOut > 0) {
                cb.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                cb.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                cb.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = cb.build();
        }
        call = client.newCall(getRequest());
        return call;
    }

    public Call getCall() {
        return call;
    }

    /** Sends the request on the calling thread. */
    public Response execute() throws IOException {
        return buildCall().execute();
    }

    /** Sends the request in the background; the callback's results arrive on the main thread. */
    @SuppressWarnings("unchecked")
    public void execute(Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        Call c = buildCall();
        cb.onBefore(getRequest(), id);
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        c.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(utils, call, e, cb);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(utils, call, new IOException("Canceled!"), cb);
                        return;
                    }
                    if (!cb.validateReponse(response, id)) {
                        deliverError(utils, call, new IOException("request failed , reponse's code is : " + response.code()), cb);
                        return;
                    }
                    final Object o = cb.parseNetworkResponse(response, id);
                    utils.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(o, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, call, e, cb);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void deliverError(OkHttpUtils utils, final Call call, final Exception e, final Callback cb) {
        utils.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
                cb.onAfter(id);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
