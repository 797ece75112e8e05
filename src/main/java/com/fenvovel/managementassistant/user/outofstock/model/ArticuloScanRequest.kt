/*
 * Request body carrying only an article ID under the JSON key articuloid.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ArticuloScanRequest(
    @SerializedName("articuloid")
    val articuloId: String
)
