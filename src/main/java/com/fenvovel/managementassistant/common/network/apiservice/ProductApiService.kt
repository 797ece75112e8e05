/*
 * Looks up a product by code within one store. The store id fills the path and the code goes in
 * the query string.
 */
package com.fenvovel.managementassistant.common.network.apiservice

import com.fenvovel.managementassistant.common.network.ApiResponse
import com.fenvovel.managementassistant.user.online.model.StoreProductData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductApiService {
    @GET("stores/{id}/products")
    suspend fun queryStoreProduct(
        @Path("id") storeId: Int,
        @Query("code") code: String
    ): Response<ApiResponse<StoreProductData>>
}
