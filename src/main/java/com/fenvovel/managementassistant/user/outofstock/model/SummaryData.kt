/*
 * Holds six Double figures that each default to 0.0, so SummaryData() is all zero.
 */
package com.fenvovel.managementassistant.user.outofstock.model

data class SummaryData(
    val sells7d: Double = 0.0,
    val inbound7d: Double = 0.0,
    val sells30d: Double = 0.0,
    val inbound30d: Double = 0.0,
    val sells90d: Double = 0.0,
    val inbound90d: Double = 0.0
)
