/*
 * Classifies a stored push record by which top-level keys its JSON payload has. It parses the
 * payload with JSONObject, and when parsing throws it falls back to plain substring checks on the
 * raw text.
 */
package com.fenvovel.managementassistant.push.records

import org.json.JSONObject

/**
 * 推送记录的接收方式。
 */
enum class PushRecordSource(val label: String, val description: String) {
    AUTO("即时记录", "应用收到推送时写入本机记录"),
    CLICK("通知同步", "通过通知信息同步到本机记录"),
    UNKNOWN("系统记录", "无法识别具体接收方式");

    companion object {
        fun from(record: PushRecordEntity): PushRecordSource = fromPayload(record.payloadJson)

        fun fromPayload(payloadJson: String): PushRecordSource {
            return try {
                val json = JSONObject(payloadJson)
                when {
                    // intentExtras is tested first, so a payload that also has data or
                    // notification still counts as CLICK.
                    json.has("intentExtras") -> CLICK
                    json.has("data") || json.has("notification") -> AUTO
                    else -> UNKNOWN
                }
            } catch (_: Throwable) {
                when {
                    // The fallback matches the quoted key text anywhere, including nested keys or
                    // string values.
                    payloadJson.contains("\"intentExtras\"") -> CLICK
                    payloadJson.contains("\"data\"") || payloadJson.contains("\"notification\"") -> AUTO
                    else -> UNKNOWN
                }
            }
        }
    }
}
