/*
 * Holds the admin user-management screen's state as LiveData and turns its actions into repository
 * calls run in viewModelScope. Each changing action sets the loading flag and clears the previous
 * error. On success it posts a success message and reloads the list through loadUsers; on failure
 * it posts the exception message or a fixed fallback text. loadUsers records the requested page
 * before fetching, then works out the page count from the returned total so that pageInfo carries
 * both together. getUserById leaves the shared LiveData alone and answers only through callbacks.
 */
package com.fenvovel.managementassistant.admin.users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvovel.managementassistant.admin.users.model.CreateUserRequest
import com.fenvovel.managementassistant.admin.users.model.UpdateUserRequest
import com.fenvovel.managementassistant.auth.model.User
import com.fenvovel.managementassistant.common.session.UserSessionManager
import kotlinx.coroutines.launch

class AdminUserViewModel(
    private val adminUserRepository: AdminUserRepository
) : ViewModel() {

    private val _users = MutableLiveData<List<User>>()
    val users: LiveData<List<User>> = _users

    private val _totalUsers = MutableLiveData<Int>()
    val totalUsers: LiveData<Int> = _totalUsers

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    private val _successMessage = MutableLiveData<String>()
    val successMessage: LiveData<String> = _successMessage

    /**
     * This is a plain property read on the spot, while pageInfo is the observable form. It is set
     * when the call is made, so after a failed load it holds the page that was asked for, not the
     * last page shown.
     */
    private var _currentPage = 1
    val currentPage: Int get() = _currentPage

    /**
     * Sent to the repository as the page size and also used as the divisor for totalPages, so
     * changing it changes both.
     */
    private val pageSize = 10

    private var _totalPages = 1
    val totalPages: Int get() = _totalPages

    private val _pageInfo = MutableLiveData<PageInfo>()
    val pageInfo: LiveData<PageInfo> = _pageInfo

    /**
     * Every call replaces the filter and the sort. Arguments left out go as null, so calling with
     * only a page drops an earlier username search.
     */
    fun loadUsers(page: Int = 1, username: String? = null, sortBy: String? = null, sortOrder: String? = null) {
        _currentPage = page
        _isLoading.value = true
        _error.value = null

        // 从用户会话管理器获取当前用户ID
        val currentUserId = UserSessionManager.userId

        viewModelScope.launch {
            try {
                // onSuccess and onFailure handle failures reported inside the result; the catch
                // below only sees exceptions thrown outside it, such as by the call itself.
                adminUserRepository.getUserListAuto(page, pageSize, username, currentUserId, sortBy, sortOrder)
                    .onSuccess { response ->
                        _users.value = response.users
                        _totalUsers.value = response.total
                        _isLoading.value = false

                        _totalPages = if (_totalUsers.value != null) {
                            // This is ceiling division. For 25 users it gives 1 + 24/10 = 3 pages.
                            // For 0 users it gives 1 + (-1)/10 = 1, because Kotlin integer
                            // division truncates toward zero.
                            1 + (_totalUsers.value!! - 1) / pageSize
                        } else {
                            1
                        }
                        // Published after _totalPages is updated, so observers get the page and
                        // the page count from the same response.
                        _pageInfo.value = PageInfo(_currentPage, _totalPages)
                    }
                    .onFailure { exception ->
                        _error.value = exception.message ?: "加载用户列表失败"
                        _isLoading.value = false
                    }
            } catch (e: Exception) {
                _error.value = e.message ?: "加载用户列表失败"
                _isLoading.value = false
            }
        }
    }

    fun createUser(username: String, password: String, email: String, isAdmin: Boolean = false) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val request = CreateUserRequest(username, password, email, isAdmin)
                adminUserRepository.createUser(request)
                    .onSuccess {
                        _successMessage.value = "用户创建成功"
                        _isLoading.value = false
                        // Reloads with all defaults, so the list returns to page 1 and any search
                        // or sort is cleared. loadUsers also sets the loading flag back to true
                        // right away.
                        loadUsers()
                    }
                    .onFailure { exception ->
                        _error.value = exception.message ?: "创建用户失败"
                        _isLoading.value = false
                    }
            } catch (e: Exception) {
                _error.value = e.message ?: "创建用户失败"
                _isLoading.value = false
            }
        }
    }

    fun updateUser(userId: Int, username: String? = null, email: String? = null, password: String? = null) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val request = UpdateUserRequest(username, password, email)
                adminUserRepository.updateUser(userId, request)
                    .onSuccess {
                        _successMessage.value = "用户更新成功"
                        _isLoading.value = false
                        loadUsers()
                    }
                    .onFailure { exception ->
                        _error.value = exception.message ?: "更新用户失败"
                        _isLoading.value = false
                    }
            } catch (e: Exception) {
                _error.value = e.message ?: "更新用户失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * The result arrives only through the callbacks, and isLoading and error are not touched, so
     * the caller handles any spinner or message. If the ViewModel is cleared first, the scope is
     * cancelled and neither callback may run.
     */
    fun getUserById(userId: Int, onSuccess: (User) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                adminUserRepository.getUserById(userId)
                    .onSuccess { user ->
                        onSuccess(user)
                    }
                    .onFailure { exception ->
                        onError(exception.message ?: "获取用户信息失败")
                    }
            } catch (e: Exception) {
                onError(e.message ?: "获取用户信息失败")
            }
        }
    }

    fun deleteUser(id: Int) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                adminUserRepository.deleteUser(id)
                    .onSuccess {
                        _successMessage.value = "用户删除成功"
                        _isLoading.value = false
                        // As after create and update, the list refreshes to page 1 with no filter
                        // or sort.
                        loadUsers()
                    }
                    .onFailure { exception ->
                        _error.value = exception.message ?: "删除用户失败"
                        _isLoading.value = false
                    }
            } catch (e: Exception) {
                _error.value = e.message ?: "删除用户失败"
                _isLoading.value = false
            }
        }
    }

    /**
     * Restarts at page 1, because staying on a later page could ask for a page past the end of a
     * smaller filtered result.
     */
    fun searchUsers(username: String, sortBy: String? = null, sortOrder: String? = null) {
        loadUsers(1, username, sortBy, sortOrder)
    }

    /**
     * Observers of error and successMessage get null after this call, just as error gets null at
     * the start of each request.
     */
    fun clearMessages() {
        _error.value = null
        _successMessage.value = null
    }
}
