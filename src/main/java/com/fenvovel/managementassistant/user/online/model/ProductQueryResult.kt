/*
 * Models the outcome of one product query: Found carries the product, and the other three cases
 * are singletons with no data.
 */
package com.fenvovel.managementassistant.user.online.model

sealed class ProductQueryResult {
    data class Found(val product: StoreProductData) : ProductQueryResult()
    object NotFound : ProductQueryResult()
    object NoPermission : ProductQueryResult()
    object Unreachable : ProductQueryResult()
}
