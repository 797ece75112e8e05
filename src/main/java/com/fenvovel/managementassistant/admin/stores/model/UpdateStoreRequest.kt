/*
 * Optional new name, address and phone, each null unless given.
 */
package com.fenvovel.managementassistant.admin.stores.model

data class UpdateStoreRequest(
    val name: String? = null,
    val address: String? = null,
    val phone: String? = null
)
