/*
 * Stand-in for OkGo's callback type (com.lzy.okgo.callback.Callback): only what this project uses.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Turns the HTTP response of a 2xx reply into the body value; runs off the main thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
