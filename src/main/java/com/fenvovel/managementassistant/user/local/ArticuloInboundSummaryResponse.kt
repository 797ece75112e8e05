package com.fenvovel.managementassistant.user.local

import com.google.gson.annotations.SerializedName

// ===== 数据类定义 =====
/**
 * API响应商品数据类
 */
data class ArticuloInboundSummaryResponse(
    @SerializedName("articuloID")
    val articuloID: String,
    @SerializedName("dailyQuantityInStock")
    val dailyQuantityInStock: Double,
    @SerializedName("weeklyQuantityInStock")
    val weeklyQuantityInStock: Double,
    @SerializedName("monthlyQuantityInStock")
    val monthlyQuantityInStock: Double,
    @SerializedName("quarterlyQuantityInStock")
    val quarterlyQuantityInStock: Double,
    @SerializedName("finalQuantityInStock")
    val finalQuantityInStock: Double,
    @SerializedName("finalStorageTime")
    val finalStorageTime: String,
    @SerializedName("totalQuantityInStock")
    val totalQuantityInStock: Double
)
