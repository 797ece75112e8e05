package com.fenvovel.managementassistant.user.report.model

/**
 * 支付方式明细响应（data 为各支付方式对应的金额）
 */
data class PaymentDetailResponse(
    val success: Boolean,
    val data: Map<String, Double>?
)
