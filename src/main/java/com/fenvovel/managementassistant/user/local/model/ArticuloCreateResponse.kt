/*
 * Gson-mapped reply to an article creation call, carrying a code, a message and untyped data.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ArticuloCreateResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: Any?
)
