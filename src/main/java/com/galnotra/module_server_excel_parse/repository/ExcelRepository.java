/*
 * Sends import requests to the server through OkGo and reports results through ExcelDataCallback.
 * getExcelData posts a file URL to the import-by-URL endpoint and expects a list of
 * ExcelDataResponse rows. insertExcelData posts a JSON ExcelDataRequest with the stored bearer
 * token to the upload endpoint. Both build a fresh OkHttpClient per call with retries off and the
 * shared logging interceptor, parse the body with one shared Gson, and treat only a business code
 * of "200" as success.
 */
package com.galnotra.module_server_excel_parse.repository;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.galnotra.common.base.ApiResponse;
import com.galnotra.common.utils.SPUtil;
import com.galnotra.module_server_excel_parse.model.ExcelDataRequest;
import com.galnotra.module_server_excel_parse.model.ExcelDataResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class ExcelRepository {
    private final Gson gson;
    /**
     * Joined directly with paths such as /articulo/import/upload, so it should not end with a
     * slash.
     */
    private String baseUrl = "";
    private HttpLoggingInterceptor loggingInterceptor;

    public ExcelRepository(String baseUrl, Application application) {
        this.gson = new Gson();
        this.baseUrl = baseUrl;
        // Created once and added to every per-call client, so all requests log full bodies under
        // the OkGoLog tag.
        loggingInterceptor = new HttpLoggingInterceptor("OkGoLog");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);//打印完整的请求和响应内容
        loggingInterceptor.setColorLevel(Level.INFO);//log打印级别通过Level设置，colorLevel通过setColorLevel设置
    }

    // 对外提供的根据url获取元数据方法，结果通过回调返回
    public void getExcelData(String url, ExcelDataCallback<List<ExcelDataResponse>> callback) {
        // Read and write may each take up to 10 minutes; retries are disabled both here and by
        // retryCount(0) below, so each call sends the request at most once.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(loggingInterceptor).build();
        OkGo.<String>post(baseUrl + "/articulo/import/byUrl")
                .tag(this)
                .client(okHttpClient)
                .retryCount(0)
                .params("url", url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type responseType = new TypeToken<ApiResponse<List<ExcelDataResponse>>>() {
                        }.getType();
                        ApiResponse<List<ExcelDataResponse>> apiResponse = gson.fromJson(response.body(), responseType);
                        // Compares the business code in the JSON envelope, not the HTTP status;
                        // any value other than "200" sends the server's message to onFailure.
                        if (!apiResponse.getCode().equals("200")) {
                            // 请求成功，但没有获得期望的数据
                            callback.onFailure(apiResponse.getMessage());
                            return;
                        }
                        callback.onSuccess(apiResponse);
                    }


                    @Override
                    public void onError(Response<String> response) {
                        // A missing raw response means no HTTP reply arrived, as with a connection
                        // failure.
                        if (response.getRawResponse() == null) {
                            // 没有连接服务器
                            callback.onFailure("连接错误");
                            return;
                        }
                        int httpCode = response.getRawResponse().code();
                        // HTTP 500 gets a fixed server-error message; any other status includes
                        // its code, so a 404 yields text ending in ": 404".
                        if (httpCode == 500) {
                            callback.onFailure("服务器错误");
                        } else {
                            callback.onFailure("请求失败: " + httpCode);
                        }
                    }

                });
    }

    public void insertExcelData(Context context, ExcelDataRequest excelDataRequest, ExcelDataCallback<Object> callback) {
        String url = baseUrl + "/articulo/import/upload";
        // Token read from shared preferences via SPUtil and sent below as a Bearer Authorization
        // header.
        String token = SPUtil.getToken(context);

        // 创建带超时配置的 OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)// 连接超时：30秒
                .readTimeout(25, TimeUnit.MINUTES)  // 读取超时：25分钟
                .writeTimeout(25, TimeUnit.MINUTES) // 写入超时：25分钟
                .addInterceptor(loggingInterceptor).build();
        OkGo.<String>post(url)
                .tag(this)
                .client(okHttpClient)
                .retryCount(0)
                .headers("Content-Type", "application/json")
                .headers("Authorization", "Bearer " + token)
                .upJson(gson.toJson(excelDataRequest))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type responseType = new TypeToken<ApiResponse<Object>>() {
                        }.getType();
                        ApiResponse<Object> apiResponse = gson.fromJson(response.body(), responseType);
                        // 判断业务状态码
                        if (apiResponse != null && "200".equals(apiResponse.getCode())) {
                            callback.onSuccess(apiResponse);
                        } else {
                            String errorMessage = apiResponse != null ? apiResponse.getMessage() : "未知错误";
                            callback.onFailure(errorMessage);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // 处理 HTTP 层面的错误 (如 500, 404, 网络问题等)
                        if (response.getException() != null && response.getException().getMessage() != null) {
                            callback.onFailure(response.getException().getMessage());
                        } else {
                            callback.onFailure("网络请求失败");
                        }
                    }
                });
    }

    /**
     * URL-encodes a value as UTF-8 with spaces turned into '+', so "a b&c" becomes "a+b%26c"; null
     * becomes an empty string, and the encoding exception, which cannot occur for UTF-8, would
     * return the input unchanged.
     */
    public static String encodeQueryParameterValue(String origin) {
        if (origin == null) {
            return "";
        }
        try {
            return URLEncoder.encode(origin, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return origin;
    }

    /**
     * 定义回调接口，用于返回请求结果
     */
    public interface ExcelDataCallback<T> {
        /**
         * Receives the whole envelope rather than just its data, so callers can read code, message
         * and payload.
         */
        void onSuccess(ApiResponse<T> apiResponse);

        void onFailure(String error);
    }
}
