/*
 * List of public stores plus a total count, empty and zero by default.
 */
package com.fenvovel.managementassistant.auth.model

data class PublicStoresData(
    val list: List<PublicStore> = emptyList(),
    val total: Int = 0
)
