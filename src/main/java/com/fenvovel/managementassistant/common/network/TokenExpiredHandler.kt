/*
 * Decides whether a server reply means the session is no longer valid and carries out the forced
 * logout. The network interceptor calls shouldHandleSessionInvalid with the reply's code and msg,
 * picks the prompt with resolveSessionInvalidMessage, and then calls handleTokenExpired.
 */
package com.fenvovel.managementassistant.common.network

import android.content.Context
import android.content.Intent

import com.fenvovel.managementassistant.auth.ui.LoginActivity
import com.fenvovel.managementassistant.common.session.UserSessionManager

import org.json.JSONObject

/**
 * TokenExpiredHandler
 *
 *  统一处理 App 内“登录失效、强制重新登录”的行为（例如 session 过期/账号被禁用），包括：
 * - 清理本地登录态：调用 [UserSessionManager.clearUserInfo]。
 * - 跳转到登录页：启动 [LoginActivity] 并清空返回栈（[Intent.FLAG_ACTIVITY_CLEAR_TASK]/NEW_TASK）。
 * - 通过 Intent 传递登录页要展示的提示文案（见 [EXTRA_SESSION_INVALID_MESSAGE]）。
 * - 通过 Intent 标记“登录失效”（[EXTRA_SESSION_INVALID]）。
 *
 * 去重策略（lastHandledAt + 2s）：
 * - 用 [lastHandledAt] 记录上次处理时间：若本次触发时间距离上次不足 2000ms，则直接 return 丢弃本次调用，避免重复跳转 LoginActivity。
 * - [@Volatile] 保证多线程可见性：不同线程访问 lastHandledAt 时能看到最新值。
 * - [@Synchronized] 使检查与记录一步完成：多个线程几乎同时触发时只放行一个。
 */
object TokenExpiredHandler {
    const val EXTRA_SESSION_INVALID = "token_expired"
    const val EXTRA_SESSION_INVALID_MESSAGE = "session_invalid_message"
    private const val TOKEN_INVALID_CODE = 1002
    private const val ACCOUNT_DISABLED_CODE = 1003
    private const val DEFAULT_SESSION_INVALID_MESSAGE = "登录已过期，请重新登录"
    @Volatile
    private var lastHandledAt: Long = 0L

    /**
     * Recognises only code 1002 in a raw error body. Account-disabled replies (1003) are not
     * matched here, and empty or non-JSON input returns false.
     */
    fun isTokenExpired(errorBody: String?): Boolean {
        if (errorBody.isNullOrEmpty()) {
            return false
        }
        return try {
            JSONObject(errorBody).optInt("code", 0) == TOKEN_INVALID_CODE
        } catch (e: Exception) {
            false
        }
    }

    fun resolveSessionInvalidMessage(rawMessage: String?): String {
        // A null message becomes empty, so it gets the default prompt.
        return if (rawMessage?.trim().orEmpty().contains("禁用")) {
            "账号已被禁用，请联系管理员"
        } else {
            DEFAULT_SESSION_INVALID_MESSAGE
        }
    }

    fun shouldHandleSessionInvalid(code: Int, rawMessage: String?): Boolean {
        val message = rawMessage?.trim().orEmpty()
        // Code 1002 always counts. Code 1003 counts only when the trimmed message contains 禁用, and
        // every other code is ignored.
        return code == TOKEN_INVALID_CODE || (code == ACCOUNT_DISABLED_CODE && message.contains("禁用"))
    }

    @Synchronized
    fun handleTokenExpired(context: Context, message: String = DEFAULT_SESSION_INVALID_MESSAGE) {
        val now = System.currentTimeMillis()
        // Example: if a call was handled at 10,000 ms, one at 11,500 ms is dropped (1,500 <
        // 2,000). Dropped calls leave lastHandledAt unchanged, so one at 12,000 ms runs again.
        if (now - lastHandledAt < 2000L) {
            return
        }
        lastHandledAt = now
        UserSessionManager.clearUserInfo()
        val intent = Intent(context, LoginActivity::class.java).apply {
            // NEW_TASK is what allows startActivity from a non-Activity context, such as the
            // application instance the interceptor passes.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(EXTRA_SESSION_INVALID, true)
            putExtra(EXTRA_SESSION_INVALID_MESSAGE, message)
        }
        context.startActivity(intent)
    }
}
