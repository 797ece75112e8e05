package com.fenvovel.managementassistant.user.local.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts tax under "tax" or "Tax"; the "21%" default applies only to Kotlin calls that omit
 * it.
 */
data class ArticuloData(
    val ArticuloID: String?,
    val CodigoBarra: String?,
    val NombreES: String?,
    val NombreCN: String?,
    val PrecioDetalle: String?,
    val PrecioMayor: String?,
    val PrecioCoste: String?,
    val ClaseID: Int?,
    val EmpresaID: String?,
    val Descuento: Int?,
    val StockDa: String?,
    @SerializedName(value = "tax", alternate = ["Tax"]) val tax: String? = "21%"
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match the argument order read back in createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ArticuloID)
        dest.writeString(CodigoBarra)
        dest.writeString(NombreES)
        dest.writeString(NombreCN)
        dest.writeString(PrecioDetalle)
        dest.writeString(PrecioMayor)
        dest.writeString(PrecioCoste)
        // A nullable Int is stored as a 0/1 presence flag followed by the value only when present.
        if (ClaseID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ClaseID)
        }
        dest.writeString(EmpresaID)
        if (Descuento == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(Descuento)
        }
        dest.writeString(StockDa)
        // A null tax is written as null, and read back as null rather than the default.
        dest.writeString(tax)
    }

    companion object CREATOR : Parcelable.Creator<ArticuloData> {
        override fun createFromParcel(parcel: Parcel): ArticuloData {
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
