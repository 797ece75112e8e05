/*
 * A page of stores together with the total count.
 */
package com.fenvovel.managementassistant.admin.stores.model

data class StoreListResponse(
    val list: List<AdminStore>,
    val total: Int
)
