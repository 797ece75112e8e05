package com.fenvovel.managementassistant.user.report.model

// 退款明细代理响应包装（body 字段为退款明细响应）
data class ProxyRefundDetailResponse(
    val body: RefundDetailResponse,
    val status_code: Int,
)
