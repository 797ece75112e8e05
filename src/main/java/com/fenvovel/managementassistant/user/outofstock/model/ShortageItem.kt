/*
 * Gson maps each JSON key named in @SerializedName onto the matching property of one item.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection, so a key missing from the JSON can leave a non-null
 * String property here holding null at runtime.
 */
data class ShortageItem(
    @SerializedName("articuloID") val articuloID: String,
    @SerializedName("empresaID") val empresaID: Int,
    @SerializedName("codigoBarra") val codigoBarra: String,
    @SerializedName("nombreES") val nombreES: String,
    @SerializedName("nombreCN") val nombreCN: String,
    @SerializedName("precioDetalle") val precioDetalle: Double,
    @SerializedName("precioCoste") val precioCoste: Double,
    @SerializedName("descuento") val descuento: Double,
    @SerializedName("sitioEnAlmacen") val sitioEnAlmacen: String,
    @SerializedName("stock") val stock: Int,
    @SerializedName("claseNomberES") val claseNomberES: String,
    @SerializedName("claseNomberCN") val claseNomberCN: String,
    @SerializedName("dibujo") val dibujo: String
)
