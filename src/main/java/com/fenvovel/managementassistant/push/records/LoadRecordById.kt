package com.fenvovel.managementassistant.push.records

/**
 * Suspends on the repository; callers must handle a null result.
 */
private suspend fun loadRecordById(recordId: Long): PushRecordEntity? =
    PushRecordRepository.default.getById(recordId)
