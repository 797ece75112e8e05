/*
 * Holds one store as returned by the server; SerializedName maps the snake_case JSON keys, and the
 * timestamps may be absent.
 */
package com.fenvovel.managementassistant.admin.stores.model

import com.google.gson.annotations.SerializedName

data class AdminStore(
    val id: Int,
    val name: String,
    val address: String,
    val phone: String,
    @SerializedName("master_id")
    val masterId: Int,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null
)
