/*
 * Request body holding one article id, sent under the JSON key "val".
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ArticuloSummaryRequest(
    @SerializedName("val") val articuloId: String
)
