/*
 * Body for creating a store, with master_id mapped from masterId.
 */
package com.fenvovel.managementassistant.admin.stores.model

import com.google.gson.annotations.SerializedName

data class CreateStoreRequest(
    val name: String,
    val address: String,
    val phone: String,
    @SerializedName("master_id")
    val masterId: Int
)
