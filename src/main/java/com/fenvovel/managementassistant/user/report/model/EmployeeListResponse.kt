package com.fenvovel.managementassistant.user.report.model

// 员工列表响应
data class EmployeeListResponse(
    val success: Boolean,
    val data: List<Employee>,
)
