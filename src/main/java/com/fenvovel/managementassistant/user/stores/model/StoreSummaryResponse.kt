/*
 * Holds a success flag plus store summary data, which may be null.
 */
package com.fenvovel.managementassistant.user.stores.model

data class StoreSummaryResponse(
    val success: Boolean,
    val data: StoreSummary?
)
