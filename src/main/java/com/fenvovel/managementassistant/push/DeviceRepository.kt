/*
 * Reports the device's push token to the backend and skips the request when the same token was
 * already registered for the current user. registerDevice compares the token and user ID with the
 * pair saved after the last successful registration. Otherwise it posts a JSON body on the IO
 * dispatcher and reads the reply. The pair is saved only after the server confirms, so any failure
 * keeps the old pair and the next call tries again.
 */
package com.fenvovel.managementassistant.push

import android.content.Context
import android.util.Log

import com.fenvovel.managementassistant.App
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.session.UserSessionManager

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * 设备注册仓库
 *
 * 通过 /api/device/register 上报 FCM token
 */
object DeviceRepository {

    private const val TAG = "DeviceRepository"
    private const val PREFS_NAME = "fcm_prefs"
    private const val KEY_LAST_TOKEN = "last_registered_token"
    private const val KEY_LAST_USER_ID = "last_registered_user_id"

    /**
     * 注册设备 token
     * token 与用户均未变化时跳过注册，直接返回成功
     */
    suspend fun registerDevice(fcmToken: String): Result<Unit> {
        val currentUserId = UserSessionManager.getUserId()
        val prefs = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // 检查 token 和 userId 是否都没变化
        val lastToken = prefs.getString(KEY_LAST_TOKEN, null)
        // -1 is the default when nothing was saved, and lastToken is then null while fcmToken is
        // non-null, so the first call never takes the skip path.
        val lastUserId = prefs.getInt(KEY_LAST_USER_ID, -1)

        // Both must match: a saved pair (tokenA, 5) with current user 7 still registers, so the
        // token is tied to the new user.
        if (fcmToken == lastToken && currentUserId == lastUserId) {
            Log.d(TAG, "FCM Token 未变化且用户未变，跳过注册")
            return Result.success(Unit)
        }

        return withContext(Dispatchers.IO) {
            try {
                val baseUrl = NetworkModule.getBaseUrl()
                val url = "$baseUrl/api/device/register"

                val jsonBody = JSONObject().apply {
                    put("platform", "android")
                    put("fcm_token", fcmToken)
                }

                val requestBody = jsonBody.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaType())

                val request = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .apply {
                        // 添加 Authorization 头
                        UserSessionManager.getAuthorizationHeader()?.let {
                            addHeader("Authorization", it)
                        }
                    }
                    .build()

                // A client is built on every call with 15-second connect and read timeouts, so a
                // stalled server ends in a caught exception rather than an indefinite wait.
                val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build()

                val response = client.newCall(request).execute()
                val responseBody = response.body?.string() ?: ""

                if (response.isSuccessful) {
                    // 解析响应，检查 code
                    val json = JSONObject(responseBody)
                    // An empty or non-JSON body makes the JSONObject constructor above throw,
                    // which the catch turns into a failure; a missing code reads as -1.
                    val code = json.optInt("code", -1)

                    // Both 0 and 200 count as application-level success; an HTTP 2xx reply with
                    // any other code is still a failure.
                    if (code == 0 || code == 200) {
                        Log.d(TAG, "设备注册成功: $url")
                        PushLogManager.info("设备注册成功", "FCM Token 已上报到后端")

                        // 注册成功后保存状态
                        prefs.edit()
                            .putString(KEY_LAST_TOKEN, fcmToken)
                            .putInt(KEY_LAST_USER_ID, currentUserId)
                            .apply()

                        Result.success(Unit)
                    } else {
                        val msg = json.optString("msg", "注册失败")
                        Log.w(TAG, "设备注册失败: $msg")
                        Result.failure(Exception(msg))
                    }
                } else {
                    Log.w(TAG, "设备注册失败: HTTP ${response.code} - $responseBody")
                    Result.failure(Exception("HTTP ${response.code}"))
                }
            } catch (e: Exception) {
                // Timeouts, network errors and parse errors all become a failed Result instead of
                // being thrown.
                Log.w(TAG, "设备注册异常: ${e.message}")
                Result.failure(e)
            }
        }
    }
}
