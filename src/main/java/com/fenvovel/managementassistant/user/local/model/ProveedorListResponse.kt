/*
 * Gson-parsed supplier list reply; code, msg and data are each null when their key is absent.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ProveedorListResponse(
    @SerializedName("code")
    val code: String?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: List<ProveedorItem>?
)
