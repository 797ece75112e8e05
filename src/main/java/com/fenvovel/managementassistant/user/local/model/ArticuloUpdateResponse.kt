/*
 * Gson-parsed reply to an article update: a string code and message, plus an untyped, nullable
 * data payload.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ArticuloUpdateResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: Any?
)
