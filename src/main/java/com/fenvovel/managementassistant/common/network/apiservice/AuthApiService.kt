/*
 * Declares suspend HTTP endpoints for registration, email verification codes, login, password
 * reset, the public store listing and the current user's info. Each one returns a Retrofit
 * Response around the shared ApiResponse envelope, so callers can check the HTTP status before
 * they read the payload. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates the service.
 */
package com.fenvovel.managementassistant.common.network.apiservice

import com.fenvovel.managementassistant.auth.model.LoginRequest
import com.fenvovel.managementassistant.auth.model.LoginResponse
import com.fenvovel.managementassistant.auth.model.PublicStoresData
import com.fenvovel.managementassistant.auth.model.RegisterRequest
import com.fenvovel.managementassistant.auth.model.ResetPasswordRequest
import com.fenvovel.managementassistant.auth.model.UserInfoResponse
import com.fenvovel.managementassistant.common.network.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApiService {
    /**
     * The registration payload comes back as a map from string keys to integer values.
     */
    @POST("register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<Map<String, Int>>>

    /**
     * The email goes in the query string rather than in a JSON body.
     */
    @POST("send_verify_code")
    suspend fun sendVerifyCode(@Query("email") email: String): Response<ApiResponse<String>>

    @POST("auth")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<LoginResponse>>

    @POST("send_reset_verify_code")
    suspend fun sendResetVerifyCode(@Query("email") email: String): Response<ApiResponse<String>>

    @POST("reset_password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<ApiResponse<String>>

    /**
     * Kotlin callers that pass no arguments get page 1 with 50 items. A null name is left out of
     * the URL by Retrofit, so no name filter is sent.
     */
    @GET("public/stores")
    suspend fun getPublicStores(
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 50,
        @Query("name") name: String? = null
    ): Response<ApiResponse<PublicStoresData>>

    @GET("user_info")
    suspend fun getUserInfo(): Response<ApiResponse<UserInfoResponse>>
}
