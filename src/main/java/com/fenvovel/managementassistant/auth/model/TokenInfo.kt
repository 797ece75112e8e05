/*
 * User token data with a global role and permissions, plus per-store entries read from
 * store_permissions.
 */
package com.fenvovel.managementassistant.auth.model

import com.google.gson.annotations.SerializedName

data class TokenInfo(
    val id: Int = 0,
    val username: String = "",
    val token: String = "",
    val role: String = "",
    val status: Int = 1,
    val permissions: List<String> = emptyList(),
    @SerializedName("store_permissions") val storePermissions: List<StorePermission> = emptyList()
)
