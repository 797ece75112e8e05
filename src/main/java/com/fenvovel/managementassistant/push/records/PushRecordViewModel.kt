/*
 * Builds a repository on the DAO from PushRecordDatabase.getInstance and exposes the repository's
 * record stream as LiveData. Each mark, delete or clear call is launched in viewModelScope, so
 * callers return at once and unfinished calls are cancelled when the view model is cleared.
 */
package com.fenvovel.managementassistant.push.records

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

class PushRecordViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PushRecordRepository(
        PushRecordDatabase.getInstance(application).pushRecordDao()
    )

    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val records: LiveData<List<PushRecordEntity>> = repository.observeRecords().asLiveData()

    fun markAsRead(id: Long) {
        viewModelScope.launch {
            repository.markAsRead(id)
        }
    }

    fun markAllAsRead() {
        viewModelScope.launch {
            repository.markAllAsRead()
        }
    }

    fun deleteRecord(id: Long) {
        viewModelScope.launch {
            repository.deleteById(id)
        }
    }

    fun clearAll() {
        viewModelScope.launch {
            repository.clearAll()
        }
    }
}
