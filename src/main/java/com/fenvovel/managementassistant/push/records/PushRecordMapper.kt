/*
 * Converts incoming push messages into PushRecordEntity rows, either from a live RemoteMessage or
 * from the extras of an Intent that appears to carry a push payload. Both entry points read the
 * same string-keyed data map through shared resolve helpers for store, product, title, body and
 * timestamps, so a payload yields the same business fields on either path. Each record gets a
 * dedupe key, which is either the event_id or a SHA-256 hash of its business fields, and a
 * pretty-printed JSON copy of the raw payload. When the payload has no title or body, generated
 * text is used instead.
 */
package com.fenvovel.managementassistant.push.records

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object PushRecordMapper {
    /**
     * Shared lazily built Gson with pretty printing, used for both payloadJson forms, so stored
     * JSON is multi-line.
     */
    private val gson: Gson by lazy { GsonBuilder().setPrettyPrinting().create() }

    /**
     * Tried in this order by toEpochMillisOrNull only after numeric parsing fails, and the first
     * pattern that parses wins, so patterns with fractional seconds or zones come before the
     * plainer ones.
     */
    private val timestampFormats = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSX",
        "yyyy-MM-dd'T'HH:mm:ssX",
        "yyyy-MM-dd HH:mm:ss Z z",
        "yyyy-MM-dd HH:mm:ss Z",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss"
    )

    /**
     * The caller supplies the title and body, for example from the public resolveTitle/resolveBody
     * overloads, while messageId, sentTime and collapseKey come from the message itself rather
     * than from data keys.
     */
    fun fromRemoteMessage(
        remoteMessage: RemoteMessage,
        title: String,
        body: String
    ): PushRecordEntity {
        val data = remoteMessage.data
        val row = data["row"]
        val event = data["event"].blankToNull()
        val storeId = resolveStoreId(data)
        val storeName = resolveStoreName(data)
        val productId = resolveProductId(data)
        val productName = resolveProductName(data)
        val payloadJson = remoteMessage.toPayloadJson()
        val sentTime = remoteMessage.sentTime
        // Tries the business time in "fecha" first, then the other timestamp keys, then a positive
        // sentTime, and falls back to the current clock, so receivedAt always has a value.
        val recordTime = resolveRecordTime(
            data = data,
            sentTime = sentTime
        ) ?: System.currentTimeMillis()
        val dedupeKey = resolveDedupeKey(
            data = data,
            event = event,
            storeId = storeId
        )

        return PushRecordEntity(
            dedupeKey = dedupeKey,
            messageId = remoteMessage.messageId.blankToNull(),
            event = event,
            title = title,
            body = body,
            storeId = storeId,
            storeName = storeName,
            productId = productId,
            productName = productName,
            rowJson = row.blankToNull(),
            payloadJson = payloadJson,
            sentTime = sentTime,
            receivedAt = recordTime,
            collapseKey = remoteMessage.collapseKey.blankToNull()
        )
    }

    /**
     * Returns null when the intent has no extras or no extra key passes looksLikeFcmPayload, so
     * ordinary launch intents produce no record.
     */
    fun fromIntent(intent: Intent): PushRecordEntity? {
        val extras = intent.extras ?: return null
        // Every extra becomes its toString form, and extras with null values are dropped.
        val data = extras.toStringMap()
        if (!looksLikeFcmPayload(data)) {
            return null
        }

        val row = data["row"]
        val event = data["event"].blankToNull()
        val storeId = resolveStoreId(data)
        val storeName = resolveStoreName(data)
        val productId = resolveProductId(data)
        val productName = resolveProductName(data)
        val title = resolveTitle(data)
        val body = resolveBody(data)
        // Wraps the raw extras under "intentExtras", which keeps stored payloads from this path
        // distinct in shape from the RemoteMessage form.
        val payloadJson = gson.toJson(linkedMapOf("intentExtras" to data))
        // Several spellings of the message id key are tried in order, and the first non-blank
        // value wins.
        val messageId = data["google.message_id"].blankToNull()
            ?: data["gcm.message_id"].blankToNull()
            ?: data["message_id"].blankToNull()
            ?: data["messageId"].blankToNull()
        // Unlike the RemoteMessage path, the sent time is parsed from the extras and is 0 when it
        // is absent or cannot be parsed.
        val sentTime = resolveSentTime(data)
        val recordTime = resolveRecordTime(
            data = data,
            sentTime = sentTime
        ) ?: System.currentTimeMillis()
        // Three collapse key spellings are checked in order, and the first non-blank one is used.
        val collapseKey = data["collapse_key"].blankToNull()
            ?: data["collapseKey"].blankToNull()
            ?: data["google.c.a.c_id"].blankToNull()
        val dedupeKey = resolveDedupeKey(
            data = data,
            event = event,
            storeId = storeId
        )

        return PushRecordEntity(
            dedupeKey = dedupeKey,
            messageId = messageId,
            event = event,
            title = title,
            body = body,
            storeId = storeId,
            storeName = storeName,
            productId = productId,
            productName = productName,
            rowJson = row.blankToNull(),
            payloadJson = payloadJson,
            sentTime = sentTime,
            receivedAt = recordTime,
            collapseKey = collapseKey
        )
    }

    /**
     * A non-null notification title is used as it is, without a blank check, and otherwise the
     * data title or a fixed default that depends on the event is used.
     */
    fun resolveTitle(remoteMessage: RemoteMessage): String {
        val data = remoteMessage.data
        return remoteMessage.notification?.title
            ?: data["title"].blankToNull()
            ?: if (data["event"] == "product.deleted") "商品删除通知" else "推送通知"
    }

    /**
     * For events other than deletion with no body, every data entry is listed as a "key: value"
     * line, and an empty data map yields a fixed placeholder.
     */
    fun resolveBody(remoteMessage: RemoteMessage): String {
        val data = remoteMessage.data
        val storeName = resolveStoreName(data)
        return remoteMessage.notification?.body
            ?: data["body"].blankToNull()
            ?: if (data["event"] == "product.deleted") {
                buildProductDeletedBody(storeName, data)
            } else {
                data.entries.joinToString("\n") { "${it.key}: ${it.value}" }.ifEmpty { "(空 payload)" }
            }
    }

    /**
     * The Intent variant also reads notification fields that arrive inside extras under the gcm.n.
     * and gcm.notification. keys.
     */
    private fun resolveTitle(data: Map<String, String>): String = data["title"].blankToNull()
        ?: data["gcm.n.title"].blankToNull()
        ?: data["gcm.notification.title"].blankToNull()
        ?: if (data["event"] == "product.deleted") "商品删除通知" else "推送通知"

    private fun resolveBody(data: Map<String, String>): String {
        val storeName = resolveStoreName(data)
        return data["body"].blankToNull()
            ?: data["gcm.n.body"].blankToNull()
            ?: data["gcm.notification.body"].blankToNull()
            ?: if (data["event"] == "product.deleted") {
                buildProductDeletedBody(storeName, data)
            } else {
                // Entries whose keys start with google. or gcm. are filtered out here, so
                // transport metadata carried in intent extras is kept out of the generated body.
                data.entries
                    .filter { !it.key.startsWith("google.") && !it.key.startsWith("gcm.") }
                    .joinToString("\n") { "${it.key}: ${it.value}" }
                    .ifEmpty { "(空 payload)" }
            }
    }

    /**
     * Captures the message metadata, plus the notification fields when a notification is present,
     * in insertion order for stable JSON.
     */
    private fun RemoteMessage.toPayloadJson(): String {
        val payload = linkedMapOf(
            "from" to from,
            "messageId" to messageId,
            "messageType" to messageType,
            "sentTime" to sentTime,
            "ttl" to ttl,
            "priority" to priority,
            "originalPriority" to originalPriority,
            "collapseKey" to collapseKey,
            "data" to data,
            "notification" to notification?.let {
                linkedMapOf(
                    "title" to it.title,
                    "body" to it.body,
                    "channelId" to it.channelId,
                    "sound" to it.sound,
                    "tag" to it.tag,
                    "clickAction" to it.clickAction,
                    "imageUrl" to it.imageUrl?.toString(),
                    "color" to it.color,
                    "icon" to it.icon
                )
            }
        )
        return gson.toJson(payload)
    }

    /**
     * Null, empty and whitespace-only strings are treated alike, so each lookup chain falls
     * through to its next key.
     */
    private fun String?.blankToNull(): String? = if (this.isNullOrBlank()) null else this

    /**
     * Builds a one-line summary in which each optional part is added only when present, for
     * example the lead text, then the store name, then "A12 - Name", then the time in parentheses.
     */
    private fun buildProductDeletedBody(storeName: String?, data: Map<String, String>): String {
        val productId = resolveProductId(data)
        val productName = resolveProductName(data)
        val eventTime = resolveBusinessTime(data)
        val quantityText = data["cantidad"].blankToNull()?.formatQuantityText()
        val cashierName = data["operador_nombre"].blankToNull()
        val computerName = data["ordenador_nombre"].blankToNull()

        return buildString {
            append("门店 ")
            append(storeName ?: "未知店铺")
            append(" 删除了商品")
            if (!productId.isNullOrBlank()) {
                append(" ").append(productId)
            }
            if (!productName.isNullOrBlank()) {
                // " - " is used only between an id and a name, and when there is no id the name
                // follows after a single space.
                append(if (productId.isNullOrBlank()) " " else " - ")
                append(productName)
            }
            if (eventTime != null) {
                append(" (").append(eventTime.formatPushTimeText()).append(")")
            }
            if (!quantityText.isNullOrBlank()) {
                append(" 数量: ").append(quantityText)
            }
            if (!cashierName.isNullOrBlank()) {
                append(" 收银员: ").append(cashierName)
            }
            if (!computerName.isNullOrBlank()) {
                append(" 电脑: ").append(computerName)
            }
        }
    }

    /**
     * Numeric quantities are normalised, so "2.500" becomes "2.5", and toPlainString keeps "10"
     * from turning into exponent form, while text that is not a number is returned trimmed.
     */
    private fun String.formatQuantityText(): String {
        val trimmed = trim()
        val parsed = trimmed.toBigDecimalOrNull()
        return parsed?.stripTrailingZeros()?.toPlainString() ?: trimmed
    }

    /**
     * Every 'T' becomes a space, and a "date time±hh:mm" or "±hhmm" value is rewritten as "date
     * time ±hhmm", while other shapes, such as fractional seconds or a Z suffix, are returned with
     * only that replacement.
     */
    private fun String.formatPushTimeText(): String {
        val normalized = replace('T', ' ')
        val match = Regex("""^(\d{4}-\d{2}-\d{2}) (\d{2}:\d{2}:\d{2})([+-]\d{2}):?(\d{2})$""")
            .find(normalized)
        if (match != null) {
            val (date, time, offsetHours, offsetMinutes) = match.destructured
            return "$date $time $offsetHours$offsetMinutes"
        }
        return normalized
    }

    /**
     * A single key is enough to accept the data, either one that looks like transport metadata or
     * one of the known business field names.
     */
    private fun looksLikeFcmPayload(data: Map<String, String>): Boolean {
        return data.keys.any {
            it.startsWith("google.") ||
                it.startsWith("gcm.") ||
                it.startsWith("gcm.n.") ||
                it == "from" ||
                it == "collapse_key"
        } || data.keys.any {
            it == "event" ||
                it == "event_id" ||
                it == "row" ||
                it == "store_id" ||
                it == "name" ||
                it == "articulo_id" ||
                it == "codigo_barra" ||
                it == "nombre_es" ||
                it == "nombre_cn" ||
                it == "fecha" ||
                it == "cantidad" ||
                it == "ordenador_nombre" ||
                it == "operador_id" ||
                it == "operador_nombre" ||
                it == "title" ||
                it == "body"
        }
    }

    private fun Bundle.toStringMap(): Map<String, String> {
        return keySet().mapNotNull { key ->
            val value = get(key)?.toString() ?: return@mapNotNull null
            key to value
        }.toMap()
    }

    /**
     * Keys are tried in order and the first one that parses wins, while 0L means unknown and
     * resolveRecordTime ignores it.
     */
    private fun resolveSentTime(data: Map<String, String>): Long {
        return listOf(
            "google.sent_time",
            "gcm.sent_time",
            "sent_time",
            "sentTime"
        ).firstNotNullOfOrNull { key ->
            data[key].toEpochMillisOrNull()
        } ?: 0L
    }

    private fun resolveRecordTime(
        data: Map<String, String>,
        sentTime: Long
    ): Long? {
        // Candidate strings are tried in order, and null or unparseable ones are skipped.
        return listOf(
            resolveBusinessTime(data),
            data["google.c.a.ts"],
            data["timestamp"],
            data["time"]
        ).firstNotNullOfOrNull { value ->
            value.toEpochMillisOrNull()
        } ?: sentTime.takeIf { it > 0L }
    }

    private fun resolveStoreId(data: Map<String, String>): String? = data["store_id"].blankToNull()

    private fun resolveStoreName(data: Map<String, String>): String? = data["name"].blankToNull()

    /**
     * articulo_id is preferred, and codigo_barra is the fallback when it is blank.
     */
    private fun resolveProductId(data: Map<String, String>): String? {
        return data["articulo_id"].blankToNull()
            ?: data["codigo_barra"].blankToNull()
    }

    /**
     * nombre_es is preferred, and nombre_cn is used when it is blank.
     */
    private fun resolveProductName(data: Map<String, String>): String? {
        return data["nombre_es"].blankToNull()
            ?: data["nombre_cn"].blankToNull()
    }

    private fun resolveBusinessTime(data: Map<String, String>): String? = data["fecha"].blankToNull()

    private fun resolveDedupeKey(
        data: Map<String, String>,
        event: String?,
        storeId: String?
    ): String {
        // An explicit event_id is taken as it is, so two payloads with the same id collapse to one
        // key whatever their other fields are.
        val eventId = data["event_id"].blankToNull()
        if (eventId != null) {
            return "event:$eventId"
        }

        // Nulls become empty strings so that positions stay fixed; for example, event
        // "product.deleted" and store "7" with nothing else give "product.deleted|7||||" before
        // hashing.
        val payloadKey = listOf(
            event,
            storeId,
            resolveProductId(data),
            data["codigo_barra"].blankToNull(),
            resolveProductName(data),
            resolveBusinessTime(data)
        ).joinToString(separator = "|") { it.orEmpty() }

        return "payload:${payloadKey.sha256()}"
    }

    private fun String?.toEpochMillisOrNull(): Long? {
        val value = this?.trim()?.ifBlank { null } ?: return null

        // Numeric input never reaches the date patterns, because zero and negative values return
        // null at once.
        value.toLongOrNull()?.let { numeric ->
            // Positive values below 10^10 are treated as epoch seconds.
            return when {
                // Values from 1 to 9,999,999,999 are scaled, so "1234567890" becomes
                // 1234567890000, while larger positive values are already milliseconds.
                numeric in 1L until 10_000_000_000L -> numeric * 1000
                numeric > 0 -> numeric
                else -> null
            }
        }

        timestampFormats.forEach { pattern ->
            runCatching {
                // A new formatter is made for each pattern, and runCatching turns parse failures
                // into a move to the next pattern.
                SimpleDateFormat(pattern, Locale.getDefault()).parse(value)?.time
            }.getOrNull()?.let { return it }
        }
        return null
    }

    private fun String.sha256(): String {
        // Hashes the UTF-8 bytes and renders them as 64 lowercase hex characters, two for each
        // byte.
        val digest = MessageDigest.getInstance("SHA-256").digest(toByteArray())
        return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }
}
