/*
 * Sign-up body whose verify code, store IDs and master ID go out under snake_case keys.
 */
package com.fenvovel.managementassistant.auth.model

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    val username: String,
    val password: String,
    val email: String,
    @SerializedName("verify_code") val verifyCode: String,
    val role: String,
    @SerializedName("store_ids") val storeIds: List<Int>? = null,
    @SerializedName("master_id") val masterId: Int? = null
)
