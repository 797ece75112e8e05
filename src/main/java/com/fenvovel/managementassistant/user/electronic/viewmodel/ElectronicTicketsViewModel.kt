/*
 * Fetches a store's electronic tickets for a date range and publishes the result through LiveData:
 * loading flag, error text, order count, total amount and ticket list. loadTickets raises loading,
 * clears the error and runs the repository call in viewModelScope. Success fills the three data
 * fields, failure sets an error via normalizeError, and both lower loading.
 */
package com.fenvovel.managementassistant.user.electronic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.user.electronic.model.ElectronicTicketItem
import com.fenvovel.managementassistant.user.electronic.repository.ElectronicTicketsRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ElectronicTicketsViewModel(
    private val repository: ElectronicTicketsRepository = ElectronicTicketsRepository()
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _totalOrders = MutableLiveData<Int>()
    val totalOrders: LiveData<Int> = _totalOrders

    private val _totalAmount = MutableLiveData<Double>()
    val totalAmount: LiveData<Double> = _totalAmount

    private val _tickets = MutableLiveData<List<ElectronicTicketItem>>()
    val tickets: LiveData<List<ElectronicTicketItem>> = _tickets

    // The load whose range is shown; a new load cancels it.
    private var loadJob: Job? = null

    /**
     * Call on the main thread, since it sets .value directly. A cancelled earlier load never
     * reaches onFailure, so loading stays true until this load finishes.
     */
    fun loadTickets(storeId: Int, startDate: String, endDate: String) {
        _loading.value = true
        _error.value = null

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            repository.getTickets(storeId, startDate, endDate)
                // The repository turns a cancellation into a failure: a replaced load ends here.
                .also { ensureActive() }
                .onSuccess { data ->
                    _totalOrders.value = data.totalOrders
                    _totalAmount.value = data.totalAmount
                    // A null list becomes empty, so observers get a non-null list on success.
                    _tickets.value = data.list ?: emptyList()
                    _loading.value = false
                }
                .onFailure { e ->
                    _error.value = normalizeError(e)
                    _loading.value = false
                }
        }
    }


    /**
     * A null message becomes the fallback text. A message containing "timeout" in any case becomes
     * a fixed retry text. Any other message is returned unchanged.
     */
    private fun normalizeError(t: Throwable): String {
        val msg = t.message ?: "未知错误"
        return when {
            msg.contains("timeout", true) -> "请求超时，请稍后重试"
            msg.contains("HTTP", true) -> msg
            else -> msg
        }
    }
}
