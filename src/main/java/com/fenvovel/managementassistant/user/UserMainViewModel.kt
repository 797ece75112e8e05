/*
 * Holds the state for the store list screen as LiveData. loadVisibleStores fetches stores through
 * the repository and fills stores, isLoading and error, and it sets tokenExpired when a failure
 * message mentions an expired token. Bluetooth connection state is kept alongside and changes only
 * through updateBluetoothState. Every setter assigns value, which must happen on the main thread;
 * viewModelScope's default dispatcher provides that.
 */
package com.fenvovel.managementassistant.user

import com.fenvovel.managementassistant.common.network.NetworkModule
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.user.stores.model.UserStore
import com.fenvovel.managementassistant.user.stores.repository.UserStoreRepository

import kotlinx.coroutines.launch

/**
 * Passing a repository replaces the default one built on NetworkModule.storeApiService.
 */
class UserMainViewModel(private val repository: UserStoreRepository = UserStoreRepository(NetworkModule.storeApiService)) : ViewModel() {

    // 可见店铺列表
    private val _stores = MutableLiveData<List<UserStore>>()
    val stores: LiveData<List<UserStore>> = _stores

    // 加载状态
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    // 错误信息
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    // Token过期状态
    private val _tokenExpired = MutableLiveData<Boolean>()
    val tokenExpired: LiveData<Boolean> = _tokenExpired

    // 蓝牙连接状态
    private val _bluetoothState = MutableLiveData<BluetoothState>()
    val bluetoothState: LiveData<BluetoothState>
        get() = _bluetoothState

    data class BluetoothState(
        val isConnected: Boolean,
        val message: String? = null
    )

    /**
     * 加载可见店铺列表
     */
    fun loadVisibleStores() {
        /**
         * Both values are set synchronously before the coroutine starts, so observers see the
         * loading state and the cleared error before the request runs.
         */
        _isLoading.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                val result = repository.getVisibleStores()
                // A failure can arrive as a failed Result or as a thrown exception. Both paths set
                // error, check for token expiry and end loading, and in both cases stores keeps
                // its previous list.
                if (result.isSuccess) {
                    val stores = result.getOrThrow()
                    _stores.value = stores
                    _isLoading.value = false
                    println("DEBUG: 店铺列表加载成功，共${stores.size}家店铺")
                } else {
                    result.onFailure { exception ->
                        _error.value = exception.message ?: "未知错误"
                        // 检查是否是token过期错误
                        checkTokenExpired(exception.message ?: "")
                        _isLoading.value = false
                        println("DEBUG: 店铺列表加载失败: ${exception.message}")
                    }
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "未知错误"
                checkTokenExpired(e.message ?: "")
                _isLoading.value = false
                println("DEBUG: 店铺列表加载异常: ${e.message}")
            }
        }
    }

    private fun checkTokenExpired(errorMessage: String) {
        // The match ignores case, so a message such as "Token Expired: 401" sets the flag. Nothing
        // in this class ever sets it back to false.
        if (errorMessage.contains("token expired", ignoreCase = true)) {
            _tokenExpired.value = true
        }
    }

    /**
     * 清除错误信息
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * 检查是否有店铺数据
     */
    fun hasStores(): Boolean {
        // A list that was never loaded (null) and an empty list both return false.
        return _stores.value?.isNotEmpty() == true
    }

    /**
     * 清除店铺数据
     */
    fun clearStores() {
        // An empty list is set rather than null, so observers get an update and hasStores returns
        // false.
        _stores.value = emptyList()
    }

    /**
     * 更新蓝牙连接状态
     */
    fun updateBluetoothState(isConnected: Boolean, message: String? = null) {
        _bluetoothState.value = BluetoothState(isConnected, message)
    }
}
