/*
 * Screen states for the summary page: loading, idle, loaded with SummaryData, or failed with a
 * message.
 */
package com.fenvovel.managementassistant.user.outofstock.model

/**
 * 页面状态
 */
sealed class SummaryState {
    object Loading : SummaryState()
    object Idle    : SummaryState()
    data class  Success(val data: SummaryData) : SummaryState()
    data class  Error(val message: String)     : SummaryState()
}
