/*
 * Drives an admin store-management screen by calling AdminStoreRepository inside viewModelScope
 * and publishing results through LiveData. Creating, updating and deleting a store share the
 * isLoading, error and successMessage streams, and on success each calls loadStores() with
 * defaults, so the list reloads at page 1 with no user filter. getStoreById and getUsersByRole
 * hand results to caller callbacks and leave the shared streams untouched. Messages persist until
 * clearMessages runs, and every LiveData is written with setValue, so the public methods must be
 * called on the main thread.
 */
package com.fenvovel.managementassistant.admin.stores

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.admin.stores.model.AdminStore
import com.fenvovel.managementassistant.admin.stores.model.CreateStoreRequest
import com.fenvovel.managementassistant.admin.stores.model.StorePermissionRequest
import com.fenvovel.managementassistant.admin.stores.model.StorePermissionUser
import com.fenvovel.managementassistant.admin.stores.model.UpdateStoreRequest
import com.fenvovel.managementassistant.auth.model.User

import kotlinx.coroutines.launch

/**
 * 管理员店铺管理ViewModel
 */
class AdminStoreViewModel(private val repository: AdminStoreRepository) : ViewModel() {

    // LiveData for store list
    private val _stores = MutableLiveData<List<AdminStore>>()
    /**
     * Each successful load replaces the whole list with that page's items; it does not append to
     * earlier pages.
     */
    val stores: LiveData<List<AdminStore>> = _stores

    private val _totalStores = MutableLiveData<Int>()
    /**
     * Holds the total reported by the last successful list response, independent of pageSize.
     */
    val totalStores: LiveData<Int> = _totalStores

    // LiveData for loading state
    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * Shared by list loads and store mutations, so one flag covers whichever request is running.
     */
    val isLoading: LiveData<Boolean> = _isLoading

    // LiveData for error messages
    private val _error = MutableLiveData<String?>()
    /**
     * Nullable so a starting operation or clearMessages can reset it to null.
     */
    val error: LiveData<String?> = _error

    // LiveData for success messages
    private val _successMessage = MutableLiveData<String?>()
    /**
     * Operations never reset this when they start; only clearMessages sets it back to null.
     */
    val successMessage: LiveData<String?> = _successMessage

    // Pagination state
    private var _currentPage = 1
    /**
     * Fixed at 10 and sent with every list request.
     */
    private val pageSize = 10

    val currentPage: Int
        get() = _currentPage

    /**
     * 加载店铺列表
     * @param page 页码
     * @param userId 按用户筛选（可选）
     */
    fun loadStores(page: Int = 1, userId: Int? = null) {
        // Recorded before the request, so a failed load still advances it; with currentPage 2, a
        // failing loadMoreStores leaves it at 3.
        _currentPage = page
        _isLoading.value = true
        // Clears any earlier error so observers only see a failure from this call.
        _error.value = null

        // The coroutine is cancelled when the ViewModel is cleared, and its setValue calls run on
        // the main dispatcher.
        viewModelScope.launch {
            try {
                // userId is passed through unchanged; null here does not become any other value.
                val result = repository.getStoreList(page, pageSize, userId)
                result.onSuccess { response ->
                    _stores.value = response.list
                    _totalStores.value = response.total
                    _isLoading.value = false
                }.onFailure { exception ->
                    _error.value = exception.message ?: "加载店铺列表失败"
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "加载店铺列表失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * 加载更多店铺（分页）
     */
    fun loadMoreStores() {
        // Skips while any shared-flag operation is running, including mutations. A flag that was
        // never set (null) counts as not loading.
        if (_isLoading.value == true) return
        // No userId is forwarded, so a filter from the previous load is dropped; from page 1 this
        // requests page 2 unfiltered.
        loadStores(currentPage + 1)
    }

    /**
     * 创建店铺
     * @param name 店铺名称
     * @param address 店铺地址
     * @param phone 联系电话
     * @param masterId 负责人ID
     */
    fun createStore(
        name: String,
        address: String,
        phone: String,
        masterId: Int
    ) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val request = CreateStoreRequest(
                    name = name,
                    address = address,
                    phone = phone,
                    masterId = masterId
                )
                val result = repository.createStore(request)
                result.onSuccess {
                    _successMessage.value = "店铺创建成功"
                    // Set false just before loadStores, which immediately sets it true again for
                    // the refresh.
                    _isLoading.value = false
                    // Refresh the store list
                    loadStores()
                }.onFailure { exception ->
                    _error.value = exception.message ?: "创建店铺失败"
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "创建店铺失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * 更新店铺
     * @param id 店铺ID
     * @param name 店铺名称
     * @param address 店铺地址
     * @param phone 联系电话
     */
    fun updateStore(
        id: Int,
        name: String? = null,
        address: String? = null,
        phone: String? = null
    ) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                // Fields left null are sent as null in the request.
                val request = UpdateStoreRequest(
                    name = name,
                    address = address,
                    phone = phone
                )
                val result = repository.updateStore(id, request)
                result.onSuccess {
                    _successMessage.value = "店铺更新成功"
                    _isLoading.value = false
                    // Refresh the store list
                    loadStores()
                }.onFailure { exception ->
                    _error.value = exception.message ?: "更新店铺失败"
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "更新店铺失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * 删除店铺
     * @param id 店铺ID
     */
    fun deleteStore(id: Int) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val result = repository.deleteStore(id)
                result.onSuccess {
                    _successMessage.value = "店铺删除成功"
                    _isLoading.value = false
                    // Refresh the store list
                    loadStores()
                }.onFailure { exception ->
                    _error.value = exception.message ?: "删除店铺失败"
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "删除店铺失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * 获取店铺信息
     * @param id 店铺ID
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun getStoreById(id: Int, onSuccess: (AdminStore) -> Unit, onError: (String) -> Unit) {
        // Neither isLoading nor error changes here; the outcome goes only to the callbacks, which
        // run on the main dispatcher.
        viewModelScope.launch {
            try {
                val result = repository.getStoreById(id)
                result.onSuccess { store ->
                    onSuccess(store)
                }.onFailure { exception ->
                    onError(exception.message ?: "获取店铺信息失败")
                }
            } catch (e: Exception) {
                onError(e.message ?: "获取店铺信息失败")
            }
        }
    }

    /**
     * 设置店铺权限
     * @param storeId 店铺ID
     * @param users 用户权限列表
     */
    fun setStorePermission(storeId: Int, users: List<StorePermissionUser>) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val request = StorePermissionRequest(
                    storeId = storeId,
                    users = users
                )
                // Unlike the other mutations, success here does not reload the store list.
                val result = repository.setStorePermission(request)
                result.onSuccess {
                    _successMessage.value = "店铺权限设置成功"
                    _isLoading.value = false
                }.onFailure { exception ->
                    _error.value = exception.message ?: "设置店铺权限失败"
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "设置店铺权限失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * 根据角色获取用户列表
     * @param roleName 角色名称
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun getUsersByRole(roleName: String, onSuccess: (List<User>) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                // No loading flag is set, so this can run alongside a list load without tripping
                // the loadMoreStores guard.
                val result = repository.getUsersByRole(roleName)
                result.onSuccess { users ->
                    onSuccess(users)
                }.onFailure { exception ->
                    onError(exception.message ?: "获取用户失败")
                }
            } catch (e: Exception) {
                onError(e.message ?: "获取用户失败")
            }
        }
    }

    /**
     * 清除错误消息和成功消息
     */
    fun clearMessages() {
        // Resetting both to null stops observers from showing a stale message again after it has
        // been handled.
        _error.value = null
        _successMessage.value = null
    }
}
