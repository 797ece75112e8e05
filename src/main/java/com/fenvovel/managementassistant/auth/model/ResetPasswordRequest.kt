/*
 * Password reset body pairing the email with its verify_code and the new_password value.
 */
package com.fenvovel.managementassistant.auth.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    val email: String,
    @SerializedName("verify_code") val verifyCode: String,
    @SerializedName("new_password") val newPassword: String
)
