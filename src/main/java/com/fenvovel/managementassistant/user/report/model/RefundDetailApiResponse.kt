package com.fenvovel.managementassistant.user.report.model

// 退款明细API响应模型
data class RefundDetailApiResponse(
    val success: Boolean,
    val data: List<RefundDetailApiItem>?,
)
