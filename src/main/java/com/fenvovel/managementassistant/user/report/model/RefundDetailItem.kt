package com.fenvovel.managementassistant.user.report.model

/**
 * Total and count are held together for each FormaDePago value.
 */
data class RefundDetailItem(
    val FormaDePago: String,
    val Total: Double,
    val count: Int
)
