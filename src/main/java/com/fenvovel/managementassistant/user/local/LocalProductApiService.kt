/*
 * Declares two suspend POST calls that send an article create or update request as the body. Each
 * returns the raw Retrofit Response, so callers must check the HTTP status and a possibly null
 * body themselves.
 */
package com.fenvovel.managementassistant.user.local

import com.fenvovel.managementassistant.user.local.model.ArticuloCreateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloCreateResponse
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Cliente Retrofit contra el backend local.
 * Solo incluye endpoints de escritura.
 */
interface LocalProductApiService {

    /**
     * The relative path resolves against the Retrofit instance's base URL.
     */
    @POST("articulo/add")
    suspend fun createArticulo(@Body request: ArticuloCreateRequest): Response<ArticuloCreateResponse>

    /**
     * Update also uses POST rather than PUT.
     */
    @POST("articulo/update")
    suspend fun updateArticulo(@Body request: ArticuloUpdateRequest): Response<ArticuloUpdateResponse>
}
