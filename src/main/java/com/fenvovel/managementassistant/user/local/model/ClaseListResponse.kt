/*
 * Gson-parsed reply holding a list of class entries; every field is nullable, so a missing key
 * yields null.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ClaseListResponse(
    @SerializedName("code")
    val code: String?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: List<ClaseItem>?
)
