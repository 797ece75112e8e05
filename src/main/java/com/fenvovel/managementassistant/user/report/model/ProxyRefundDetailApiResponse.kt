package com.fenvovel.managementassistant.user.report.model

// 退款明细代理响应数据类
data class ProxyRefundDetailApiResponse(
    val body: RefundDetailApiResponse,
    val status_code: Int,
)
