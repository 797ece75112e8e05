package com.fenvovel.managementassistant.auth.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * store_permissions is kept as a raw JsonElement, so callers must interpret its shape.
 * Every parameter has a default, so Kotlin emits a no-arg constructor; Gson calls it, and keys
 * missing from the JSON keep these defaults.
 */
data class UserInfoResponse(
    val user: User = User(),
    val permissions: List<String> = emptyList(),
    val roles: List<String> = emptyList(),
    
    @SerializedName("store_permissions")
    val storePermissions: JsonElement? = null,
    
    val menus: List<Any> = emptyList()
)
