/*
 * Room queries over the push_records table: a Flow of all rows newest first, lookups by id or
 * dedupe_key, read-state updates, deletes, and trimming to a set count.
 */
package com.fenvovel.managementassistant.push.records

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PushRecordDao {

    @Query("SELECT * FROM push_records ORDER BY received_at DESC")
    fun observeRecords(): Flow<List<PushRecordEntity>>

    /**
     * A null result means no row holds that key. The insert below uses IGNORE, so a conflicting
     * insert is skipped and Room returns -1.
     */
    @Query("SELECT id FROM push_records WHERE dedupe_key = :dedupeKey LIMIT 1")
    suspend fun getIdByDedupeKey(dedupeKey: String): Long?

    @Query("SELECT * FROM push_records WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): PushRecordEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(record: PushRecordEntity): Long

    @Query("UPDATE push_records SET is_read = 1 WHERE id = :id")
    suspend fun markAsRead(id: Long)

    @Query("UPDATE push_records SET is_read = 1 WHERE is_read = 0")
    suspend fun markAllAsRead()

    @Query("DELETE FROM push_records WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM push_records")
    suspend fun clearAll()

    /**
     * Keeps the newest limit rows by received_at. A limit of 0 empties the table, while SQLite
     * treats a negative limit as no limit and deletes nothing.
     */
    @Query(
        "DELETE FROM push_records WHERE id NOT IN " +
            "(SELECT id FROM push_records ORDER BY received_at DESC LIMIT :limit)"
    )
    suspend fun trimToLimit(limit: Int)
}
