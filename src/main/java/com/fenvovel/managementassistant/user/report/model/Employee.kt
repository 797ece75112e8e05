/*
 * Holds one employee's numeric ID and name.
 */
package com.fenvovel.managementassistant.user.report.model

data class Employee(
    val empleadoID: Int,
    val nombre: String
)
