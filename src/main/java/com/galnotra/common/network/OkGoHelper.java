/*
 * Wraps OkGo HTTP calls in a lazily created singleton so callers get either the raw response body
 * as a String or a ready-to-show error message through RequestCallback. init must run first: it
 * stores the application Context, which the overloads without a token argument pass to SPUtil to
 * read the saved token before delegating to the explicit-token overloads. Those build the URL by
 * plain concatenation and send either form parameters (GET or POST) or a JSON body (POST) with a
 * Bearer Authorization header. Transport failures are mapped to a timeout message, a connection
 * message or a generic message carrying the exception text.
 */
package com.galnotra.common.network;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;
import com.galnotra.common.utils.SPUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;

public class OkGoHelper {
    private static final String TAG = "OkGoHelper";
    /**
     * Created on the first getInstance call; destroy checks it before cancelling requests.
     */
    private static OkGoHelper instance;
    private Context context;

    private OkGoHelper() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the helper exists, and the inner
     * check stops two threads that both saw null from each creating a helper.
     */
    public static OkGoHelper getInstance() {
        if (instance == null) {
            synchronized (OkGoHelper.class) {
                if (instance == null) {
                    instance = new OkGoHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application Context is kept, so the singleton does not hold on to an Activity
        // or other short-lived context that was passed in.
        this.context = context.getApplicationContext();
    }


    /**
     * The token is read from SPUtil on every call, so a token saved after login is used by the
     * next request without re-initialising the helper.
     */
    public void sendRequestWithParams(String baseUrl,String path, HttpMethod method, Map<String, String> params, RequestCallback callback) {
        sendRequestWithParams(baseUrl,path, method, params, SPUtil.getToken(context),  callback);
    }

    public void sendRequestWithParams(String baseUrl,String path, HttpMethod method,
                                      Map<String, String> params, String token, RequestCallback callback) {
        // Without init no request is sent; the caller gets this message through onError instead.
        if (context == null) {
            callback.onError("请先调用 init 方法初始化 Context");
            return;
        }

        // Plain concatenation with no slash handling: a baseUrl without a trailing slash needs a
        // path that starts with one, as in "/articulo/proveedor".
        String url = baseUrl + path;

        if (method == HttpMethod.GET) {
            // Tagged with TAG so destroy can cancel it; for GET, OkGo sends the params as query
            // parameters.
            OkGo.<String>get(url)
                    .tag(TAG)
                    .headers("Authorization", "Bearer " + token)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            callback.onSuccess(response.body());
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // SocketTimeoutException is checked before ConnectException, and
                            // anything else falls through to the generic message with the
                            // exception's own text.
                            Throwable exception = response.getException();
                            // 根据异常类型返回对应的错误信息
                            if (exception instanceof SocketTimeoutException) {
                                callback.onError("请求超时，请检查网络连接");
                            } else if (exception instanceof ConnectException) {
                                callback.onError("无法连接到服务器，请检查网络");
                            } else {
                                callback.onError("请求失败: " + exception.getMessage());
                            }
                        }
                    });
        } else if (method == HttpMethod.POST) {
            // Same tag, header and error mapping as the GET branch, but the params travel as a
            // form body.
            OkGo.<String>post(url)
                    .tag(TAG)
                    .headers("Authorization", "Bearer " + token)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            callback.onSuccess(response.body());
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Throwable exception = response.getException();
                            // 根据异常类型返回对应的错误信息
                            if (exception instanceof SocketTimeoutException) {
                                callback.onError("请求超时，请检查网络连接");
                            } else if (exception instanceof ConnectException) {
                                callback.onError("无法连接到服务器，请检查网络");
                            } else {
                                callback.onError("请求失败: " + exception.getMessage());
                            }
                        }
                    });
        } else {
            // Any method other than GET or POST sends nothing and reports the method name through
            // onError.
            callback.onError("不支持的请求方法: " + method);
        }
    }

    public void sendRequestWithJson(String baseUrl,String path, String json, RequestCallback callback) {
        sendRequestWithJson(baseUrl,path, json, SPUtil.getToken(context), callback);
    }

    /**
     * Sends the json string as the request body through upJson; unlike the form requests it sets
     * no tag, so destroy's cancelTag(TAG) does not match it.
     */
    public void sendRequestWithJson(String baseUrl,String path, String json, String token, RequestCallback callback) {
        if (context == null) {
            callback.onError("请先调用 init 方法初始化 Context");
            return;
        }

        String url = baseUrl + path;

        OkGo.<String>post(url)
                .headers("Authorization", "Bearer " + token)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Throwable exception = response.getException();
                        // 根据异常类型返回对应的错误信息
                        if (exception instanceof SocketTimeoutException) {
                            callback.onError("请求超时，请检查网络连接");
                        } else if (exception instanceof ConnectException) {
                            callback.onError("无法连接到服务器，请检查网络");
                        } else {
                            callback.onError("请求失败: " + exception.getMessage());
                        }
                    }
                });
    }

    /**
     * Cancels in-flight requests tagged with TAG; the singleton and its Context stay set, so later
     * requests work without calling init again.
     */
    public void destroy() {
        if (instance != null) {
            OkGo.getInstance().cancelTag(TAG);
        }
    }


    /**
     * onSuccess receives the unparsed body; onError receives a message built by this helper rather
     * than an exception.
     */
    public interface RequestCallback {
        void onSuccess(String response);

        void onError(String errorMessage);
    }
}
