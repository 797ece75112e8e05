/*
 * JSON body fields empresaID, min, page and pageSize.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

/**
 * empresaID is a String here, while ShortageItem maps the same key as an Int.
 */
data class ShortageRequest(
    @SerializedName("empresaID") val empresaID: String,
    @SerializedName("min") val min: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("pageSize") val pageSize: Int
)
