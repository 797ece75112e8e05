package com.fenvovel.managementassistant.user.report.model

// 退款明细响应模型
data class RefundDetailResponse(
    val success: Boolean,
    val data: List<RefundDetailItem>?,
)
