/*
 * Models a user account read from JSON by Gson, where @SerializedName maps snake_case keys onto
 * camelCase properties; the user-info response nests one as its user field.
 */
package com.fenvovel.managementassistant.auth.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so User() gives empty strings, false flags, nulls and no permissions;
 * last_login and last_login_at fill separate fields.
 */
data class User(
    val admin: Boolean = false,
    
    @SerializedName("created_at")
    val createdAt: String? = null,
    
    val email: String = "",
    
    @SerializedName("last_login")
    val lastLogin: String? = null,
    
    @SerializedName("master_id")
    val masterId: Int? = null,
    
    val permissions: List<String> = emptyList(),
    
    @SerializedName("super_admin")
    val superAdmin: Boolean = false,
    
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    
    @SerializedName("user_id")
    val userId: Int? = null,
    
    val username: String = "",
    val id: Int? = null,
    val role: String? = null,
    val status: Int? = null,
    
    @SerializedName("last_login_at")
    val lastLoginAt: String? = null
)
