/*
 * Keeps the chosen environment, a debug-mode flag and a test base URL in one private
 * SharedPreferences file, and works out the base URL to use from them. Callers choose an
 * environment with setCurrentEnvironment and read the URL with getCurrentBaseUrl. America is the
 * fallback for a missing or unknown stored name, and for TEST when no URL is saved. The TEST entry
 * is offered by getAvailableEnvironments only once debug mode is enabled and a non-blank test URL
 * is saved.
 */
package com.fenvovel.managementassistant.common.config

import android.content.Context
import android.content.SharedPreferences

/**
 * 环境配置管理器
 * 提供环境切换功能，默认为美洲环境
 */
object EnvironmentConfig {

    private const val PREFS_NAME = "environment_config"
    private const val KEY_CURRENT_ENV = "current_environment"
    private const val KEY_TEST_ENV_URL = "test_env_url"
    private const val KEY_DEBUG_MODE_ENABLED = "debug_mode_enabled"

    /**
     * 检查调试模式是否启用
     */
    fun isDebugModeEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_DEBUG_MODE_ENABLED, false)
    }

    /**
     * 启用调试模式
     */
    fun enableDebugMode(context: Context) {
        getPrefs(context).edit().putBoolean(KEY_DEBUG_MODE_ENABLED, true).apply()
    }

    /**
     * 禁用调试模式（同时自动切换回美洲环境）
     */
    fun disableDebugMode(context: Context) {
        // Removing the stored name, rather than writing AMERICA, lets getCurrentEnvironment fall
        // back to its default; the saved test URL is kept.
        getPrefs(context).edit()
            .putBoolean(KEY_DEBUG_MODE_ENABLED, false)
            .remove(KEY_CURRENT_ENV) // 自动切回默认美洲环境
            .apply()
    }

    /**
     * 获取测试环境URL
     */
    fun getTestEnvUrl(context: Context): String? {
        return getPrefs(context).getString(KEY_TEST_ENV_URL, null)
    }

    /**
     * 保存测试环境URL
     */
    fun setTestEnvUrl(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            getPrefs(context).edit().remove(KEY_TEST_ENV_URL).apply()
        } else {
            // 规范化：去除首尾空白以及末尾的斜杠
            val normalized = url.trim().let {
                // trimEnd drops every trailing slash, so an input of " host// " is stored as
                // "host".
                if (it.endsWith("/")) it.trimEnd('/') else it
            }
            getPrefs(context).edit().putString(KEY_TEST_ENV_URL, normalized).apply()
        }
    }

    /**
     * 获取 EnvironmentConfig 的 SharedPreferences
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 环境类型枚举
     */
    enum class Environment(val displayName: String) {
        AMERICA("美洲"),
        EUROPE("欧洲"),
        TEST("测试环境 🔧")
    }

    /**
     * 环境配置数据类
     */
    data class EnvConfig(
        val env: Environment,
        val displayName: String,
        val baseUrl: String
    )

    // 美洲环境配置
    private val AMERICA_CONFIG = EnvConfig(
        env = Environment.AMERICA,
        displayName = "美洲",
        baseUrl = "https://america.example"
    )

    // 欧洲环境配置
    private val EUROPE_CONFIG = EnvConfig(
        env = Environment.EUROPE,
        displayName = "欧洲",
        baseUrl = "https://europe.example"
    )

    /**
     * 获取当前选择的环境（默认为美洲）
     */
    fun getCurrentEnvironment(context: Context): Environment {
        val sharedPref = getPrefs(context)
        val envName = sharedPref.getString(KEY_CURRENT_ENV, null)
        return if (envName != null) {
            try {
                // valueOf throws IllegalArgumentException for a name that matches no constant; the
                // catch turns that into AMERICA instead of failing.
                Environment.valueOf(envName)
            } catch (e: Exception) {
                Environment.AMERICA
            }
        } else {
            Environment.AMERICA
        }
    }

    /**
     * 设置当前环境
     */
    fun setCurrentEnvironment(context: Context, env: Environment) {
        // apply writes to disk asynchronously, but the in-memory preferences hold the new name at
        // once, so an immediate getCurrentBaseUrl already reflects it.
        getPrefs(context).edit()
            .putString(KEY_CURRENT_ENV, env.name)
            .apply()
    }

    /**
     * 获取可用环境列表
     */
    fun getAvailableEnvironments(context: Context): List<EnvConfig> {
        val envs = mutableListOf(AMERICA_CONFIG, EUROPE_CONFIG)
        // 调试模式启用且测试环境 URL 已配置时，才显示测试环境选项
        if (isDebugModeEnabled(context)) {
            val testUrl = getTestEnvUrl(context)
            if (!testUrl.isNullOrBlank()) {
                envs.add(EnvConfig(Environment.TEST, "测试环境 🔧", testUrl))
            }
        }
        return envs
    }

    /**
     * 获取当前环境的 baseUrl
     */
    fun getCurrentBaseUrl(context: Context): String {
        return when (getCurrentEnvironment(context)) {
            Environment.AMERICA -> AMERICA_CONFIG.baseUrl
            Environment.EUROPE -> EUROPE_CONFIG.baseUrl
            Environment.TEST -> {
                val testUrl = getTestEnvUrl(context)
                // TEST can stay selected after setTestEnvUrl clears the URL, so a null URL falls
                // back to the America base URL.
                testUrl ?: AMERICA_CONFIG.baseUrl
            }
        }
    }
}
