/*
 * Wraps the store API calls in Kotlin Result values so that callers check for success instead of
 * catching exceptions. Each suspend method calls one endpoint and counts it as a success only when
 * the HTTP call succeeded, a body came back and the body reports isOk. Every other outcome,
 * including exceptions thrown by the call, becomes Result.failure with a message. The two
 * statistics methods share friendlyMessage to turn server error codes into fixed text.
 */
package com.fenvovel.managementassistant.user.stores.repository

import com.fenvovel.managementassistant.common.network.ApiResponse
import com.fenvovel.managementassistant.common.network.apiservice.StoreApiService
import com.fenvovel.managementassistant.user.stores.model.ElectronicSummary
import com.fenvovel.managementassistant.user.stores.model.StoreSummary
import com.fenvovel.managementassistant.user.stores.model.UserStore

class UserStoreRepository(
    private val apiService: StoreApiService,
) {

    suspend fun getVisibleStores(): Result<List<UserStore>> {
        return try {
            val response = apiService.getVisibleStores()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // An HTTP success can still carry an application-level failure, and then the
                // server's msg becomes the error text.
                if (body.isOk) {
                    Result.success(body.data!!)
                } else {
                    Result.failure(Exception(body.msg))
                }
            } else if (response.code() == 401) {
                Result.failure(Exception("token expired"))
            } else {
                Result.failure(Exception("获取可见店铺列表失败"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getStoreStatistics(storeId: Int): Result<StoreSummary> {
        return try {
            val response = apiService.getStoreStatistics(storeId)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.isOk && body.data != null) {
                    Result.success(body.data)
                } else {
                    Result.failure(Exception(friendlyMessage(body)))
                }
            } else {
                // Every HTTP failure or empty body, 401 included, gets this one fixed message.
                Result.failure(Exception("店铺休息中"))
            }
        } catch (e: Exception) {
            // Only the message is kept, so the original exception type is lost; a null message
            // falls back to fixed text.
            Result.failure(Exception(e.message ?: "请求失败"))
        }
    }

    suspend fun getElectronicStatistics(storeId: Int): Result<ElectronicSummary> {
        return try {
            val response = apiService.getElectronicStatistics(storeId)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.isOk && body.data != null) {
                    Result.success(body.data)
                } else {
                    Result.failure(Exception(friendlyMessage(body)))
                }
            } else {
                Result.failure(Exception("电子票数据获取失败"))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "电子票数据获取失败"))
        }
    }

    /**
     * For example, a body with code 1003 yields the fixed no-permission text, and any code other
     * than 1006 or 1003 passes the server's msg through.
     */
    private fun friendlyMessage(response: ApiResponse<*>): String {
        return when (response.code) {
            1006 -> "店铺服务暂时不可用"
            1003 -> "无权限查看"
            else -> response.msg
        }
    }
}
