/*
 * Holds today's and yesterday's order counts and turnover as Double values, keyed by their
 * property names.
 */
package com.fenvovel.managementassistant.user.stores.model

data class ElectronicSummary(
    val electronic_today_order_num: Double,
    val electronic_today_turnover: Double,
    val electronic_yesterday_order_num: Double,
    val electronic_yesterday_turnover: Double
)
