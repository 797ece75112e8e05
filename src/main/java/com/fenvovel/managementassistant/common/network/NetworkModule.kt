/*
 * Builds and hands out the app's Retrofit API services over one shared OkHttp client, using a base
 * URL that is read from private preferences and can be changed at runtime. initialize must run
 * first to load the URL. Each service getter then goes through getRetrofit, while the Gson
 * instance and the OkHttp client are built once and reused across rebuilds. Every request passes
 * through the client's interceptors, which attach the session's Authorization header and, for
 * logged-in calls outside /auth, hand session-invalid JSON replies to TokenExpiredHandler.
 */
package com.fenvovel.managementassistant.common.network

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fenvovel.managementassistant.App
import com.fenvovel.managementassistant.common.network.apiservice.AuthApiService
import com.fenvovel.managementassistant.common.network.apiservice.ProductApiService
import com.fenvovel.managementassistant.common.network.apiservice.StoreApiService
import com.fenvovel.managementassistant.common.session.UserSessionManager

import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求模块 (单例对象)
 * 负责初始化和提供所有网络相关的服务，支持在运行时修改服务器地址。
 *
 * 1.  **初始化流程**：使用前需调用 `initialize(context: Context)`，从 SharedPreferences 读取保存的地址。
 * 2.  **动态BaseUrl**：`BASE_URL` 是一个 `lateinit var`，可通过 `updateBaseUrl` 方法更新并保存。
 * 3.  **Retrofit重建**：每次调用 `getRetrofit` 时都会检查 `BASE_URL` 是否变化，如果变化则重新构建 `Retrofit` 实例。
 */
object NetworkModule {

    private const val PREFS_NAME = "network_settings"
    private const val KEY_BASE_URL = "base_url"
    private const val DEFAULT_BASE_URL = "http://203.0.113.10:5005"

    private lateinit var sharedPreferences: SharedPreferences

    // 初始化方法
    fun initialize(context: Context) {
        // The same preferences file is used later by updateBaseUrl to persist changes. The !!
        // below holds because getString returns the non-null default when the key is missing.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // 读取保存的URL，如果不存在，则使用默认值
        BASE_URL = sharedPreferences.getString(KEY_BASE_URL, DEFAULT_BASE_URL)!!
        Log.d("NETWORK_INIT", "NetworkModule initialized with URL: $BASE_URL")
    }

    // 可变的 BASE_URL
    private lateinit var BASE_URL: String

    // 当前的 Retrofit 实例及其对应的 baseUrl
    private var retrofit: Retrofit? = null
    private var currentBaseUrl: String? = null

    // BASE_URL 变化时重新创建 Retrofit
    private fun getRetrofit(): Retrofit {
        if (retrofit == null || currentBaseUrl != BASE_URL) {
            retrofit = createRetrofit()
            currentBaseUrl = BASE_URL
            Log.d("RETROFIT", "创建新的Retrofit实例，baseUrl: $BASE_URL")
        }
        return retrofit!!
    }

