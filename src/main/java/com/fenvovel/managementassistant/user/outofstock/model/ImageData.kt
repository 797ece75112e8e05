/*
 * Image payload: imageBase64 is required, while articuloId (JSON key articulo_id) may be null.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ImageData(
    @SerializedName("articulo_id")
    val articuloId: String?,

    @SerializedName("image_base64")
    val imageBase64: String
)
