package com.fenvovel.managementassistant.user.local

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds EditProductViewModel with the repository it reads the store API from.
 */
class EditProductViewModelFactory(
    private val repository: LocalStoreRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditProductViewModel(repository) as T
    }
}
