/*
 * Handles Firebase Cloud Messaging: each incoming message is logged for diagnostics, serialized to
 * JSON, saved to the push record store, and then shown as a high-priority notification that opens
 * the push record screen. The save runs first and blocks until it finishes, so the notification
 * can carry the stored record id. The channel is ensured in onCreate, before any message arrives.
 * A refreshed token re-registers the device in the background, but only when a user session is
 * logged in.
 */
package com.fenvovel.managementassistant.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.push.records.PushRecordActivity
import com.fenvovel.managementassistant.push.records.PushRecordMapper
import com.fenvovel.managementassistant.push.records.PushRecordRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 接收推送 -> 写入数据库 -> 发出通知；Token 刷新时若已登录则重新注册设备。
 */
class AppFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * These helpers need only a Context, so code outside the service can check or create the
     * channel.
     */
    companion object {
        const val CHANNEL_ID = "fcm_default"
        const val CHANNEL_NAME = "FCM 推送"

        fun ensureChannel(ctx: Context) {
            // 策略：确保通知渠道存在
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when missing, so repeated calls are cheap and the
            // diagnostics log tells creation apart from reuse.
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                val ch = NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
                ).apply { description = "Firebase Cloud Messaging 推送通道" }
                nm.createNotificationChannel(ch)
                PushMessageDiagnostics.logPoint("ensureChannel", "created channelId=$CHANNEL_ID")
            } else {
                PushMessageDiagnostics.logPoint("ensureChannel", "exists channelId=$CHANNEL_ID")
            }
        }
        /**
         * Only reports whether the channel exists and never creates it.
         */
        fun isChannelReady(ctx: Context): Boolean {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return nm.getNotificationChannel(CHANNEL_ID) != null
        }

        // 把 RemoteMessage 转为 JSON 字符串（含 data / notification 全量）
        fun remoteMessageToJson(rm: RemoteMessage): String {
            // Pretty printing keeps the JSON readable in the push log.
            val gson: Gson = GsonBuilder().setPrettyPrinting().create()
            // A linked map keeps insertion order, so the JSON fields appear in the order listed
            // here.
            val map = linkedMapOf<String, Any?>(
                "from" to rm.from,
                "messageId" to rm.messageId,
                "messageType" to rm.messageType,
                "sentTime" to rm.sentTime,
                "ttl" to rm.ttl,
                "priority" to rm.priority, // int (compat)
                "originalPriority" to rm.originalPriority,
                "collapseKey" to rm.collapseKey,
                "data" to rm.data // Map<String,String>
            )
            // The notification block appears only for messages that carry a notification payload,
            // and the image Uri is stored as its string form.
            rm.notification?.let { n ->
                map["notification"] = linkedMapOf(
                    "title" to n.title,
                    "body" to n.body,
                    "channelId" to n.channelId,
                    "sound" to n.sound,
                    "tag" to n.tag,
                    "clickAction" to n.clickAction,
                    "imageUrl" to n.imageUrl?.toString(),
                    "color" to n.color,
                    "icon" to n.icon
                )
            } ?: run { map["notification"] = null }
            return gson.toJson(map)
        }
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later token
     * registrations can still run; IO suits the network call.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Creating the channel here ensures it exists before showNotification posts to CHANNEL_ID.
     */
    override fun onCreate() {
        super.onCreate()
        // 策略：确保通知渠道就绪
        ensureChannel(this)
        PushMessageDiagnostics.logPoint("service.onCreate", "FirebaseMessagingService created")
    }

    override fun onNewToken(token: String) {
        // 策略：令牌刷新后立即记录并尝试重新注册推送设备
        super.onNewToken(token)
        
        // 记录 Token 刷新
        PushLogManager.token("FCM Token 已生成/刷新", token)
        Log.d("FCM", "Token 刷新: $token")
        
        // 如果已登录，自动重新注册设备
        if (UserSessionManager.isLoggedIn()) {
            // Registration runs asynchronously, so onNewToken returns without waiting for the
            // network result.
            serviceScope.launch {
                DeviceRepository.registerDevice(token)
                    .onSuccess {
                        Log.d("FCM", "Token 刷新后自动注册成功")
                    }
                    .onFailure { e ->
                        Log.w("FCM", "Token 刷新后自动注册失败: ${e.message}")
                    }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // 策略：统一采集诊断信息，先完成本地持久化再展示通知
        val messageId = remoteMessage.messageId ?: "-"
        val hasNotification = remoteMessage.notification != null
        // Sorting makes the key list stable across logs, and ifBlank turns an empty data map into
        // "-".
        val dataKeysText = remoteMessage.data.keys.sorted().joinToString(", ").ifBlank { "-" }
        PushMessageDiagnostics.logPoint(
            "onMessageReceived",
            "start messageId=$messageId, hasNotification=$hasNotification, dataKeys=$dataKeysText"
        )
        PushMessageDiagnostics.logRemoteMessage(remoteMessage)

        // 记录完整的推送数据（JSON 格式）
        val json = remoteMessageToJson(remoteMessage)
        PushLogManager.push("收到推送 (id=${remoteMessage.messageId ?: "-"})", json)

        // Title and body are resolved once and reused for both the saved record and the
        // notification, so the two always match.
        val title = PushRecordMapper.resolveTitle(remoteMessage)
        val body = PushRecordMapper.resolveBody(remoteMessage)
        PushMessageDiagnostics.logPoint(
            "onMessageReceived",
            "resolved messageId=$messageId, title=$title, body=$body"
        )
        // Blocks this callback until storage finishes; the result is the new record id, or -1 when
        // saving threw.
        val recordId = savePushRecord(remoteMessage, title, body)
        PushMessageDiagnostics.logSaveResult("saveRemoteMessage", remoteMessage.messageId, recordId)

        // 记录保存结果
        if (recordId > 0) {
            // Only ids above zero count as saved, so -1 from a failed save and any zero id are
            // logged as errors.
            PushLogManager.info("推送记录保存成功", "recordId=$recordId")
        } else {
            PushLogManager.error("推送记录未保存", "recordId=$recordId")
        }

        // The notification is posted even when saving failed; it then opens the record screen
        // without a record id.
        showNotification(title, body, recordId)
    }

    /**
     * 策略：在 Service 中同步等待存储完成，拿到记录 ID 以便绑定通知。
     */
    private fun savePushRecord(
        remoteMessage: RemoteMessage,
        title: String,
        body: String
    ): Long {
        // runCatching turns any exception from the repository or runBlocking into a failed Result
        // instead of crashing the service.
        val result = runCatching {
            runBlocking(Dispatchers.IO) {
                PushRecordRepository.getDefault().saveRemoteMessage(remoteMessage, title, body)
            }
        }
        result.exceptionOrNull()?.let { throwable ->
            Log.w("FCM", "推送记录保存失败: ${throwable.message}")
            PushLogManager.error("推送记录保存失败", "${throwable.javaClass.simpleName}: ${throwable.message ?: "-"}")
            // -1 is the failure marker that the recordId > 0 checks elsewhere rely on.
            return -1L
        }
        // This cannot throw, because the failure case already returned above.
        return result.getOrThrow()
    }

    /**
     * 策略：通知点击跳转到推送记录页。
     */
    private fun showNotification(title: String, body: String, recordId: Long) {
        // The notification id is also the PendingIntent request code, so each notification gets
        // its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another one's record
        // extra.
        val notificationId = toNotificationId(recordId)
        val intent = Intent(this, PushRecordActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, an existing PushRecordActivity is brought forward and
            // reused instead of stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The extra is added only for a valid id, so the activity must handle its absence.
            if (recordId > 0) putExtra(PushRecordActivity.EXTRA_RECORD_ID, recordId)
        }
        PushMessageDiagnostics.logNotification(notificationId, recordId, "PushRecordActivity", title, body)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val pending = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val n = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications_24)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(notificationId, n)
        PushMessageDiagnostics.logPoint("showNotification", "posted notificationId=$notificationId, recordId=$recordId")
    }

    private fun toNotificationId(recordId: Long): Int {
        // Example: recordId 42 gives notification id 42; recordId -1, or one above Int.MAX_VALUE
        // such as 3000000000, falls back to the current time masked to 31 bits, which is always a
        // non-negative Int.
        return if (recordId in 1..Int.MAX_VALUE.toLong()) recordId.toInt() else (System.currentTimeMillis() and 0x7fffffff).toInt()
    }
}
