/*
 * Loads the dashboard figures in one coroutine: first the current user info, then the user total,
 * then the store total, each through its repository. Each step writes its own LiveData or an error
 * message, and the loading flag is set before the sequence starts and cleared after it ends.
 */
package com.fenvovel.managementassistant.admin.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvovel.managementassistant.admin.stores.AdminStoreRepository
import com.fenvovel.managementassistant.admin.users.AdminUserRepository
import com.fenvovel.managementassistant.auth.model.User
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.session.UserSessionManager
import kotlinx.coroutines.launch

/**
 * 管理员控制台ViewModel
 */
class AdminDashboardViewModel : ViewModel() {

    // 数据仓库
    private val adminUserRepository: AdminUserRepository = AdminUserRepository(NetworkModule.adminUserApiService)
    private val adminStoreRepository: AdminStoreRepository = AdminStoreRepository(NetworkModule.adminStoreApiService)

    // LiveData
    private val _currentUser = MutableLiveData<User>()
    val currentUser: LiveData<User> = _currentUser

    private val _totalUsers = MutableLiveData<Int>()
    val totalUsers: LiveData<Int> = _totalUsers

    private val _totalStores = MutableLiveData<Int>()
    val totalStores: LiveData<Int> = _totalStores

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * 加载仪表板数据
     */
    fun loadDashboardData() {
        _isLoading.value = true
        // Clearing the error keeps a message from a previous load from showing again; the fragment
        // ignores the null.
        _error.value = null

        // viewModelScope runs on the main thread, so setting .value directly is allowed, and the
        // job is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                // 依次加载数据：当前用户信息
                val currentUserResult = adminUserRepository.getUserInfo()
                if (currentUserResult.isSuccess) {
                    _currentUser.value = currentUserResult.getOrThrow()
                } else {
                    _error.value = currentUserResult.exceptionOrNull()?.message ?: "获取用户信息失败"
                }

                // 加载用户总数
                val usersResult = adminUserRepository.getUserListAuto(
                    1, 1, null, UserSessionManager.getUserId(), null, null
                )
                // A failed step does not stop the later ones; a later failure overwrites the error
                // value set by an earlier one.
                if (usersResult.isSuccess) {
                    _totalUsers.value = usersResult.getOrThrow().total
                } else {
                    _error.value = usersResult.exceptionOrNull()?.message ?: "获取用户统计失败"
                }

                // 加载店铺总数
                val storesResult = adminStoreRepository.getStoreList(page = 1, pageSize = 1)
                if (storesResult.isSuccess) {
                    _totalStores.value = storesResult.getOrThrow().total
                } else {
                    _error.value = storesResult.exceptionOrNull()?.message ?: "获取店铺统计失败"
                }

                _isLoading.value = false

            } catch (e: Exception) {
                _error.value = e.message ?: "加载仪表板数据失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // A refresh repeats the full load, which includes clearing the error and showing the
        // spinner.
        loadDashboardData()
    }
}
