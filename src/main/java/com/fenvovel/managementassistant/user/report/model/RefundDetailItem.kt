/*
 * Holds one payment method's total and count; Gson reads the first two from the keys FormaDePago
 * and Total.
 */
package com.fenvovel.managementassistant.user.report.model

import com.google.gson.annotations.SerializedName

data class RefundDetailItem(
    @SerializedName("FormaDePago") val formaDePago: String,
    @SerializedName("Total") val total: Double,
    val count: Int
)
