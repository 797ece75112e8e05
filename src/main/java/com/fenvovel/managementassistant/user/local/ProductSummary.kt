/*
 * Groups an article id with its optional inbound and sales summaries.
 */
package com.fenvovel.managementassistant.user.local

data class ProductSummary(
    val articuloID: String,
    val inboundSummary: ArticuloInboundSummaryResponse?,
    val sellsSummary: ArticuloSellsSummaryResponse?
)
