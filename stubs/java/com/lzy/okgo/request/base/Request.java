/*
 * Stand-in for OkGo's request builder base: the builder members this project calls, and
 * execute, which sends the request with OkHttp and reports on the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected OkHttpClient client;
    protected int retryCount = 0;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** OkGo.getInstance().cancelTag(tag) cancels the request while it is in flight. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** A second value for the same name replaces the first. */
    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    /** Sends with this client instead of the shared one (own timeouts, interceptors). */
    public R client(OkHttpClient client) {
        this.client = client;
        return self();
    }

    /** How many times a request that got no reply at all is sent again; 0 by default. */
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return self();
    }

    /** Throws IllegalArgumentException for a URL or header OkHttp does not accept. */
    protected abstract okhttp3.Request buildRequest();

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * A 2xx reply goes to onSuccess with the converted body. Any other reply goes to onError with
     * the raw response and an IOException naming the status; no reply (or a request that could
     * not be built) goes to onError with a null raw response. A cancelled request reports nothing.
     */
    public void execute(Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(() -> callback.onError(Response.error(e, null)));
            return;
        }
        send(client != null ? client : OkGo.getInstance().getOkHttpClient(), request, callback, 0);
    }

    private void send(OkHttpClient okHttpClient, okhttp3.Request request, Callback<T> callback, int attempt) {
        OkGo okGo = OkGo.getInstance();
        Call call = okHttpClient.newCall(request);
        okGo.addCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okGo.removeCall(call);
                if (call.isCanceled()) {
                    return;
                }
                if (attempt < retryCount) {
                    send(okHttpClient, request, callback, attempt + 1);
                    return;
                }
                deliver(() -> callback.onError(Response.error(e, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                okGo.removeCall(call);
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                        deliver(() -> callback.onError(Response.error(e, response)));
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        deliver(() -> callback.onError(Response.error(t, response)));
                        return;
                    }
                    deliver(() -> callback.onSuccess(Response.success(body, response)));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
