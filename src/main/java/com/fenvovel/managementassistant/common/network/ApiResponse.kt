/*
 * Wraps a server reply; isOk accepts codes 0, 200 and 201.
 */
package com.fenvovel.managementassistant.common.network

data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T?
) {
    val isOk: Boolean get() = code == 0 || code == 200 || code == 201
}
