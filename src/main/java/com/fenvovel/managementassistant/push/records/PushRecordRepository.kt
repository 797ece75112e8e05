/*
 * Stores push notifications, received either as a RemoteMessage or as Intent extras, through a DAO
 * and exposes them as a Flow and as single-record reads. Both save paths switch to the IO
 * dispatcher, log a diagnostic point, convert their input with PushRecordMapper and then pass
 * through saveRecord. saveRecord inserts the record, resolves a duplicate to its stored id and
 * caps the stored count. The remaining methods only move the matching DAO call onto the IO
 * dispatcher.
 */
package com.fenvovel.managementassistant.push.records

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.fenvovel.managementassistant.App
import com.fenvovel.managementassistant.push.PushMessageDiagnostics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class PushRecordRepository(
    private val dao: PushRecordDao
) {
    fun observeRecords(): Flow<List<PushRecordEntity>> {
        return dao.observeRecords()
    }

    suspend fun getById(id: Long): PushRecordEntity? {
        return withContext(Dispatchers.IO) {
            dao.getById(id)
        }
    }

    suspend fun saveRemoteMessage(
        remoteMessage: RemoteMessage,
        title: String,
        body: String
    ): Long {
        return withContext(Dispatchers.IO) {
            PushMessageDiagnostics.logPoint(
                "PushRecordRepository.saveRemoteMessage",
                "start messageId=${remoteMessage.messageId ?: "-"}, title=$title"
            )
            saveRecord(PushRecordMapper.fromRemoteMessage(remoteMessage, title, body))
        }
    }

    suspend fun saveIntentExtras(intent: Intent): Long {
        return withContext(Dispatchers.IO) {
            val extrasKeys = intent.extras?.keySet()
                ?.sorted()
                ?.joinToString(", ")
                ?: "-"
            PushMessageDiagnostics.logPoint(
                "PushRecordRepository.saveIntentExtras",
                "start action=${intent.action ?: "-"}, extras=$extrasKeys"
            )
            // A null mapping returns -1 without inserting or trimming, so callers must read -1 as
            // "nothing saved".
            val record = PushRecordMapper.fromIntent(intent) ?: return@withContext -1L
            saveRecord(record)
        }
    }

    suspend fun markAsRead(id: Long) {
        withContext(Dispatchers.IO) {
            dao.markAsRead(id)
        }
    }

    suspend fun markAllAsRead() {
        withContext(Dispatchers.IO) {
            dao.markAllAsRead()
        }
    }

    suspend fun deleteById(id: Long) {
        withContext(Dispatchers.IO) {
            dao.deleteById(id)
        }
    }

    suspend fun clearAll() {
        withContext(Dispatchers.IO) {
            dao.clearAll()
        }
    }

    /**
     * Has no withContext of its own and relies on both callers already running on Dispatchers.IO.
     */
    private suspend fun saveRecord(record: PushRecordEntity): Long {
        PushMessageDiagnostics.logPoint(
            "PushRecordRepository.saveRecord",
            "insert start dedupeKey=${record.dedupeKey}, messageId=${record.messageId ?: "-"}, " +
                "sentTime=${record.sentTime}, receivedAt=${record.receivedAt}"
        )
        val rowId = dao.insert(record)
        return if (rowId != -1L) {
            PushMessageDiagnostics.logPoint(
                "PushRecordRepository.saveRecord",
                "insert success id=$rowId, dedupeKey=${record.dedupeKey}"
            )
            rowId
        } else {
            // A rejected insert means a record with this dedupe key is already stored
            val existingId = dao.getIdByDedupeKey(record.dedupeKey) ?: -1L
            PushMessageDiagnostics.logPoint(
                "PushRecordRepository.saveRecord",
                "duplicate dedupeKey=${record.dedupeKey}, existingId=$existingId"
            )
            // If the dedupe lookup also finds nothing, the result is -1, the same value as the
            // unmapped-intent case.
            existingId
        }.also {
            // Runs after both new and duplicate outcomes, so every save ends with
            // trimToLimit(1000); for example, a save that brings the count to 1001 still returns
            // the new row id.
            dao.trimToLimit(MAX_RECORDS)
            PushMessageDiagnostics.logPoint("PushRecordRepository.saveRecord", "finish recordId=$it")
        }
    }

    companion object {
        private const val MAX_RECORDS = 1000

        /**
         * Builds a new repository on each call, over the DAO from PushRecordDatabase.getInstance
         * with the App instance.
         */
        fun getDefault(): PushRecordRepository {
            val database = PushRecordDatabase.getInstance(App.getInstance())
            return PushRecordRepository(database.pushRecordDao())
        }
    }
}
