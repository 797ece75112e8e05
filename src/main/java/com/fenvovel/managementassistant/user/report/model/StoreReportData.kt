/*
 * Holds order count, payment amounts by key and turnover, each defaulting to zero or null.
 */
package com.fenvovel.managementassistant.user.report.model

data class StoreReportData(
    val order_num: Int = 0,
    val payment_amount: Map<String, Double>? = null,
    val turnover: Double = 0.0
)
