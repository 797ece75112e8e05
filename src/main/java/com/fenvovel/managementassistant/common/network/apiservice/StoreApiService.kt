/*
 * Declares suspend GET endpoints for store data: visible stores, electronic ticket statistics and
 * lists, per-store statistics and data sources, order reports, employees, refunds and expenses.
 * Endpoints under stores/{id} put the store id in the path and use snake_case date parameters. The
 * electronic endpoints pass the store as a storeId query parameter with camelCase dates. Date
 * values are plain strings passed through unchanged, so their format must match what the server
 * expects.
 */
package com.fenvovel.managementassistant.common.network.apiservice

import com.fenvovel.managementassistant.common.network.ApiResponse
import com.fenvovel.managementassistant.user.electronic.model.ElectronicTicketsData
import com.fenvovel.managementassistant.user.report.model.EmployeeListData
import com.fenvovel.managementassistant.user.report.model.RefundDetailApiItem
import com.fenvovel.managementassistant.user.report.model.RefundDetailItem
import com.fenvovel.managementassistant.user.report.model.StoreReportData
import com.fenvovel.managementassistant.user.stores.model.ElectronicSummary
import com.fenvovel.managementassistant.user.stores.model.StoreDataSources
import com.fenvovel.managementassistant.user.stores.model.StoreSummary
import com.fenvovel.managementassistant.user.stores.model.UserStore
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StoreApiService {
    @GET("stores/visible")
    suspend fun getVisibleStores(): Response<ApiResponse<List<UserStore>>>

    /**
     * The query names here are storeId, startDate and endDate in camelCase, unlike the start_date
     * style used by the stores/{id} endpoints.
     */
    @GET("electronic/statistics")
    suspend fun getElectronicStatistics(
        @Query("storeId") storeId: Int
    ): Response<ApiResponse<ElectronicSummary>>

    @GET("electronic/tickets")
    suspend fun getElectronicTickets(
        @Query("storeId") storeId: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<ApiResponse<ElectronicTicketsData>>
    @GET("stores/{id}/statistics")
    suspend fun getStoreStatistics(
        @Path("id") storeId: Int
    ): Response<ApiResponse<StoreSummary>>

    @GET("stores/{id}/datasources")
    suspend fun getStoreDataSources(
        @Path("id") storeId: Int
    ): Response<ApiResponse<StoreDataSources>>
    /**
     * operatorId is nullable, and Retrofit drops a null query value, so passing null sends no
     * operator_id at all.
     */
    @GET("stores/{id}/orders/statistics")
    suspend fun getStoreReport(
        @Path("id") storeId: Int,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("operator_id") operatorId: Int?
    ): Response<ApiResponse<StoreReportData>>

    @GET("stores/{id}/employees")
    suspend fun getEmployeeList(
        @Path("id") storeId: Int
    ): Response<ApiResponse<EmployeeListData>>

    /**
     * forma_de_pago is non-null and so is always sent, while operator_id is optional as in the
     * other report calls.
     */
    @GET("stores/{id}/refunds/detail")
    suspend fun getRefundDetailApi(
        @Path("id") storeId: Int,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("forma_de_pago") formaDePago: String,
        @Query("operator_id") operatorId: Int?
    ): Response<ApiResponse<List<RefundDetailApiItem>>>

    /**
     * Despite its name, this hits the expenses statistics path and returns a map from string keys
     * to double amounts.
     */
    @GET("stores/{id}/expenses/statistics")
    suspend fun getPaymentDetails(
        @Path("id") storeId: Int,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("operator_id") operatorId: Int?
    ): Response<ApiResponse<Map<String, Double>>>

    /**
     * It shares the refunds path with getRefundDetailApi but has no payment-method parameter and
     * returns RefundDetailItem rather than RefundDetailApiItem.
     */
    @GET("stores/{id}/refunds")
    suspend fun getRefundDetails(
        @Path("id") storeId: Int,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("operator_id") operatorId: Int?
    ): Response<ApiResponse<List<RefundDetailItem>>>

}
