/*
 * Role and permission strings for one store, keyed by store_id and store_name, with empty
 * defaults.
 */
package com.fenvovel.managementassistant.auth.model

import com.google.gson.annotations.SerializedName

data class StorePermission(
    @SerializedName("store_id") val storeId: Int = 0,
    @SerializedName("store_name") val storeName: String = "",
    val role: String = "",
    val permissions: List<String> = emptyList()
)
