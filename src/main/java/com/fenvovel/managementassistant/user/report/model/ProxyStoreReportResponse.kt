package com.fenvovel.managementassistant.user.report.model

/**
 * 代理接口响应（适配原始返回的 body 嵌套结构）
 */
data class ProxyStoreReportResponse(
    val body: StoreReportResponse,
    val status_code: Int,
)
