/*
 * Pairs a store summary response body with an integer status code.
 */
package com.fenvovel.managementassistant.user.stores.model

data class ProxyResponse(
    val body: StoreSummaryResponse,
    val status_code: Int
)
