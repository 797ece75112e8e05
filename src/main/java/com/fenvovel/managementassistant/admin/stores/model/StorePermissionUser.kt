/*
 * Pairs one user_id with the status it should have.
 */
package com.fenvovel.managementassistant.admin.stores.model

import com.google.gson.annotations.SerializedName

data class StorePermissionUser(
    @SerializedName("user_id")
    val userId: Int,
    val status: Int
)
