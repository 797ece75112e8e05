/*
 * Image reply envelope; both message and data are nullable, so either may be absent.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ImageResponse(
    @SerializedName("code")
    val code: String,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val data: ImageData?
)
