/*
 * Assigns a status to each listed user for one store_id.
 */
package com.fenvovel.managementassistant.admin.stores.model

import com.google.gson.annotations.SerializedName

data class StorePermissionRequest(
    @SerializedName("store_id")
    val storeId: Int,
    val users: List<StorePermissionUser>
)
