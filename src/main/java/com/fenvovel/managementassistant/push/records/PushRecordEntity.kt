/*
 * Room table row storing one received push message: its payload, parsed store and product fields,
 * timestamps and a read flag.
 */
package com.fenvovel.managementassistant.push.records

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on dedupe_key allows at most one row per key, so inserting a duplicate key
 * raises a conflict.
 */
@Entity(tableName = "push_records", indices = [Index(value = ["dedupe_key"], unique = true)])
data class PushRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "dedupe_key") val dedupeKey: String,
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
    @ColumnInfo(name = "received_at") val receivedAt: Long,
    val collapseKey: String?,
    @ColumnInfo(name = "is_read") val isRead: Boolean = false
)
