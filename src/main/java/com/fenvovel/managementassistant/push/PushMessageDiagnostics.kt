/*
 * Classifies incoming FCM messages and notification-click Intents by what they carry, and writes a
 * multi-line report for each to Logcat under one tag and to PushLogManager.info. For a
 * RemoteMessage, the kind depends on whether a notification payload exists and whether the data
 * map is non-empty. For an Intent, shouldLog first drops null and bare launch intents. The extras
 * are then flattened to strings and checked against FCM-style keys and a fixed list of business
 * keys. The other helpers write one-line entries for shown notifications and save results. The
 * object keeps no mutable state, only constants.
 */
package com.fenvovel.managementassistant.push

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.fenvovel.managementassistant.push.records.PushRecordActivity

/**
 * FCM 通知诊断工具
 *
 * 用于区分收到的消息到底是：
 * 1. notification-only
 * 2. data-only
 * 3. notification + data
 */
object PushMessageDiagnostics {
    private const val TAG = "FCM_DIAG"
    /**
     * Caps title and body in logNotification; for example, a 300-character body becomes its first
     * 240 characters plus "...".
     */
    private const val PREVIEW_LIMIT = 240

    fun logPoint(source: String, message: String) {
        Log.i(TAG, "$source: $message")
    }

    fun logWarning(source: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) {
            Log.w(TAG, "$source: $message")
        } else {
            Log.w(TAG, "$source: $message", throwable)
        }
    }

    fun logError(source: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) {
            Log.e(TAG, "$source: $message")
        } else {
            Log.e(TAG, "$source: $message", throwable)
        }
    }

    fun logRemoteMessage(remoteMessage: RemoteMessage) {
        // A message with no notification and an empty data map is reported as "empty".
        val hasNotification = remoteMessage.notification != null
        val hasData = remoteMessage.data.isNotEmpty()
        val type = when {
            hasNotification && hasData -> "notification+data"
            hasNotification -> "notification-only"
            hasData -> "data-only"
            else -> "empty"
        }

        val detail = buildString {
            appendLine("source: onMessageReceived")
            appendLine("type: $type")
            appendLine("messageId: ${remoteMessage.messageId ?: "-"}")
            appendLine("from: ${remoteMessage.from ?: "-"}")
            appendLine("collapseKey: ${remoteMessage.collapseKey ?: "-"}")
            appendLine("sentTime: ${remoteMessage.sentTime}")
            appendLine("priority: ${remoteMessage.priority}")
            appendLine("originalPriority: ${remoteMessage.originalPriority}")
            // Keys are sorted so reports keep a stable order; with no keys the line shows "-".
            appendLine("dataKeys: ${remoteMessage.data.keys.sorted().ifEmpty { listOf("-") }.joinToString(", ")}")

            val notification = remoteMessage.notification
            appendLine("notificationTitle: ${notification?.title ?: "-"}")
            appendLine("notificationBody: ${notification?.body ?: "-"}")
            appendLine("notificationClickAction: ${notification?.clickAction ?: "-"}")
            appendLine("notificationChannelId: ${notification?.channelId ?: "-"}")

            appendLine("data:")
            append(formatMap(remoteMessage.data))
        }

        // The same detail text goes to Logcat at debug level and to PushLogManager, where the
        // summary names the type.
        Log.d(TAG, detail)
        PushLogManager.info("FCM 诊断: $type", detail)
    }

    fun logIntent(source: String, intent: Intent?) {
        // Null intents and MAIN, VIEW or no-action intents without extras end here without any
        // log.
        if (!shouldLog(intent)) return

        val extrasMap = toStringMap(intent?.extras)
        val hasFcmKeys = hasFcmKeys(extrasMap)
        val hasBusinessKeys = hasBusinessKeys(extrasMap)
        // Empty extras are checked first, so such an intent never reaches the key tests; it can
        // only get here with an action other than MAIN, VIEW or null.
        val type = when {
            extrasMap.isEmpty() -> "intent-no-extras"
            hasFcmKeys && hasBusinessKeys -> "intent-fcm+business-data"
            hasFcmKeys -> "intent-fcm-only"
            hasBusinessKeys -> "intent-business-data"
            else -> "intent-other-extras"
        }

        val detail = buildString {
            appendLine("source: $source")
            appendLine("type: $type")
            appendLine("action: ${intent?.action ?: "-"}")
            appendLine("component: ${intent?.component?.flattenToShortString() ?: "-"}")
            appendLine("dataUri: ${intent?.dataString ?: "-"}")
            appendLine("categories: ${intent?.categories?.joinToString(", ") ?: "-"}")
            // A missing extra reads as -1; intent is non-null after shouldLog, so the elvis
            // fallback only repeats that default.
            appendLine("recordId: ${intent?.getLongExtra(PushRecordActivity.EXTRA_RECORD_ID, -1L) ?: -1L}")
            appendLine("extraKeys: ${extrasMap.keys.sorted().ifEmpty { listOf("-") }.joinToString(", ")}")
            appendLine("extras:")
            append(formatMap(extrasMap))
        }

        Log.d(TAG, detail)
        PushLogManager.info("通知点击诊断: $type", detail)
    }

    fun logNotification(
        notificationId: Int,
        recordId: Long,
        target: String,
        title: String,
        body: String
    ) {
        logPoint(
            source = "showNotification",
            message = "notificationId=$notificationId, recordId=$recordId, target=$target, title=${title.preview()}, body=${body.preview()}"
        )
    }

    /**
     * Only a recordId above zero counts as success; 0 or -1 is logged as failed_or_ignored.
     */
    fun logSaveResult(source: String, messageId: String?, recordId: Long) {
        logPoint(
            source = source,
            message = "result=${if (recordId > 0L) "success" else "failed_or_ignored"}, recordId=$recordId, messageId=${messageId ?: "-"}"
        )
    }

    private fun shouldLog(intent: Intent?): Boolean {
        if (intent == null) return false

        // A null bundle and an empty bundle both count as having no extras.
        val hasExtras = intent.extras?.isEmpty == false
        val action = intent.action

        // 没有 extras 且 action 为 MAIN / VIEW / 空的 Intent 不打日志。
        if (!hasExtras && (action == Intent.ACTION_MAIN || action == Intent.ACTION_VIEW || action == null)) {
            return false
        }

        return true
    }

    private fun toStringMap(bundle: Bundle?): Map<String, String> {
        if (bundle == null) return emptyMap()

        // Values are turned into strings with toString, and keys whose value is null are dropped,
        // so they appear in neither extraKeys nor extras.
        return bundle.keySet()
            .mapNotNull { key ->
                val value = bundle.get(key)?.toString()
                value?.let { key to it }
            }
            .toMap()
    }

    private fun hasFcmKeys(data: Map<String, String>): Boolean {
        // Any key starting with "google." or "gcm.", or exactly "from" or "collapse_key", marks
        // the extras as FCM-delivered.
        return data.keys.any { key ->
            key.startsWith("google.") || key.startsWith("gcm.") || key == "from" || key == "collapse_key"
        }
    }

    private fun hasBusinessKeys(data: Map<String, String>): Boolean {
        val businessKeys = listOf(
            "event",
            "event_id",
            "row",
            "store_id",
            "name",
            "articulo_id",
            "codigo_barra",
            "nombre_es",
            "nombre_cn",
            "fecha",
            "cantidad",
            "ordenador_nombre",
            "operador_id",
            "operador_nombre",
            "title",
            "body"
        )
        // Matching is exact and case-sensitive; one matching key is enough.
        return data.keys.any { it in businessKeys }
    }

    private fun formatMap(data: Map<String, String>): String {
        if (data.isEmpty()) return "-"
        // Entries are sorted by key, one "key=value" per line; an empty map prints a single "-".
        return data.toSortedMap().entries.joinToString("\n") { "${it.key}=${it.value}" }
    }

    private fun String.preview(): String {
        // Newlines are escaped before the length check, so each one counts as two characters
        // toward the limit.
        val compact = replace("\n", "\\n")
        return if (compact.length <= PREVIEW_LIMIT) compact else compact.take(PREVIEW_LIMIT) + "..."
    }
}
