/*
 * Holds one article's fields as Gson maps them from JSON keys, and makes them Parcelable so an
 * instance can be passed in a Parcel. writeToParcel and createFromParcel must visit the fields in
 * the same order. Each nullable Int is written with a presence flag in front of its value.
 */
package com.fenvovel.managementassistant.user.local.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * JSON may name tax as either "tax" or "Tax". The "21%" default applies only when the Kotlin
 * constructor is called without a tax argument.
 */
data class ArticuloData(
    @SerializedName("ArticuloID") val articuloID: String?,
    @SerializedName("CodigoBarra") val codigoBarra: String?,
    @SerializedName("NombreES") val nombreES: String?,
    @SerializedName("NombreCN") val nombreCN: String?,
    @SerializedName("PrecioDetalle") val precioDetalle: String?,
    @SerializedName("PrecioMayor") val precioMayor: String?,
    @SerializedName("PrecioCoste") val precioCoste: String?,
    @SerializedName("ClaseID") val claseID: Int?,
    @SerializedName("EmpresaID") val empresaID: String?,
    @SerializedName("Descuento") val descuento: Int?,
    @SerializedName("StockDa") val stockDa: String?,
    @SerializedName(value = "tax", alternate = ["Tax"]) val tax: String? = "21%"
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(articuloID)
        dest.writeString(codigoBarra)
        dest.writeString(nombreES)
        dest.writeString(nombreCN)
        dest.writeString(precioDetalle)
        dest.writeString(precioMayor)
        dest.writeString(precioCoste)
        // A 0 flag marks null; otherwise 1 is written before the value. For example, claseID 5
        // becomes 1 then 5, so the reader can tell null apart from 0.
        if (claseID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(claseID)
        }
        dest.writeString(empresaID)
        if (descuento == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(descuento)
        }
        dest.writeString(stockDa)
        dest.writeString(tax)
    }

    companion object CREATOR : Parcelable.Creator<ArticuloData> {
        override fun createFromParcel(parcel: Parcel): ArticuloData {
            // Reads fields back in exactly the write order. Tax is passed explicitly, so a null
            // written for it stays null instead of becoming "21%".
            return ArticuloData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ArticuloData?> {
            return arrayOfNulls(size)
        }
    }
}
