/*
 * Turns a stored push record into display strings. Each field prefers the entity's own column,
 * then a key read from its JSON payload, then a placeholder. The payload is parsed once per call,
 * and every lookup goes through optCleanString and blankToNull, so a missing, blank or literal
 * "null" value falls through to the next choice. Times and quantities are normalised before
 * display, and the source badge comes from PushRecordSource.from.
 */
package com.fenvovel.managementassistant.push.records

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object PushRecordDisplayFormatter {
    /**
     * This shared pattern uses the device's default locale and time zone, so the same instant can
     * read differently on different devices.
     */
    private val timestampFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun from(record: PushRecordEntity): PushRecordDisplayInfo {
        val payload = record.payloadJson.toPayloadDataObject()

        val storeName = record.storeName.blankToNull()
            ?: payload.optCleanString("name")
            ?: "未知店铺"

        val storeId = record.storeId.blankToNull()
            ?: payload.optCleanString("store_id")

        val productId = record.productId.blankToNull()
            ?: payload.optCleanString("articulo_id")
            ?: payload.optCleanString("codigo_barra")

        val productName = record.productName.blankToNull()
            ?: payload.optCleanString("nombre_es")
            ?: payload.optCleanString("nombre_cn")

        // A business time in the payload wins. Otherwise sentTime is used, then receivedAt, and
        // each is skipped when it is zero or negative.
        val deletedTime = payload
            .optCleanString("fecha")
            .formatBusinessTime()
            ?: record.sentTime.formatTimestamp()
            ?: record.receivedAt.formatTimestamp()
            ?: "-"

        val quantity = payload.optCleanString("cantidad").formatQuantity() ?: "-"
        val operatorName = payload.optCleanString("operador_nombre") ?: "-"
        val computerName = payload.optCleanString("ordenador_nombre") ?: "-"

        return PushRecordDisplayInfo(
            storeName = storeName,
            storeId = storeId,
            product = buildProductText(productName, productId),
            deletedTime = deletedTime,
            quantity = quantity,
            operatorName = operatorName,
            computerName = computerName,
            source = PushRecordSource.from(record)
        )
    }

    private fun buildProductText(productName: String?, productId: String?): String {
        return when {
            // A name equal to the id is shown once. A name A with id 7 gives "A (7)".
            !productName.isNullOrBlank() && !productId.isNullOrBlank() && productName != productId ->
                "$productName ($productId)"
            !productName.isNullOrBlank() -> productName
            !productId.isNullOrBlank() -> productId
            else -> "-"
        }
    }

    private fun Long.formatTimestamp(): String? {
        if (this <= 0L) {
            return null
        }
        return timestampFormat.format(Date(this))
    }

    private fun String?.formatBusinessTime(): String? {
        val text = blankToNull() ?: return null

        // A numeric value returns here even when formatTimestamp gives null. For example, "0"
        // yields null, so the caller moves on to sentTime.
        text.toLongOrNull()?.let { rawValue ->
            // Values below 10^10 are epoch seconds, larger ones epoch milliseconds.
            val millis = if (rawValue in 1..9_999_999_999L) rawValue * 1000 else rawValue
            return millis.formatTimestamp()
        }

        val normalized = text.replace('T', ' ')
        val matched = Regex(
            pattern = """^(\d{4}-\d{2}-\d{2})\s+(\d{2}:\d{2}:\d{2})"""
        ).find(normalized)

        // Text that does not start with a date and a time is shown as is, after the T swap.
        // Otherwise only the date, the time and any offset label found anywhere in the text are
        // kept, joined by spaces, so fractional seconds are dropped.
        return if (matched == null) {
            normalized
        } else {
            listOfNotNull(
                "${matched.groupValues[1]} ${matched.groupValues[2]}",
                normalized.extractUtcOffsetText()
            ).joinToString(" ")
        }
    }

    private fun String?.formatQuantity(): String? {
        val raw = blankToNull() ?: return null
        // Numbers lose trailing zeros: "2.500" gives "2.5" and "1E+1" gives "10". Text that is not
        // a number is shown unchanged.
        return raw.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: raw
    }

    /**
     * Numeric offsets are tried first, so "+0200" and "+02:00" both give (UTC+02:00). The last
     * pattern allows a digit before Z, so a time ending in Z counts as UTC.
     */
    private fun String.extractUtcOffsetText(): String? {
        val numeric = Regex("""([+-])(\d{2}):?(\d{2})(?:\s|$)""").find(this)
        if (numeric != null) {
            return "(UTC${numeric.groupValues[1]}${numeric.groupValues[2]}:${numeric.groupValues[3]})"
        }
        if (Regex("""(?:^|\s)CEST(?:\s|$)""").containsMatchIn(this)) {
            return "(UTC+02:00)"
        }
        if (Regex("""(?:^|\s)CET(?:\s|$)""").containsMatchIn(this)) {
            return "(UTC+01:00)"
        }
        if (Regex("""(?:^|\s|\d)(UTC|GMT|Z)(?:\s|$)""").containsMatchIn(this)) {
            return "(UTC+00:00)"
        }
        return null
    }

    /**
     * Fields may sit under "data" or "intentExtras"; without either, the root itself is used.
     * Blank or unparseable JSON yields null, so every payload lookup misses.
     */
    private fun String?.toPayloadDataObject(): JSONObject? {
        val root = toJsonObjectOrNull() ?: return null
        return root.optJSONObject("data")
            ?: root.optJSONObject("intentExtras")
            ?: root
    }

    private fun String?.toJsonObjectOrNull(): JSONObject? {
        if (isNullOrBlank()) {
            return null
        }
        return runCatching { JSONObject(this) }.getOrNull()
    }

    private fun JSONObject?.optCleanString(key: String): String? {
        return this?.optString(key).blankToNull()
    }

    private fun String?.blankToNull(): String? {
        val value = this?.trim()
        if (value.isNullOrBlank() || value == "null") {
            return null
        }
        return value
    }
}
