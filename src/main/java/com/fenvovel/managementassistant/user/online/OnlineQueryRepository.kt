/*
 * Turns one store product API call into a ProductQueryResult, so callers never handle exceptions
 * or HTTP details.
 */
package com.fenvovel.managementassistant.user.online

import com.fenvovel.managementassistant.common.network.apiservice.ProductApiService
import com.fenvovel.managementassistant.user.online.model.ProductQueryResult

class OnlineQueryRepository(
    private val apiService: ProductApiService
) {
    suspend fun queryStoreProduct(storeId: Int, code: String): ProductQueryResult {
        return try {
            val response = apiService.queryStoreProduct(storeId, code)
            val body = response.body()
            // Non-2xx responses and empty bodies both become Unreachable.
            if (response.isSuccessful && body != null) {
                when {
                    body.isOk -> {
                        val data = body.data
                        // An ok reply with null data means the store lacks the product, not a
                        // failure.
                        if (data != null) {
                            ProductQueryResult.Found(data)
                        } else {
                            ProductQueryResult.NotFound
                        }
                    }
                    // 1003：无权限
                    body.code == 1003 -> {
                        ProductQueryResult.NoPermission
                    }
                    else -> ProductQueryResult.Unreachable
                }
            } else {
                ProductQueryResult.Unreachable
            }
        } catch (_: Exception) {
            ProductQueryResult.Unreachable
        }
    }
}
