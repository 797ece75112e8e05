package com.fenvovel.managementassistant.user.report.model

// 原始数据适配模型（按原始返回嵌套结构定义）
data class StoreReportResponse(
    val success: Boolean,
    val data: StoreReportData?,
)
