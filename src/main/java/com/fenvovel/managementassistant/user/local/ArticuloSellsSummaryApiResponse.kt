package com.fenvovel.managementassistant.user.local

/**
 * API响应数据类
 */
data class ArticuloSellsSummaryApiResponse(
    val code: String,
    val data: List<ArticuloSellsSummaryResponse>?,
    val message: String
)
