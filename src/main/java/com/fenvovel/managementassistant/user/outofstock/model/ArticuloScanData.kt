/*
 * Holds one scanned article as Gson parses it, with each property bound to the lowercase JSON key
 * in its SerializedName. Every field is non-null except dibujo, but Gson can still leave a
 * non-null property null when its key is missing.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ArticuloScanData(
    @SerializedName("articuloid")
    val articuloId: String,

    @SerializedName("empresaid")
    val empresaId: String,

    @SerializedName("stockda")
    val stockda: String,

    @SerializedName("codigobarra")
    val codigoBarra: String,

    @SerializedName("descripcion")
    val descripcion: String,

    @SerializedName("preciodetalle")
    val precioDetalle: Double,

    @SerializedName("preciocoste")
    val precioCoste: Double,

    @SerializedName("nombrees")
    val nombreEs: String,

    @SerializedName("proveedordd")
    val proveedorDd: String,

    @SerializedName("descuento")
    val descuento: Int,

    @SerializedName("sitioenalmacen")
    val sitioenalmacen: String,

    @SerializedName("dibujo")
    val dibujo: String?
)
