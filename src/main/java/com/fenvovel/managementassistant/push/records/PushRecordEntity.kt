package com.fenvovel.managementassistant.push.records

/**
 * New records may omit id (0) and isRead (false), while dedupeKey, title, body and payloadJson are
 * non-null.
 */
data class PushRecordEntity(
    val id: Long = 0,
    val dedupeKey: String,
    val messageId: String?,
    val event: String?,
    val title: String,
    val body: String,
    val storeId: String?,
    val storeName: String?,
    val productId: String?,
    val productName: String?,
    val rowJson: String?,
    val payloadJson: String,
    val sentTime: Long,
    val receivedAt: Long,
    val collapseKey: String?,
    val isRead: Boolean = false
)
