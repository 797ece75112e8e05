/*
 * Saves the extras of an intent received by PushRecordActivity as a record, then marks that record
 * read and moves the view to its date.
 */
package com.fenvovel.managementassistant.push.records

import android.content.Intent
import com.fenvovel.managementassistant.push.PushMessageDiagnostics

internal suspend fun PushRecordActivity.handleSavedRecordIntent(intent: Intent) {
    val recordId = PushRecordRepository.getDefault().saveIntentExtras(intent)
    PushMessageDiagnostics.logPoint(
        source = "PushRecordActivity.handleRecordIntent",
        message = "saveIntentExtras result recordId=$recordId"
    )
    // A non-positive id means no record was saved, so nothing is marked or focused.
    if (recordId > 0L) {
        viewModel.markAsRead(recordId)
        focusRecordDate(recordId)
        PushMessageDiagnostics.logPoint(
            source = "PushRecordActivity.handleRecordIntent",
            message = "marked read by saved recordId=$recordId"
        )
    }
}
