/*
 * Fetches the logged-in user's info through AuthApiService and returns the outcome as a Result
 * instead of throwing. Success requires a successful HTTP response with a body, isOk true and
 * non-null data. Other outcomes become failures carrying a server message or fallback text.
 */
package com.fenvovel.managementassistant.user.profile

import com.fenvovel.managementassistant.auth.model.UserInfoResponse
import com.fenvovel.managementassistant.common.network.apiservice.AuthApiService
import okhttp3.ResponseBody
import org.json.JSONObject

class UserProfileRepository(
    private val apiService: AuthApiService
) {

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(): Result<UserInfoResponse> {
        return try {
            val response = apiService.getUserInfo()
            if (response.isSuccessful && response.body() != null) {
                val userInfoResponse = response.body()!!
                // A successful HTTP body can still report failure through isOk, and its msg then
                // becomes the exception message.
                if (userInfoResponse.isOk && userInfoResponse.data != null) {
                    Result.success(userInfoResponse.data)
                } else {
                    Result.failure(Exception(userInfoResponse.msg))
                }
            } else {
                val errorMsg = parseErrorMsg(response.errorBody(), "获取用户信息失败")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 从 ResponseBody 中解析错误信息
     */
    private fun parseErrorMsg(errorBody: ResponseBody?, defaultMsg: String = "请求失败"): String {
        return try {
            // string() consumes the body, so it can be read only once.
            val errorString = errorBody?.string()
            if (!errorString.isNullOrEmpty()) {
                val jsonObject = JSONObject(errorString)
                // Missing "msg" key or unparseable JSON both fall back to defaultMsg.
                jsonObject.optString("msg", defaultMsg)
            } else {
                defaultMsg
            }
        } catch (e: Exception) {
            defaultMsg
        }
    }
}
