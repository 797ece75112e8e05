/*
 * Store name, address, not-found and loading flags are attached to StoreProductData through
 * top-level extensions that read and write these maps. Lookups go by the map's key equality on the
 * instance. No function here removes an entry, so a value stays until it is overwritten.
 */
package com.fenvovel.managementassistant.user.online.model

// Extra per-product state for StoreProductData, kept in maps keyed by the instance

private val storeNameMap = mutableMapOf<StoreProductData, String>()
private val storeAddressMap = mutableMapOf<StoreProductData, String>()
private val notFoundStatusMap = mutableMapOf<StoreProductData, Boolean>()
private val loadingStatusMap = mutableMapOf<StoreProductData, Boolean>()

var StoreProductData.storeName: String?
    get() = storeNameMap[this]
    set(value) {
        // A null value is ignored, so an earlier name stays and the getter cannot be reset to null
        // through this setter.
        if (value != null) {
            storeNameMap[this] = value
        }
    }

var StoreProductData.storeAddress: String?
    get() = storeAddressMap[this]
    set(value) {
        if (value != null) {
            storeAddressMap[this] = value
        }
    }

fun StoreProductData.setNotFound(isNotFound: Boolean = true) {
    notFoundStatusMap[this] = isNotFound
}

/**
 * An instance never flagged has no entry, so the lookup gives null and this returns false; the
 * same holds for isLoading.
 */
fun StoreProductData.isNotFound(): Boolean = notFoundStatusMap[this] == true

fun StoreProductData.setLoading(isLoading: Boolean = true) {
    loadingStatusMap[this] = isLoading
}

fun StoreProductData.isLoading(): Boolean = loadingStatusMap[this] == true

val StoreProductData.displayName: String
    get() = nombreES.orEmpty()
