/*
 * Supplier entry that Gson matches by its exact property names, empresaID and nombreES.
 */
package com.fenvovel.managementassistant.user.local.model

data class ProveedorItem(
    val empresaID: String?,
    val nombreES: String?
)