    /**
     * Retrofit parses the string in baseUrl. An unparseable URL, or one whose path does not end in
     * '/', throws IllegalArgumentException, which surfaces from the service getter.
     */
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private val gson by lazy {
        GsonBuilder()
            .setLenient()
            .create()
    }
    /**
     * Keeps only the IPv4 addresses from the system resolver, so connections go over IPv4. A host
     * with no IPv4 address yields an empty list, and the call then fails.
     */
    val ipv4Dns = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            val addresses = Dns.SYSTEM.lookup(hostname)
            // 只返回 IPv4 地址
            return addresses.filterIsInstance<Inet4Address>()
        }
    }
    private val loggingInterceptor by lazy {
        HttpLoggingInterceptor { message ->
            Log.d("HTTP_LOG", message)
        }.apply {
            // BODY logs the headers and full bodies of every request and response. This
            // interceptor is added before the header-adding one, so it logs each request before
            // Authorization is attached.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor { chain ->
                val requestBuilder = chain.request().newBuilder()

                // 自动添加Authorization头
                val authHeader = UserSessionManager.getAuthorizationHeader()
                // The header is read on every request, so a login or logout takes effect on the
                // next call without rebuilding the client.
                if (!authHeader.isNullOrEmpty()) {
                    requestBuilder.addHeader("Authorization", authHeader)
                    Log.d("HTTP_TOKEN", "发送Authorization头")
                } else {
                    Log.d("HTTP_TOKEN", "Token为空，未发送Authorization头")
                }

                val request = requestBuilder.build()
                val response = chain.proceed(request)

                // 已登录且不是 /auth 接口时，检查响应是否表示登录失效
                if (!authHeader.isNullOrEmpty() && !request.url.encodedPath.endsWith("/auth")) {
                    try {
                        // peekBody copies up to 1 MiB without consuming the body, so the caller
                        // can still read the whole response. A longer body is truncated, fails to
                        // parse as JSON and lands in the catch below.
                        val responseBody = response.peekBody(1024 * 1024).string()
                        if (responseBody.isNotEmpty()) {
                            val jsonResponse = JSONObject(responseBody)
                            // A missing code yields -1, which never matches. Example:
                            // {"code":1002} triggers a logout with the default prompt, while code
                            // 1003 triggers one only if msg contains 禁用.
                            val code = jsonResponse.optInt("code", -1)
                            val message = jsonResponse.optString("msg")
                            if (TokenExpiredHandler.shouldHandleSessionInvalid(code, message)) {
                                TokenExpiredHandler.handleTokenExpired(
                                    App.getInstance(),
                                    TokenExpiredHandler.resolveSessionInvalidMessage(message)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // 响应体不是 JSON 时忽略，原样返回响应
                    }
                }

                Log.d("HTTP_RESPONSE", "响应码: ${response.code}")
                Log.d("HTTP_RESPONSE", "响应消息: ${response.message}")

                // The original response is returned in every branch, including after a forced
                // logout.
                response
            }
            .dns(ipv4Dns)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // 更新 BaseUrl
    fun updateBaseUrl(newBaseUrl: String) {
        // Only the in-memory URL changes here; the Retrofit rebuild happens on the next service
        // access.
        if (newBaseUrl == BASE_URL) return // 如果地址没变，则无需更新

        BASE_URL = newBaseUrl
        // 将新地址保存到 SharedPreferences
        if (this::sharedPreferences.isInitialized) {
            sharedPreferences.edit().putString(KEY_BASE_URL, newBaseUrl).apply()
            Log.d("NETWORK_UPDATE", "Base URL updated and saved to SharedPreferences: $newBaseUrl")
        } else {
            Log.w("NETWORK_UPDATE", "SharedPreferences not initialized, URL update is temporary.")
        }
    }

    // 获取当前baseUrl
    fun getBaseUrl(): String {
        return BASE_URL
    }

    /**
     * Each read calls create again and returns a new proxy bound to whichever Retrofit is current
     * at that moment.
     */
    val authApiService: AuthApiService
        get() = getRetrofit().create(AuthApiService::class.java)

    val storeApiService: StoreApiService
        get() = getRetrofit().create(StoreApiService::class.java)

    val productApiService: ProductApiService
        get() = getRetrofit().create(ProductApiService::class.java)

    /**
     * Logs each OkHttp call phase under NET_EVENT. callStart stores a nanosecond timestamp, and
     * callEnd and callFailed subtract it and divide by 1,000,000 to get milliseconds, e.g.
     * 250,000,000 ns becomes 250 ms.
     */
    class NetworkEventListener : EventListener() {
        private var callStartNanos = 0L
        override fun callStart(call: Call) { callStartNanos = System.nanoTime(); Log.d("NET_EVENT", "callStart") }
        override fun dnsStart(call: Call, domainName: String) { Log.d("NET_EVENT", "dnsStart: $domainName") }
        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) { Log.d("NET_EVENT", "dnsEnd: $inetAddressList") }
        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) { Log.d("NET_EVENT", "connectStart: $inetSocketAddress via $proxy") }
        override fun secureConnectStart(call: Call) { Log.d("NET_EVENT", "secureConnectStart (TLS 握手开始)") }
        override fun secureConnectEnd(call: Call, handshake: Handshake?) { Log.d("NET_EVENT", "secureConnectEnd (TLS 握手完成)") }
        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) { Log.d("NET_EVENT", "connectEnd: $inetSocketAddress protocol=$protocol") }
        override fun requestHeadersStart(call: Call) { Log.d("NET_EVENT", "requestHeadersStart") }
        override fun requestHeadersEnd(call: Call, request: Request) { Log.d("NET_EVENT", "requestHeadersEnd") }
        override fun responseHeadersStart(call: Call) { Log.d("NET_EVENT", "responseHeadersStart") }
        override fun responseHeadersEnd(call: Call, response: Response) { Log.d("NET_EVENT", "responseHeadersEnd code=${response.code}") }
        override fun callEnd(call: Call) { Log.d("NET_EVENT", "callEnd (总耗时: ${(System.nanoTime() - callStartNanos) / 1_000_000} ms)") }
        override fun callFailed(call: Call, ioe: IOException) { Log.d("NET_EVENT", "callFailed after ${(System.nanoTime() - callStartNanos) / 1_000_000} ms, error=${ioe.message}") }
    }

}
