package com.fenvovel.managementassistant.user.electronic.model

import com.google.gson.annotations.SerializedName

// 电子小票列表数据结构
data class ElectronicTicketsData(
    @SerializedName("total_orders") val totalOrders: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("list") val list: List<ElectronicTicketItem>? = null
)
