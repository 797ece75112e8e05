package com.fenvovel.managementassistant.user.stores.model

// 汇总数据模型
data class StoreSummary(
    val today_order_num: Double,
    val today_turnover: Double,
    val yesterday_order_num: Double,
    val yesterday_turnover: Double
)
