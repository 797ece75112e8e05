/*
 * A debug screen for Firebase Cloud Messaging that shows notification, channel and Firebase
 * status, fetches and shares the FCM token, sends a hand-built HTTP request (by default a device
 * registration carrying that token), fires a local notification, and lists PushLogManager entries.
 * onCreate wires everything in a fixed order. After that, each change to the log LiveData
 * re-renders the list and refreshes the status panel, and onResume refreshes the panel as well.
 * currentToken, filled by fetchToken, is shared by copy, share and the placeholder substitution in
 * sendRequest. Network calls run on Dispatchers.IO inside lifecycleScope and return to Main for UI
 * updates.
 */
package com.fenvovel.managementassistant.push

import android.Manifest
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.firebase.messaging.FirebaseMessaging
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.databinding.ActivityPushTestBinding
import com.fenvovel.managementassistant.databinding.ItemPushLogBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * FCM 推送测试页。
 *
 * 四大块：
 *  1. 系统状态快览   —— 通知权限 / Channel / Firebase 实例 / 累计推送 / 最近一条
 *  2. FCM Token 管理 —— 显示 / 复制 / 强制刷新 / 分享
 *  3. HTTP 请求测试  —— 完全自定义 URL/Method/Headers/Body
 *  4. 推送日志面板   —— 实时显示 PushLogManager 的全部 entries，可复制 / 清空 / 分享导出
 */
class PushTestActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other method runs; every helper reads it, so nothing may
     * touch the views before the inflate call.
     */
    private lateinit var binding: ActivityPushTestBinding

    /**
     * Holds the last token delivered by fetchToken. It stays null until the first fetch succeeds,
     * so copy and share show a toast and return, and sendRequest substitutes an empty string.
     */
    private var currentToken: String? = null
    /**
     * Built on first use by sendRequest. The 30-second connect, read and write timeouts bound how
     * long the send button can stay disabled. Quick login builds its own client with 15-second
     * timeouts instead of reusing this one.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Used only by renderLogs to format each entry's timestamp in the header line.
     */
    private val timeFmt = SimpleDateFormat("", Locale.getDefault())

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering later, for example inside a click handler, throws.
     * The callback refreshes the status panel whether or not permission was granted, then logs the
     * outcome.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            refreshStatusPanel()
            if (granted) {
                PushLogManager.info("\u901A\u77E5\u6743\u9650\u5DF2\u6388\u6743")
            } else {
                PushLogManager.error("\u901A\u77E5\u6743\u9650\u88AB\u62D2\u7EDD\uFF0C\u5C06\u6536\u4E0D\u5230\u63A8\u9001\u901A\u77E5")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 键盘弹出时界面向上缩短，让后面的按钮始终可见可点
        @Suppress("DEPRECATION")
        window.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // 确保 channel 先建好
        AppFirebaseMessagingService.ensureChannel(this)

        // Defaults must be set before observeLogs, because the observer calls refreshStatusPanel,
        // which reads views that setupDefaults has already filled. The permission request and the
        // silent token fetch come last, since both report back asynchronously.
        setupToolbar()
        setupDefaults()
        setupListeners()
        observeLogs()
        ensureNotificationPermission()
        autoFetchToken()
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume so that permission or notification changes made in system
        // settings while the screen was hidden show up.
        refreshStatusPanel()
    }

    // ==================== toolbar ====================

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    // ==================== defaults & listeners ====================

    private fun setupDefaults() {
        binding.etBaseUrl.setText(DEFAULT_BASE_URL)
        binding.etPath.setText(DEFAULT_PATH)
        binding.etBody.setText(DEFAULT_BODY)

        // Method spinner：POST / GET / PUT / DELETE（默认 POST）
        val methods = listOf("POST", "GET", "PUT", "DELETE")
        binding.spinnerMethod.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, methods
        )
        binding.spinnerMethod.setSelection(0)

        // Only the JWT persists across launches; performQuickLogin writes it under the same file
        // and key. A null or empty value leaves the field untouched.
        val saved = getSharedPreferences(
            "push_test_prefs", Context.MODE_PRIVATE
        ).getString("saved_jwt", null)
        if (!saved.isNullOrEmpty()) {
            binding.etJwt.setText(saved)
        }
        binding.tvStatusDeviceReg.text = ""
    }

    private fun setupListeners() {
        // The refresh button deletes the current token before fetching, so Firebase issues a new
        // one.
        binding.btnFetchToken.setOnClickListener { fetchToken(forceRefresh = false) }
        binding.btnRefreshToken.setOnClickListener { fetchToken(forceRefresh = true) }
        binding.btnCopyToken.setOnClickListener { copyTokenToClipboard() }
        binding.btnShareToken.setOnClickListener { shareToken() }
        // Restoring the template also brings back the {{auto_filled}} placeholder, which
        // sendRequest replaces with the current token.
        binding.btnResetBody.setOnClickListener {
            binding.etBody.setText(DEFAULT_BODY)
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }
        binding.btnSendRequest.setOnClickListener {
            sendRequest()
        }
        binding.btnLocalNotify.setOnClickListener { fireLocalTestNotification() }
        binding.btnExportLogs.setOnClickListener { exportLogs() }
        binding.btnClearLogs.setOnClickListener {
            // Clearing the log triggers the observer, which renders an empty list and shows
            // tvLogsEmpty.
            PushLogManager.clear()
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }

        // 快速登录折叠按钮
        binding.btnToggleQuickLogin.setOnClickListener {
            // The toggle is driven by the panel's current visibility rather than a flag, so
            // performQuickLogin can hide the panel on success and the next tap still opens it.
            if (binding.layoutQuickLogin.visibility == View.VISIBLE) {
                binding.layoutQuickLogin.visibility = View.GONE
                binding.btnToggleQuickLogin.text = ""
            } else {
                binding.layoutQuickLogin.visibility = View.VISIBLE
                binding.btnToggleQuickLogin.text = "\u25B2 \u6536\u8D77\u5FEB\u901F\u767B\u5F55"
            }
        }
        binding.btnQuickLogin.setOnClickListener {
            performQuickLogin()
        }
    }

    private fun observeLogs() {
        // The observer is bound to this activity's lifecycle. Each emission rebuilds the whole
        // list and refreshes the status panel, because the push count and the last-push time are
        // read from the same log.
        PushLogManager.entries.observe(this, Observer { list ->
            renderLogs(list)
            refreshStatusPanel()
        })
    }

    /**
     * All item views are discarded and re-inflated on every change, so the cost grows with the
     * number of entries. Example: entries A (oldest), B, C appear in the container as C, B, A.
     */
    private fun renderLogs(list: List<PushLogManager.LogEntry>) {
        binding.logsContainer.removeAllViews()
        binding.tvLogsEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // LiveData 是从旧到新，我们倒序渲染（最新在顶）
        for (e in list.asReversed()) {
            val item = ItemPushLogBinding.inflate(layoutInflater, binding.logsContainer, false)
            // The copy button reuses this header text, so the copied text matches what is shown,
            // followed by the raw body.
            item.tvLogHeader.text = "[${timeFmt.format(Date(e.timestamp))}] ${e.type.icon} ${e.type.name} | ${e.title}"
            if (e.body.isEmpty()) {
                item.tvLogBody.visibility = View.GONE
            } else {
                item.tvLogBody.visibility = View.VISIBLE
                item.tvLogBody.text = e.body
            }
            item.btnCopyLog.setOnClickListener {
                copyToClipboard("PushLog", "${item.tvLogHeader.text}\n${e.body}")
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            }
            binding.logsContainer.addView(item.root)
        }
    }

    // ==================== status panel ====================

    private fun refreshStatusPanel() {
        // 通知权限
        val permGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the POST_NOTIFICATIONS runtime permission decides. Below that
            // no such permission exists, so the app-level notifications switch is checked instead.
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
        binding.tvStatusPermission.text = "" + if (permGranted) "" else ""

        // Channel
        val channelReady = AppFirebaseMessagingService.isChannelReady(this)
        binding.tvStatusChannel.text = "" + if (channelReady) "\u2705 \u5DF2\u521B\u5EFA\uFF08fcm_default\uFF09" else ""

        // Firebase 实例
        val fb = runCatching { com.google.firebase.FirebaseApp.getInstance() }
        binding.tvStatusFirebase.text = "Firebase \u5B9E\u4F8B " + if (fb.isSuccess) "" else ""

        // 累计 + 最近一条推送
        binding.tvStatusPushCount.text = "\u7D2F\u8BA1\u6536\u5230\u63A8\u9001  ${PushLogManager.pushCount()}"
        // A null value means no push has been logged yet. Otherwise the elapsed milliseconds are
        // converted to whole seconds. Example: a push 125000 ms ago gives 125 s, and formatAgo
        // returns "2" from the minutes branch.
        val lastAt = PushLogManager.lastPushAt()
        binding.tvStatusLastPush.text = if (lastAt == null) "\u6700\u8FD1\u4E00\u6761      (\u5C1A\u65E0)"
        else "" + formatAgo((System.currentTimeMillis() - lastAt) / 1000)
    }

    /**
     * Picks the largest unit that keeps the value at 1 or more, using integer division. Example:
     * 7200 is not under 3600 but is under 86400, so it returns 7200/3600 = 2. A negative value,
     * which can occur if the clock moved back, falls into the first branch unchanged.
     */
    private fun formatAgo(sec: Long): String = when {
        sec < 60 -> "${sec}"
        sec < 3600 -> "${sec / 60}"
        sec < 86400 -> "${sec / 3600}"
        else -> "${sec / 86400}"
    }

    // ==================== permission ====================

    private fun ensureNotificationPermission() {
        // No runtime request exists below API 33, and an already granted permission needs no
        // dialog. Otherwise the result arrives in the launcher callback declared above.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) return
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    // ==================== token ====================

    /** 页面进入时自动拉取一次 token */
    private fun autoFetchToken() {
        // silent only suppresses the opening log line; the token or the error is still logged when
        // the task completes.
        fetchToken(forceRefresh = false, silent = true)
    }

    /**
     * work asks Firebase for the token asynchronously, and the completion listener runs on the
     * main thread, so it can update the views directly. With forceRefresh, work starts only after
     * deleteToken completes, so the fetch always follows the deletion.
     */
    private fun fetchToken(forceRefresh: Boolean, silent: Boolean = false) {
        if (!silent) {
            PushLogManager.info(
                if (forceRefresh) "" else ""
            )
        }
        val work: () -> Unit = {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A null result is treated as an empty token, and the empty value is still
                    // stored in currentToken.
                    val token = task.result ?: ""
                    currentToken = token
                    binding.tvToken.text = if (token.isEmpty()) "" else token
                    PushLogManager.token(
                        if (forceRefresh) "" else "",
                        token
                    )
                } else {
                    val msg = task.exception?.message ?: "unknown"
                    PushLogManager.error(
                        "",
                        msg
                    )
                }
            }
        }
        if (forceRefresh) {
            // addOnCompleteListener fires on both success and failure, so the new fetch runs even
            // if the deletion failed.
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { work() }
        } else {
            work()
        }
    }

    private fun copyTokenToClipboard() {
        val t = currentToken
        if (t.isNullOrEmpty()) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }
        copyToClipboard("FCM Token", t)
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
    }

    private fun shareToken() {
        val t = currentToken
        if (t.isNullOrEmpty()) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }
        // A plain-text ACTION_SEND shown through a chooser, so the user picks the receiving app
        // each time.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "FCM Token")
            putExtra(Intent.EXTRA_TEXT, t)
        }
        startActivity(Intent.createChooser(intent, "\u5206\u4EAB FCM Token"))
    }

    // ==================== send request ====================

    private fun sendRequest() {
        val baseUrl = binding.etBaseUrl.text.toString().trim().trimEnd(*charArrayOf())
        if (baseUrl.isEmpty()) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }
        val path = binding.etPath.text.toString().trim()
        // Exactly one slash joins base and path. Example: base B with path "api/x" becomes
        // "B/api/x", and with "/api/x" it becomes "B/api/x" as well.
        val fullUrl = if (path.startsWith("/")) "$baseUrl$path" else "$baseUrl/$path"

        // Falls back to POST if the selected item is not a String.
        val method = (binding.spinnerMethod.selectedItem as? String)?.uppercase() ?: "POST"
        // Every occurrence of the placeholder is replaced. Before any token has been fetched, it
        // is replaced with an empty string.
        val body = binding.etBody.text.toString().replace("{{auto_filled}}", currentToken ?: "")

        // headers
        val headers = mutableMapOf<String, String>()
        val jwt = binding.etJwt.text.toString().trim()
        if (jwt.isNotEmpty()) {
            // 直接原样放到 Authorization header 里（不加 Bearer 前缀）
            headers["Authorization"] = jwt
        }
        // Custom headers are parsed after the JWT, so an "Authorization: ..." line here overrides
        // the JWT field. Each line splits at its first colon: "X-Time: 12:30" gives key X-Time and
        // value "12:30". Lines without a colon or with an empty key are dropped, and for a
        // repeated key the later line wins.
        binding.etHeaders.text.toString().lineSequence()
            .map { it.trim() }
            .filter { it.contains(":") }
            .forEach { line ->
                val idx = line.indexOf(":")
                val k = line.substring(0, idx).trim()
                val v = line.substring(idx + 1).trim()
                if (k.isNotEmpty()) headers[k] = v
            }

        val contentType = "application/json; charset=utf-8".toMediaType()
        // OkHttp rejects a request body on GET and requires one for POST and PUT, so only GET gets
        // null. DELETE still carries the JSON body.
        val reqBody = if (method == "GET") null
            else body.toRequestBody(contentType)
        // Request.Builder throws for a malformed URL or an illegal header name or value. The error
        // is logged and the method returns before the button is disabled.
        val request = try {
            Request.Builder()
                .url(fullUrl)
                .headers(headers.toHeaders())
                .method(method, reqBody)
                .build()
        } catch (e: Exception) {
            PushLogManager.error("", e.message ?: e.javaClass.simpleName)
            return
        }

        val sb = StringBuilder()
        sb.append("$method $fullUrl\n")
        headers.forEach { (k, v) ->
            val shown = if (k.equals("Authorization", true) && v.length > 20)
                v.take(6) + "" + v.takeLast(6) else v
            sb.append("$k: $shown\n")
        }
        if (reqBody != null) sb.append("\n").append(body)
        PushLogManager.request("$method $fullUrl", sb.toString())

        // The button stays disabled until one of the fold branches re-enables it, which prevents
        // overlapping sends.
        binding.btnSendRequest.isEnabled = false
        binding.btnSendRequest.text = ""
        val t0 = System.currentTimeMillis()

        lifecycleScope.launch(Dispatchers.IO) {
            // execute blocks the IO thread. runCatching captures network and I/O exceptions, and
            // use closes the response even when reading the body fails.
            runCatching {
                httpClient.newCall(request).execute().use { resp ->
                    val dt = System.currentTimeMillis() - t0
                    val respBody = resp.body?.string() ?: ""
                    val summary = buildString {
                        append("HTTP ${resp.code} (${dt}")
                        append(resp.headers.toString())
                        if (respBody.isNotEmpty()) {
                            append("\n").append(respBody)
                        }
                    }
                    // The code, body and summary are returned as a Triple, so all view updates
                    // happen after switching to Main.
                    Triple(resp.code, respBody, summary)
                }
            }.fold(
                onSuccess = { (code, respBody, summary) ->
                    withContext(Dispatchers.Main) {
                        binding.btnSendRequest.isEnabled = true
                        binding.btnSendRequest.text = "\uD83D\uDCE4 \u6CE8\u518C\u8BBE\u5907\u5230\u540E\u7AEF\uFF08\u6BCF\u6B21\u8FDB\u5165\u9700\u70b9\u51fb\uFF09"
                        PushLogManager.response("HTTP $code", summary)
                        // 业务 code 为 0 或 200 时认为注册成功
                        if (code in 200..299) {
                            try {
                                val json = JSONObject(respBody)
                                val bizCode = json.optInt("code", -1)
                                if (bizCode == 0 || bizCode == 200) {
                                    binding.tvStatusDeviceReg.text = ""
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                },
                onFailure = { e ->
                    val dt = System.currentTimeMillis() - t0
                    withContext(Dispatchers.Main) {
                        binding.btnSendRequest.isEnabled = true
                        binding.btnSendRequest.text = "\uD83D\uDCE4 \u6CE8\u518C\u8BBE\u5907\u5230\u540E\u7AEF\uFF08\u6BCF\u6B21\u8FDB\u5165\u9700\u70b9\u51fb\uFF09"
                        PushLogManager.error(
                            "${dt}${e.javaClass.simpleName}",
                            e.message ?: "no message"
                        )
                    }
                }
            )
        }
    }

    // ==================== local test notification ====================

    private fun fireLocalTestNotification() {
        // On API 33 and above without permission, nothing is posted; the screen logs the problem
        // and re-requests the permission instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            PushLogManager.error(
                "\u65E0\u901A\u77E5\u6743\u9650\uFF0C\u672C\u5730\u901A\u77E5\u4E0D\u4F1A\u663E\u793A"
            )
            ensureNotificationPermission()
            return
        }
        // The channel id must match the one created by ensureChannel in onCreate. On API 26 and
        // above, a notification posted to a channel that does not exist is not shown.
        val built = NotificationCompat.Builder(this, AppFirebaseMessagingService.CHANNEL_ID)
            .setSmallIcon(com.fenvovel.managementassistant.R.drawable.ic_notifications_24)
            .setContentTitle("\u672C\u5730\u6D4B\u8BD5\u901A\u77E5")
            .setContentText("")
            .setStyle(NotificationCompat.BigTextStyle().bigText(
                ""
            ))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Masking keeps the low 31 bits of the current millis, so the id is never negative and
        // taps made in different milliseconds get separate notifications instead of replacing each
        // other.
        nm.notify((System.currentTimeMillis() and 0x7FFFFFFFL).toInt(), built)
        PushLogManager.info(
            "\u5DF2\u89E6\u53D1\u672C\u5730\u6D4B\u8BD5\u901A\u77E5\uFF08\u7ED5\u8FC7 FCM\uFF09"
        )
    }

    // ==================== export logs ====================

    private fun exportLogs() {
        // When there is nothing to export, a toast is shown and no share sheet opens.
        val text = PushLogManager.exportAsText()
        if (text.isEmpty()) {
            Toast.makeText(this, "\u6CA1\u6709\u65E5\u5FD7\u53EF\u5BFC\u51FA", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "")
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, ""))
    }

    // ==================== helpers ====================

    private fun copyToClipboard(label: String, text: String) {
        // The label is only clipboard metadata; the text is what gets pasted.
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /**
     * 快速登录：调用 /auth 接口，提取 JWT token，填入 Authorization 栏。
     * 用户密码以明文 JSON POST 发给后端。
     */
    private fun performQuickLogin() {
        // Username, password and base URL are all required. Login always posts to base URL +
        // "/auth" and ignores the path field. Success requires an HTTP 2xx status, a JSON "code"
        // of 0 or 200, and a non-empty data.token.token. Each failed check throws so that
        // onFailure restores the UI.
        val username = binding.etQuickUsername.text.toString().trim()
        val password = binding.etQuickPassword.text.toString().trim()
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "\u7528\u6237\u540D\u548C\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_SHORT).show()
            return
        }
        val baseUrl = binding.etBaseUrl.text.toString().trim().trimEnd(*charArrayOf())
        if (baseUrl.isEmpty()) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the username and base URL are logged, never the password.
        PushLogManager.info("", "username=$username, baseUrl=$baseUrl")
        binding.btnQuickLogin.isEnabled = false
        binding.btnQuickLogin.text = ""
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val json = JSONObject().apply {
                    put("username", username)
                    put("password", password)
                }
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = json.toString().toRequestBody(mediaType)
                val request = Request.Builder()
                    .url("$baseUrl/auth")
                    .post(body)
                    .build()
                val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build()
                val resp = client.newCall(request).execute()
                val respBody = resp.body?.string() ?: ""
                // For a non-2xx response, the exception message carries the status code and the
                // raw body, which end up in the log and in the long toast.
                if (!resp.isSuccessful) {
                    throw Exception("HTTP ${resp.code}: $respBody")
                }
                val resultJson = JSONObject(respBody)
                val bizCode = resultJson.optInt("code", -1)
                if (bizCode != 0 && bizCode != 200) {
                    val msg = resultJson.optString("msg", "")
                    throw Exception(msg)
                }
                // Each level of data.token.token is optional; a missing level yields null, which
                // the check below turns into an exception.
                val tokenObj = resultJson.optJSONObject("data")?.optJSONObject("token")
                val token = tokenObj?.optString("token")
                if (token.isNullOrEmpty()) {
                    throw Exception("\u54CD\u5E94\u4E2D\u672A\u5305\u542B token")
                }
                // 保存到 SharedPreferences
                getSharedPreferences("push_test_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("saved_jwt", token)
                    .apply()
                // Back on Main, the token fills the Authorization field, the panel collapses, and
                // the button is re-enabled.
                withContext(Dispatchers.Main) {
                    binding.etJwt.setText(token)
                    binding.layoutQuickLogin.visibility = View.GONE
                    binding.btnToggleQuickLogin.text = ""
                    binding.btnQuickLogin.isEnabled = true
                    binding.btnQuickLogin.text = ""
                    Toast.makeText(this@PushTestActivity, "", Toast.LENGTH_SHORT).show()
                }
                val userId = tokenObj?.optInt("")
                PushLogManager.info("\u5FEB\u901F\u767B\u5F55\u6210\u529F", "user_id=$userId, JWT \u5DF2\u586B\u5145\u5E76\u4FDD\u5B58")
            }.onFailure { e ->
                withContext(Dispatchers.Main) {
                    binding.btnQuickLogin.isEnabled = true
                    binding.btnQuickLogin.text = ""
                    PushLogManager.error("", e.message ?: e.javaClass.simpleName)
                    Toast.makeText(this@PushTestActivity, "" + e.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * DEFAULT_PATH is appended to the base URL by sendRequest. DEFAULT_BODY contains the
     * {{auto_filled}} placeholder that sendRequest replaces with the current FCM token.
     */
    companion object {
        private const val DEFAULT_BASE_URL = "http://203.0.113.10:5005"
        private const val DEFAULT_PATH = "/api/device/register"
        private const val DEFAULT_BODY = """{
  "platform": "android",
  "fcm_token": "{{auto_filled}}"
}"""
    }
}
