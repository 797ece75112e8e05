package com.fenvovel.managementassistant.user.electronic.model

import com.google.gson.annotations.SerializedName

// 电子小票列表项数据类
data class ElectronicTicketItem(
    @SerializedName("num_serie") val numSerie: String,
    @SerializedName("fecha_expedicion") val fechaExpedicion: String,
    @SerializedName("importe_total") val importeTotal: Double,
    @SerializedName("nombre_destinatario") val nombreDestinatario: String
)
