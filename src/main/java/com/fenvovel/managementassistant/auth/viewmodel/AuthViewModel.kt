/*
 * Exposes AuthRepository's login, registration, verification-code, password-reset, user-info and
 * public-store calls to the UI as LiveData. Each action method updates state synchronously, then
 * launches a coroutine in viewModelScope that awaits the repository's Result and publishes it to
 * that action's own field. The isLoading, error, successMessage and verifyCodeSent fields are
 * shared by several methods, so overlapping calls overwrite each other and the last writer wins.
 * clearResults resets the one-shot state so a screen does not react again to an old outcome.
 */
package com.fenvovel.managementassistant.auth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.auth.model.LoginResponse
import com.fenvovel.managementassistant.auth.model.PublicStore
import com.fenvovel.managementassistant.auth.model.PublicStoresData
import com.fenvovel.managementassistant.auth.model.RegisterRequest
import com.fenvovel.managementassistant.auth.model.ResetPasswordRequest
import com.fenvovel.managementassistant.auth.model.User
import com.fenvovel.managementassistant.auth.repository.AuthRepository

import kotlinx.coroutines.launch

class AuthViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    // 登录结果
    private val _loginResult = MutableLiveData<Result<LoginResponse>>()
    /**
     * Only the private MutableLiveData is writable; observers get this read-only view, and the
     * same pairing is used for every field below.
     */
    val loginResult: LiveData<Result<LoginResponse>> = _loginResult

    // 注册结果
    private val _registerResult = MutableLiveData<Result<Map<String, Int>>>()
    val registerResult: LiveData<Result<Map<String, Int>>> = _registerResult

    // 发送验证码结果
    private val _sendVerifyCodeResult = MutableLiveData<Result<String>>()
    val sendVerifyCodeResult: LiveData<Result<String>> = _sendVerifyCodeResult

    // 重置密码结果
    private val _resetPasswordResult = MutableLiveData<Result<String>>()
    val resetPasswordResult: LiveData<Result<String>> = _resetPasswordResult

    // 用户信息
    private val _userInfo = MutableLiveData<Result<User>>()
    val userInfo: LiveData<Result<User>> = _userInfo

    // 公共店铺列表
    private val _publicStores = MutableLiveData<Result<List<PublicStore>>>()
    val publicStores: LiveData<Result<List<PublicStore>>> = _publicStores

    // 分页公共店铺列表
    private val _publicStoresPage = MutableLiveData<Result<PublicStoresData>>()
    val publicStoresPage: LiveData<Result<PublicStoresData>> = _publicStoresPage

    // 加载状态
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    // 错误信息
    private val _error = MutableLiveData<String?>()
    /**
     * A null value means there is no current error. Login, register, sendVerifyCode,
     * sendResetVerifyCode and resetPassword clear it before each request. getUserInfo and the
     * store loaders never write it.
     */
    val error: LiveData<String?> = _error

    // 成功消息
    private val _successMessage = MutableLiveData<String?>()
    val successMessage: LiveData<String?> = _successMessage

    // 验证码发送状态
    private val _verifyCodeSent = MutableLiveData<Boolean>()
    /**
     * Both sendVerifyCode and sendResetVerifyCode set this to true on success, so the flag alone
     * does not show which kind of code was sent. Only clearResults sets it back to false.
     */
    val verifyCodeSent: LiveData<Boolean> = _verifyCodeSent

    fun login(username: String, password: String) {
        // Loading is set before launch so progress shows at once. The finally block resets it
        // whether the repository returns a success, returns a failure, or throws.
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val result = authRepository.login(username, password)
                _loginResult.value = result
                if (result.isSuccess) {
                    _successMessage.value = "登录成功"
                } else {
                    // A failed Result is published unchanged. Its exception message goes to error,
                    // or the fixed fallback text when that message is null.
                    _error.value = result.exceptionOrNull()?.message ?: "登录失败"
                }
            } catch (e: Exception) {
                val errorMsg = e.message ?: "登录失败"
                _loginResult.value = Result.failure(e)
                _error.value = errorMsg
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun register(request: RegisterRequest) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val result = authRepository.register(request)
                _registerResult.value = result
                if (result.isSuccess) {
                    _successMessage.value = "注册成功"
                } else {
                    _error.value = result.exceptionOrNull()?.message ?: "注册失败"
                }
            } catch (e: Exception) {
                val errorMsg = e.message ?: "注册失败"
                _registerResult.value = Result.failure(e)
                _error.value = errorMsg
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun sendVerifyCode(email: String) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val result = authRepository.sendVerifyCode(email)
                _sendVerifyCodeResult.value = result
                if (result.isSuccess) {
                    _successMessage.value = "验证码已发送"
                    _verifyCodeSent.value = true
                } else {
                    _error.value = result.exceptionOrNull()?.message ?: "发送验证码失败"
                }
            } catch (e: Exception) {
                val errorMsg = e.message ?: "发送验证码失败"
                _sendVerifyCodeResult.value = Result.failure(e)
                _error.value = errorMsg
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Unlike sendVerifyCode, this never writes sendVerifyCodeResult. Observers learn the outcome
     * only through successMessage, error and verifyCodeSent.
     */
    fun sendResetVerifyCode(email: String) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val result = authRepository.sendResetVerifyCode(email)
                if (result.isSuccess) {
                    _successMessage.value = "重置验证码已发送"
                    _verifyCodeSent.value = true
                } else {
                    _error.value = result.exceptionOrNull()?.message ?: "发送重置验证码失败"
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "发送重置验证码失败"
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun resetPassword(email: String, verifyCode: String, newPassword: String) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                // The request is built inside the try, so a failure while building it is also
                // caught and reported through error.
                val request = ResetPasswordRequest(email, verifyCode, newPassword)
                val result = authRepository.resetPassword(request)
                _resetPasswordResult.value = result
                if (result.isSuccess) {
                    _successMessage.value = "密码重置成功"
                } else {
                    _error.value = result.exceptionOrNull()?.message ?: "密码重置失败"
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "密码重置失败"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Error is not cleared and successMessage is not set here. Success and failure both arrive
     * only through userInfo, though isLoading is still toggled.
     */
    fun getUserInfo() {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val result = authRepository.getUserInfo()
                _userInfo.value = result
            } catch (e: Exception) {
                _userInfo.value = Result.failure(e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * The shared loading flag is not touched here. A null name is passed straight to the
     * repository.
     */
    fun loadPublicStores(name: String? = null) {
        viewModelScope.launch {
            try {
                val result = authRepository.getPublicStores(name)
                _publicStores.value = result
            } catch (e: Exception) {
                _publicStores.value = Result.failure(e)
            }
        }
    }

    /**
     * The repository expects name first, so the arguments are reordered. For example,
     * loadPublicStoresPage(2, 20) calls getPublicStoresPage(null, 2, 20).
     */
    fun loadPublicStoresPage(page: Int, pageSize: Int, name: String? = null) {
        viewModelScope.launch {
            try {
                val result = authRepository.getPublicStoresPage(name, page, pageSize)
                _publicStoresPage.value = result
            } catch (e: Exception) {
                _publicStoresPage.value = Result.failure(e)
            }
        }
    }

    /**
     * userInfo, publicStores and isLoading keep their values. publicStoresPage is cleared, so a
     * later page load is the next value its observers see.
     */
    fun clearResults() {
        _loginResult.value = null
        _registerResult.value = null
        _sendVerifyCodeResult.value = null
        _resetPasswordResult.value = null
        _error.value = null
        _successMessage.value = null
        _verifyCodeSent.value = false
        _publicStoresPage.value = null
    }
}
