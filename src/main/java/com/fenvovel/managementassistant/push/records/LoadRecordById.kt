/*
 * Fetches one push record by id from the default repository; the result is nullable.
 */
package com.fenvovel.managementassistant.push.records

internal suspend fun loadRecordById(recordId: Long): PushRecordEntity? =
    PushRecordRepository.getDefault().getById(recordId)
