/*
 * Wraps a ShortageItem with SummaryData and a SummaryState that start as null and Idle.
 */
package com.fenvovel.managementassistant.user.outofstock.model

data class ShortageItemState(
    val shortageItem: ShortageItem,
    var summary: SummaryData? = null,
    var summaryState: SummaryState = SummaryState.Idle
)
