/*
 * Builds the one Room database for push records and hands out its DAO, with getInstance creating
 * it lazily.
 */
package com.fenvovel.managementassistant.push.records

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [PushRecordEntity::class],
    version = 1,
    exportSchema = false
)
abstract class PushRecordDatabase : RoomDatabase() {
    abstract fun pushRecordDao(): PushRecordDao

    companion object {
        private const val DATABASE_NAME = "push_records.db"

        @Volatile
        private var instance: PushRecordDatabase? = null

        fun getInstance(context: Context): PushRecordDatabase {
            // Because the field is volatile, the fast path can skip the lock. The second check
            // inside synchronized stops two threads from each building a database, and the
            // application context keeps no Activity alive.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    PushRecordDatabase::class.java,
                    DATABASE_NAME
                ).build().also { created ->
                    instance = created
                }
            }
        }
    }
}
