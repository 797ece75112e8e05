/*
 * Immutable state of one store's row; flags default to false and product to null, and the adapter
 * reads them by priority.
 */
package com.fenvovel.managementassistant.user.online

import com.fenvovel.managementassistant.user.online.model.StoreProductData

data class OnlineQueryItemState(
    val storeName: String,
    val storeAddress: String,
    val product: StoreProductData? = null,
    val loading: Boolean = false,
    val notFound: Boolean = false,
    val resting: Boolean = false,
    val noPermission: Boolean = false
)
