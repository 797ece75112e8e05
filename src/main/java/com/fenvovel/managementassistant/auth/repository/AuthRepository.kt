/*
 * Turns each login, registration, verification-code, password-reset, user-info and store-list
 * request on AuthApiService into a Kotlin Result, so callers get either the reply's data or an
 * Exception with a message. Every public method hands a request lambda to call. That method runs
 * the lambda, checks the HTTP status and the envelope's isOk flag, and picks the failure message.
 * For non-2xx replies, parseErrorMsg reads that message from the error body.
 */
package com.fenvovel.managementassistant.auth.repository

import com.fenvovel.managementassistant.auth.model.LoginRequest
import com.fenvovel.managementassistant.auth.model.LoginResponse
import com.fenvovel.managementassistant.auth.model.PublicStore
import com.fenvovel.managementassistant.auth.model.PublicStoresData
import com.fenvovel.managementassistant.auth.model.RegisterRequest
import com.fenvovel.managementassistant.auth.model.ResetPasswordRequest
import com.fenvovel.managementassistant.auth.model.User
import com.fenvovel.managementassistant.common.network.ApiResponse
import com.fenvovel.managementassistant.common.network.apiservice.AuthApiService
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class AuthRepository(
    private val apiService: AuthApiService
) {

    suspend fun login(username: String, password: String): Result<LoginResponse> =
        call("登录失败") { apiService.login(LoginRequest(username, password)) }

    suspend fun register(request: RegisterRequest): Result<Map<String, Int>> =
        call("注册失败") { apiService.register(request) }

    /**
     * Passing a fallback lets an ok reply with null data succeed with that fallback instead of
     * failing.
     */
    suspend fun sendVerifyCode(email: String): Result<String> =
        call("发送验证码失败", "") { apiService.sendVerifyCode(email) }

    suspend fun sendResetVerifyCode(email: String): Result<String> =
        call("发送重置验证码失败", "") { apiService.sendResetVerifyCode(email) }

    suspend fun resetPassword(request: ResetPasswordRequest): Result<String> =
        call("密码重置失败", "") { apiService.resetPassword(request) }

    suspend fun getUserInfo(): Result<User> =
        call("获取用户信息失败") { apiService.getUserInfo() }.map { it.user }

    /**
     * Asks only for page 1 with size 50, so any store past the fiftieth is left out of the list.
     */
    suspend fun getPublicStores(name: String?): Result<List<PublicStore>> =
        getPublicStoresPage(name, 1, 50).map { it.list }

    suspend fun getPublicStoresPage(name: String?, page: Int, pageSize: Int): Result<PublicStoresData> =
        call("获取店铺列表失败") { apiService.getPublicStores(page, pageSize, name) }

    /**
     * A reply counts when HTTP succeeds and isOk holds; data may be absent only where [whenNoData] is given.
     */
    private suspend fun <T> call(
        defaultMsg: String,
        whenNoData: T? = null,
        request: suspend () -> Response<ApiResponse<T>>
    ): Result<T> {
        return try {
            val response = request()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // With no fallback, an isOk reply whose data is null still fails, with body.msg as
                // the message.
                val data = body.data ?: whenNoData
                if (body.isOk && data != null) Result.success(data) else Result.failure(Exception(body.msg))
            } else {
                // Covers a non-2xx status and a 2xx reply with no parsed body.
                Result.failure(Exception(parseErrorMsg(response.errorBody(), defaultMsg)))
            }
        } catch (e: Exception) {
            // Exceptions thrown by the request, such as network or parsing errors, are returned as
            // failures and not rethrown.
            Result.failure(e)
        }
    }

    private fun parseErrorMsg(errorBody: ResponseBody?, defaultMsg: String): String {
        return try {
            val errorString = errorBody?.string()
            // optString falls back to defaultMsg when "msg" is absent. Text that is not JSON
            // throws and reaches the catch, which also returns defaultMsg.
            if (!errorString.isNullOrEmpty()) JSONObject(errorString).optString("msg", defaultMsg) else defaultMsg
        } catch (e: Exception) {
            defaultMsg
        }
    }
}
