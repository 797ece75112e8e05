/*
 * Builds Retrofit clients for two store backends from URLs kept in private SharedPreferences, and
 * wraps the article create and update calls in Result values. Every getter reads the preferences
 * again, so a changed setting applies the next time a service is requested. A blank URL yields a
 * null service instead of a client. The article service sends the store source as an X-Store
 * header, while the advanced service has 30-second timeouts and its own endpoints.
 */
package com.fenvovel.managementassistant.user.local

import android.content.Context

import com.fenvovel.managementassistant.user.local.model.ArticuloCreateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloCreateResponse
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateResponse
import com.fenvovel.managementassistant.user.local.model.ProveedorListResponse
import com.fenvovel.managementassistant.user.outofstock.model.ArticuloScanRequest
import com.fenvovel.managementassistant.user.outofstock.model.ArticuloScanResponse
import com.fenvovel.managementassistant.user.outofstock.model.ArticuloStockDetailResponse
import com.fenvovel.managementassistant.user.outofstock.model.ImageResponse
import com.fenvovel.managementassistant.user.outofstock.model.ShortageRequest
import com.fenvovel.managementassistant.user.outofstock.model.ShortageResponse

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CancellationException

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Repository for managing local store configuration
 * Reads the store API URLs and store source from SharedPreferences
 */
class LocalStoreRepository(private val context: Context) {

    /**
     * Settings are read only under this file name and these keys, so values stored anywhere else
     * are not seen.
     */
    companion object {
        private const val PREFS_NAME = "local_store_info"
        private const val KEY_STORE_API_URL = "store_api_url"
        private const val KEY_ADVANCED_API_URL = "advanced_api_url"
        private const val KEY_STORE_SOURCE = "store_source"
    }

    private fun getLocalApiUrl(): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_STORE_API_URL, "")?.trim()?.let {
                if (it.isNotBlank() && !it.endsWith("/")) "$it/" else it
            }
    }

    /**
     * Uses the same trimming and trailing-slash rule as the local URL.
     */
    fun getAdvancedApiUrl(): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ADVANCED_API_URL, "")?.trim()?.let {
                if (it.isNotBlank() && !it.endsWith("/")) "$it/" else it
            }
    }

    /**
     * A blank or missing source becomes null, so no X-Store header is added.
     */
    fun getStoreSource(): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_STORE_SOURCE, "")?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call, reading the source once here.
     * Returns null when no local URL is configured.
     */
    fun getArticuloApi(): LocalArticuloApiService? {
        val baseUrl = getLocalApiUrl()
        if (baseUrl.isNullOrBlank()) {
            return null
        }

        val source = getStoreSource()

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

        // The header interceptor runs before the logging one, so logged requests already include
        // X-Store.
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val original = chain.request()
                val builder = original.newBuilder()
                if (!source.isNullOrBlank()) {
                    builder.addHeader("X-Store", source)
                }
                chain.proceed(builder.build())
            })
            .addInterceptor(loggingInterceptor)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(LocalArticuloApiService::class.java)
    }

    /**
     * Unlike the article service, this one adds no X-Store header and sets connect, read and write
     * timeouts of 30 seconds each.
     */
    fun getAdvancedApiService(): AdvancedApi? {
        val baseUrl = getAdvancedApiUrl()
        if (baseUrl.isNullOrBlank()) {
            return null
        }

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(AdvancedApi::class.java)
    }

    // ── AdvancedApi ──────────────────────────────────────────────────────────

    interface AdvancedApi {
        @GET("/stock/getArticuloStockDetail")
        fun getArticuloStockDetail(
            @Query("articuloId") articuloId: String
        ): Call<ArticuloStockDetailResponse>

        @POST("/stock/getSupplierShortageStock")
        fun getSupplierShortageStock(@Body request: ShortageRequest): Call<ShortageResponse>

        @GET("/articulo/image/{articuloId}")
        fun getImage(@Path("articuloId") articuloId: String): Call<ImageResponse>

        /**
         * Sent as a POST with no body parameter.
         */
        @POST("/articulo/proveedor")
        fun getAllProveedor(): Call<ProveedorListResponse>

        /**
         * The article id goes in a query parameter named val, e.g. 123 becomes ?val=123, although
         * the request is a POST.
         */
        @POST("/articulo/inboundSummary")
        fun getInboundSummary(
            @Query("val") articuloId: String
        ): Call<ArticuloInboundSummaryApiResponse>

        @POST("/articulo/sellsSummary")
        fun getSellsSummary(
            @Query("val") articuloId: String
        ): Call<ArticuloSellsSummaryApiResponse>

        @POST("/articulo/scan")
        fun scanArticulo(@Body request: ArticuloScanRequest): Call<ArticuloScanResponse>
    }

    // ── Articulo create / update methods ─────────────────────────────────────

    suspend fun updateArticulo(request: ArticuloUpdateRequest): Result<ArticuloUpdateResponse> {
        // A missing URL, an empty success body and a non-2xx status all become failures. The error
        // body text becomes the message, or else the status code does, e.g. a 404 with an empty
        // body gives "API call failed: 404".
        return try {
            val api = getArticuloApi() ?: return Result.failure(Exception("API URL not configured"))
            val response = api.updateArticulo(request)
            if (response.isSuccessful) {
                // A successful response without a body, such as a 204, still yields a failure.
                val body = response.body() ?: return Result.failure(Exception("Empty response body"))
                Result.success(body)
            } else {
                val error = response.errorBody()?.string()
                if (!error.isNullOrBlank()) Result.failure(Exception(error))
                else Result.failure(Exception("API call failed: ${response.code()}"))
            }
        } catch (e: CancellationException) {
            // A cancelled caller is no failed request, so cancellation propagates.
            throw e
        } catch (e: Exception) {
            // Other exceptions, such as an I/O error or a base URL rejected by Retrofit.Builder
            // inside getArticuloApi, become failure values instead of propagating.
            Result.failure(e)
        }
    }

    /**
     * Uses the same flow and error mapping as updateArticulo, but against the create endpoint.
     */
    suspend fun createArticulo(request: ArticuloCreateRequest): Result<ArticuloCreateResponse> {
        return try {
            val api = getArticuloApi() ?: return Result.failure(Exception("API URL not configured"))
            val response = api.createArticulo(request)
            if (response.isSuccessful) {
                val body = response.body() ?: return Result.failure(Exception("Empty response body"))
                Result.success(body)
            } else {
                val error = response.errorBody()?.string()
                if (!error.isNullOrBlank()) Result.failure(Exception(error))
                else Result.failure(Exception("API call failed: ${response.code()}"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
