/*
 * Login reply holding one TokenInfo with the user's token and rights.
 */
package com.fenvovel.managementassistant.auth.model

data class LoginResponse(
    val token: TokenInfo
)
