/*
 * Wraps StoreApiService calls for store reports, employees, payments and refunds, turning each
 * Retrofit Response with an ApiResponse envelope into plain data. Every public method goes through
 * unwrapOrNull, which throws on transport or business failure; getReport uses unwrap, which also
 * throws on missing data, while the other getters fall back to empty collections.
 */
package com.fenvovel.managementassistant.user.report.repository

import com.fenvovel.managementassistant.common.network.ApiResponse
import com.fenvovel.managementassistant.common.network.apiservice.StoreApiService
import com.fenvovel.managementassistant.user.report.model.Employee
import com.fenvovel.managementassistant.user.report.model.EmployeeListData
import com.fenvovel.managementassistant.user.report.model.RefundDetailApiItem
import com.fenvovel.managementassistant.user.report.model.RefundDetailItem
import com.fenvovel.managementassistant.user.report.model.StoreReportData
import retrofit2.Response

class StoreReportRepository(private val api: StoreApiService) {

    /**
     * Unlike the other getters, a successful reply with null data throws here instead of yielding
     * an empty value.
     */
    suspend fun getReport(
        startDate: String,
        endDate: String,
        storeId: Int,
        employeeId: Int? = null
    ): StoreReportData = unwrap(
        api.getStoreReport(storeId, startDate, endDate, employeeId)
    )

    suspend fun getEmployeeList(storeId: Int): List<Employee> {
        // Both a null data field and a null list inside it become an empty list.
        val data: EmployeeListData? = unwrapOrNull(api.getEmployeeList(storeId))
        return data?.list ?: emptyList()
    }

    /** 付款明细 */
    suspend fun getPaymentDetails(
        startDate: String,
        endDate: String,
        storeId: Int,
        employeeId: Int?
    ): Map<String, Double> =
        unwrapOrNull(api.getPaymentDetails(storeId, startDate, endDate, employeeId)) ?: emptyMap()

    /** 退款明细 */
    suspend fun getRefundDetails(
        startDate: String,
        endDate: String,
        storeId: Int,
        employeeId: Int?
    ): List<RefundDetailItem> =
        unwrapOrNull(api.getRefundDetails(storeId, startDate, endDate, employeeId)) ?: emptyList()

    /**
     * 按支付方式查询退款明细
     * @param formaDePago 支付方式 key
     * @param operadorId  可选员工 ID 过滤
     */
    suspend fun getRefundDetailApi(
        startDate: String,
        endDate: String,
        formaDePago: String,
        operadorId: Int?,
        storeId: Int
    ): List<RefundDetailApiItem> =
        unwrapOrNull(api.getRefundDetailApi(storeId, startDate, endDate, formaDePago, operadorId)) ?: emptyList()

    /**
     * Checks run in order: a non-2xx status or absent body throws a fixed message, then a body
     * whose isOk is false throws with friendlyMessage; only then is data returned, which may still
     * be null.
     */
    private fun <T : Any> unwrapOrNull(response: Response<ApiResponse<T>>): T? {
        val body = response.body()
        if (!response.isSuccessful || body == null) throw Exception("请求失败")
        if (!body.isOk) throw Exception(friendlyMessage(body))
        return body.data
    }

    private fun <T : Any> unwrap(response: Response<ApiResponse<T>>): T =
        unwrapOrNull(response) ?: throw Exception("暂无数据")

    /**
     * Codes 1002, 1003, 1004 and 1006 get fixed local texts; any other code, such as 1005, falls
     * back to the server's msg.
     */
    private fun friendlyMessage(response: ApiResponse<*>): String = when (response.code) {
        1002 -> "登录已过期"
        1003 -> "无权限查看"
        1004 -> "店铺不存在"
        1006 -> "店铺服务暂时不可用"
        else -> response.msg
    }
}
