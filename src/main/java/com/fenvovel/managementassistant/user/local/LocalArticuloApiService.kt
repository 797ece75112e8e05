/*
 * Declares Retrofit calls for article lookup, classes, suppliers, creation and update. The first
 * three return Call objects that the caller must execute or enqueue. Creation and update are
 * suspend functions returning Response, so callers check the status and body inside a coroutine.
 */
package com.fenvovel.managementassistant.user.local

import com.fenvovel.managementassistant.user.local.model.ArticuloCreateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloCreateResponse
import com.fenvovel.managementassistant.user.local.model.ArticuloResponse
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateResponse
import com.fenvovel.managementassistant.user.local.model.ClaseListResponse
import com.fenvovel.managementassistant.user.local.model.ProveedorListResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LocalArticuloApiService {
    /**
     * Retrofit resolves paths that start with "/" against the host root, ignoring any path in the
     * base URL. "articulo/add" and "articulo/update" are resolved relative to the base URL.
     */
    @GET("/get_articulo")
    fun getArticulo(@Query("code") code: String): Call<ArticuloResponse>

    @POST("/articulo/getClass")
    fun getAllClase(): Call<ClaseListResponse>

    @POST("/articulo/proveedor")
    fun getAllProveedor(): Call<ProveedorListResponse>

    @POST("articulo/add")
    suspend fun createArticulo(@Body request: ArticuloCreateRequest): Response<ArticuloCreateResponse>

    @POST("articulo/update")
    suspend fun updateArticulo(@Body request: ArticuloUpdateRequest): Response<ArticuloUpdateResponse>
}
