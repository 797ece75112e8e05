package com.fenvovel.managementassistant.user.local

/**
 * API响应数据类
 */
data class ArticuloInboundSummaryApiResponse(
    val code: String,
    val data: List<ArticuloInboundSummaryResponse>?,
    val message: String
)
