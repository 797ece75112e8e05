package com.fenvovel.managementassistant.user.report.model

/**
 * 代理接口最外层响应
 */
data class ProxyPaymentDetailResponse(
    val body: PaymentDetailResponse,
    val status_code: Int
)
