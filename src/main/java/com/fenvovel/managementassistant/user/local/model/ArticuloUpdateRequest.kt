/*
 * Article update body that Gson serializes to JSON, with every value, prices and ids included,
 * held as a string and each property written under the lowercase key named in its SerializedName
 * annotation.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without them, descuento is "0", tax is "21%" and dibujo is null; tax is
 * written as "tax", but reading JSON also accepts "Tax".
 */
data class ArticuloUpdateRequest(
    @SerializedName("articuloid")
    val articuloId: String,
    @SerializedName("codigobarra")
    val codigoBarra: String,
    @SerializedName("nombrees")
    val nombreES: String,
    @SerializedName("nombrecn")
    val nombreCN: String,
    @SerializedName("preciocoste")
    val precioCoste: String,
    @SerializedName("preciodetalle")
    val precioDetalle: String,
    @SerializedName("preciomayor")
    val precioMayor: String,
    @SerializedName("claseid")
    val claseId: String,
    @SerializedName("empresaid")
    val empresaId: String,
    @SerializedName("stockda")
    val stockDa: String,
    @SerializedName("proveedordd")
    val proveedorId: String,
    @SerializedName("descuento")
    val descuento: String = "0",
    @SerializedName(value = "tax", alternate = ["Tax"])
    val tax: String = "21%",
    @SerializedName("dibujo")
    val dibujo: String? = null
)
