/*
 * Turns a notification-click intent into a launch of PushRecordActivity. openRecordFromIntent
 * first decides whether the intent belongs to a push, by its action or its extras, and then
 * resolveRecordId reuses an id already in the extras or saves the extras through
 * PushRecordRepository to get one. The activity opens with that id when it is positive, and
 * without it when only the action marked the intent as a push. Each decision is logged through
 * PushMessageDiagnostics.
 */
package com.fenvovel.managementassistant.push

import android.content.Context
import android.content.Intent
import android.util.Log
import com.fenvovel.managementassistant.push.records.PushRecordActivity
import com.fenvovel.managementassistant.push.records.PushRecordRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * 通知点击统一导航：解析 intent extras 并打开推送记录页。
 */
object PushNotificationNavigator {
    /**
     * Any of these four actions makes isPushRecordAction true, so the records page opens even
     * without a usable id.
     */
    private const val ACTION_FLUTTER_NOTIFICATION_CLICK = "FLUTTER_NOTIFICATION_CLICK"
    private const val ACTION_OPEN_PUSH_RECORDS = "OPEN_PUSH_RECORDS"
    private const val ACTION_OPEN_PUSH_RECORDS_PACKAGE =
        "com.fenvovel.managementassistant.OPEN_PUSH_RECORDS"
    private const val ACTION_OPEN_PUSH_RECORDS_PACKAGE_ALT =
        "com.fenvovel.managementassistant.push.OPEN_RECORDS"

    fun openRecordFromIntent(context: Context, intent: Intent?): Boolean {
        PushMessageDiagnostics.logIntent("openRecordFromIntent", intent)
        // A null intent fails both checks, so it is skipped here.
        val isPushIntent = isPushRecordAction(intent) || (intent?.let { hasPushRecordExtras(it) } ?: false)
        if (!isPushIntent) {
            PushMessageDiagnostics.logPoint(
                source = "openRecordFromIntent",
                message = "skip action=${intent?.action ?: "-"}, recordId=-1, reason=not_push_record_intent"
            )
            return false
        }

        // This may write a new record to the repository, so it runs only after the push check
        // passes.
        val recordId = resolveRecordId(intent)
        // Matching extras are not enough on their own: when no positive id results and the action
        // is not a push action, the click is ignored.
        if (recordId <= 0 && !isPushRecordAction(intent)) {
            PushMessageDiagnostics.logPoint(
                source = "openRecordFromIntent",
                message = "skip action=${intent?.action ?: "-"}, recordId=$recordId, reason=not_push_record_intent"
            )
            return false
        }

        val openIntent = Intent(context, PushRecordActivity::class.java).apply {
            // NEW_TASK lets a non-Activity context start the page, and CLEAR_TOP with SINGLE_TOP
            // reuses an open PushRecordActivity instead of stacking another.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (recordId > 0) {
                putExtra(PushRecordActivity.EXTRA_RECORD_ID, recordId)
            }
        }
        PushMessageDiagnostics.logPoint(
            source = "openRecordFromIntent",
            message = "open PushRecordActivity action=${intent?.action ?: "-"}, " +
                "isPushAction=${isPushRecordAction(intent)}, recordId=$recordId"
        )
        context.startActivity(openIntent)
        return true
    }

    private fun isPushRecordAction(intent: Intent?): Boolean =
        when (intent?.action) {
            ACTION_OPEN_PUSH_RECORDS,
            ACTION_OPEN_PUSH_RECORDS_PACKAGE,
            ACTION_FLUTTER_NOTIFICATION_CLICK,
            ACTION_OPEN_PUSH_RECORDS_PACKAGE_ALT -> true
            else -> false
        }

    private fun hasPushRecordExtras(intent: Intent): Boolean {
        val extras = intent.extras ?: return false
        if (intent.getLongExtra(PushRecordActivity.EXTRA_RECORD_ID, -1L) > 0L) return true
        val keys = extras.keySet()
        if (keys.isEmpty()) return false
        // Any known payload key or a google./gcm. prefixed key qualifies, so a bundle holding only
        // store_id counts as a push.
        return keys.any { key ->
            key in setOf(
                "event", "event_id", "row", "store_id", "name", "articulo_id",
                "codigo_barra", "nombre_es", "nombre_cn", "fecha", "cantidad",
                "ordenador_nombre", "operador_id", "operador_nombre",
                "google.message_id", "gcm.message_id"
            ) || key.startsWith("google.") || key.startsWith("gcm.")
        }
    }

    private fun resolveRecordId(intent: Intent?): Long {
        if (intent == null) return -1L
        val existingId = intent.getLongExtra(PushRecordActivity.EXTRA_RECORD_ID, -1L)
        if (existingId > 0) {
            PushMessageDiagnostics.logPoint(
                source = "resolveRecordId",
                message = "use existing recordId=$existingId"
            )
            return existingId
        }

        // runBlocking holds the calling thread until the IO save finishes, and runCatching turns
        // any failure into -1.
        return runCatching {
            runBlocking(Dispatchers.IO) {
                PushRecordRepository.getDefault().saveIntentExtras(intent)
            }
        }.onSuccess { recordId ->
            PushMessageDiagnostics.logPoint(
                source = "resolveRecordId",
                message = "save intent extras result recordId=$recordId, action=${intent.action ?: "-"}"
            )
        }
            .onFailure { e ->
                PushMessageDiagnostics.logWarning(
                    source = "resolveRecordId",
                    message = "save intent extras failed: ${e.message ?: "-"}",
                    throwable = e
                )
                Log.w("FCM", "从通知点击保存推送记录失败: ${e.message}")
            }
            .getOrDefault(-1L)
    }
}
