/*
 * Wraps a list of Employee entries in a single list field.
 */
package com.fenvovel.managementassistant.user.report.model

data class EmployeeListData(
    val list: List<Employee>
)
