/*
 * Holds preformatted text fields for displaying one push record, with optional store ID and
 * source.
 */
package com.fenvovel.managementassistant.push.records

data class PushRecordDisplayInfo(
    val storeName: String,
    val storeId: String?,
    val product: String,
    val deletedTime: String,
    val quantity: String,
    val operatorName: String,
    val computerName: String,
    val source: PushRecordSource
)
