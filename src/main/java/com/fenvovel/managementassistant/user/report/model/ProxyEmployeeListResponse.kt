package com.fenvovel.managementassistant.user.report.model

// 代理接口响应包装
data class ProxyEmployeeListResponse(
    val body: EmployeeListResponse,
    val status_code: Int,
)
