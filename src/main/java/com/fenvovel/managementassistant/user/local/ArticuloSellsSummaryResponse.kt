package com.fenvovel.managementassistant.user.local

import com.google.gson.annotations.SerializedName

/**
 * 商品售卖汇总API响应数据类
 */
data class ArticuloSellsSummaryResponse(
    @SerializedName("articuloID")
    val articuloID: String,
    
    @SerializedName("dailyQuantitySells")
    val dailyQuantitySells: Double,            // 日销售
    
    @SerializedName("weeklyQuantitySells") 
    val weeklyQuantitySells: Double,           // 周销售
    
    @SerializedName("monthlyQuantitySells")
    val monthlyQuantitySells: Double,          // 月销售
    
    @SerializedName("quarterlyQuantitySells")
    val quarterlyQuantitySells: Double,        // 季度销售
    
    @SerializedName("finalQuantitySells")
    val finalQuantitySells: Double,            // 最终数量
    
    @SerializedName("finalSellsTime")
    val finalSellsTime: String,                // 最终销售时间
    
    @SerializedName("totalQuantitySells")
    val totalQuantitySells: Double             // 总销售数量
)
