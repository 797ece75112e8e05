/*
 * Gson-mapped envelope with code and message strings around nullable ShortageData.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ShortageResponse(
    @SerializedName("code") val code: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: ShortageData?
)
