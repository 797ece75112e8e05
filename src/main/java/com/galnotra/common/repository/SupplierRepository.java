/*
 * Fetches the supplier list with a parameterless POST through OkGoHelper, which adds the saved
 * token. The body is parsed with Gson into ApiResponse<List<Supplier>>, suppliers whose
 * getNombreES value is null or empty are dropped, and the same response object, now holding the
 * shorter list, goes to the caller. Network errors pass through unchanged, while parse failures
 * get their own prefixed message.
 */
package com.galnotra.common.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.galnotra.common.base.ApiResponse;
import com.galnotra.common.model.Supplier;
import com.galnotra.common.network.OkGoHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SupplierRepository {
    /**
     * One Gson instance is shared by all calls.
     */
    private static final Gson gson = new Gson();

    public interface SupplierCallback<T> {
        void onSuccess(ApiResponse<T> response);
        void onError(String error);
    }

    public void getAllSuppliers(String baseUrl, SupplierCallback<List<Supplier>> callback) {
        // 构建请求参数
        Map<String, String> params = new HashMap<>();
        // A POST with an empty map still sends a request; the endpoint needs no parameters.
        OkGoHelper.getInstance().sendRequestWithParams(
                baseUrl,
                "/articulo/proveedor",
                HttpMethod.POST,
                params,
                new OkGoHelper.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The anonymous TypeToken subclass keeps the full generic type, so
                            // Gson builds Supplier objects in the list instead of generic maps.
                            Type type = new TypeToken<ApiResponse<List<Supplier>>>(){}.getType();
                            ApiResponse<List<Supplier>> apiResponse = gson.fromJson(response, type);
                            // For example, suppliers named "A", "" and null leave a list holding
                            // only "A".
                            List<Supplier> filteredSuppliers = apiResponse.getData().stream().filter(new Predicate<Supplier>() {
                                @Override
                                public boolean test(Supplier supplier) {
                                    return supplier.getNombreES() != null && !supplier.getNombreES().isEmpty();
                                }
                            }).collect(Collectors.toList());
                            apiResponse.setData(filteredSuppliers);
                            callback.onSuccess(apiResponse);
                        } catch (Exception e) {
                            callback.onError("解析数据失败: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }
}
