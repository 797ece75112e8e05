/*
 * Holds the username and password that AuthRepository.login passes to apiService.login.
 */
package com.fenvovel.managementassistant.auth.model

data class LoginRequest(
    val username: String,
    val password: String
)
