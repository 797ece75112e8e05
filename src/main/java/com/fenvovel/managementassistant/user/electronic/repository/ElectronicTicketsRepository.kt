/*
 * Calls the electronic-tickets endpoint for one store and date range, and turns every outcome,
 * including exceptions, into a Result instead of throwing. Each failure carries a readable
 * message.
 */
package com.fenvovel.managementassistant.user.electronic.repository

import com.fenvovel.managementassistant.common.network.ApiResponse
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.network.apiservice.StoreApiService
import com.fenvovel.managementassistant.user.electronic.model.ElectronicTicketsData

// 电子小票数据仓库，负责调用接口并处理响应
class ElectronicTicketsRepository(
    private val api: StoreApiService = NetworkModule.storeApiService
) {
    suspend fun getTickets(storeId: Int, startDate: String, endDate: String): Result<ElectronicTicketsData> {
        return try {
            val response = api.getElectronicTickets(storeId, startDate, endDate)
            val body = response.body()
            val data = body?.data
            // All four checks must pass; e.g. HTTP 200 with isOk but null data still fails, using
            // the body's message.
            if (response.isSuccessful && body != null && body.isOk && data != null) {
                Result.success(data)
            } else {
                // A parsed body gives an API-level message; otherwise the HTTP status code and
                // reason are used.
                val msg = if (response.isSuccessful && body != null) friendlyMessage(body) else "HTTP ${response.code()} ${response.message()}"
                Result.failure(RuntimeException(msg))
            }
        } catch (e: Exception) {
            // A null exception message falls back to a fixed text.
            Result.failure(RuntimeException(e.message ?: "请求失败"))
        }
    }

    /**
     * Known codes map to fixed texts; any other code passes the server's msg through.
     */
    private fun friendlyMessage(response: ApiResponse<*>): String {
        return when (response.code) {
            1002 -> "登录已过期"
            1003 -> "无权限查看"
            1004 -> "店铺不存在"
            1006 -> "店铺服务暂时不可用"
            else -> response.msg
        }
    }
}
