/*
 * Drives the user-info request for the UI. getCurrentUserInfo runs the repository call in
 * viewModelScope, sets isLoading around it and publishes the Result through userInfoFull.
 */
package com.fenvovel.managementassistant.user.profile

import com.fenvovel.managementassistant.common.network.NetworkModule
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvovel.managementassistant.auth.model.UserInfoResponse
import kotlinx.coroutines.launch

class UserProfileViewModel(
    private val repository: UserProfileRepository = UserProfileRepository(NetworkModule.authApiService)
) : ViewModel() {

    // ========== 获取用户信息（包含用户、商家、角色、权限） ==========
    private val _userInfoFull = MutableLiveData<Result<UserInfoResponse>>()
    val userInfoFull: LiveData<Result<UserInfoResponse>> = _userInfoFull

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * 获取当前登录用户完整信息
     */
    fun getCurrentUserInfo() {
        // viewModelScope runs on the main thread, so assigning value directly is allowed, and the
        // job is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val result = repository.getUserInfo()
                _userInfoFull.value = result
            } catch (e: Exception) {
                _userInfoFull.value = Result.failure(e)
            } finally {
                // finally resets the flag on failure or cancellation too.
                _isLoading.value = false
            }
        }
    }
}
