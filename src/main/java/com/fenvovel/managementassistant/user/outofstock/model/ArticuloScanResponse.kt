/*
 * Wraps a scan reply; data is nullable, so a reply may carry no ArticuloScanData.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ArticuloScanResponse(
    @SerializedName("code")
    val code: String,

    @SerializedName("data")
    val data: ArticuloScanData?,

    @SerializedName("message")
    val message: String
)
