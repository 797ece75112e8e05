/*
 * Reply envelope: message may be null, and data holds a ShortageItem.
 */
package com.fenvovel.managementassistant.user.outofstock.model

data class ArticuloStockDetailResponse(
    val code: String,
    val message: String?,
    val data: ShortageItem
)
