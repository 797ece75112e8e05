/*
 * Queries one product in many stores at once and shows one card state per store through LiveData.
 * Each call sets every card to loading, cancels the previous search, then starts one child
 * coroutine per store. Each child turns the repository result into a card state and posts a fresh
 * copy of the shared list. The overall loading flag drops after 600 ms whether or not the queries
 * have finished.
 */
package com.fenvovel.managementassistant.user.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.user.online.model.ProductQueryResult
import com.fenvovel.managementassistant.user.stores.model.UserStore

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 在线查询 ViewModel
 * 
 * 使用 MVVM + Repository 模式
 */
class OnlineQueryViewModel(
    private val repository: OnlineQueryRepository
) : ViewModel() {
    
    /**
     * Position i always belongs to stores[i]; each finished query replaces only its own slot.
     */
    private val _searchResults = MutableLiveData<List<OnlineQueryItemState>>()
    val searchResults: LiveData<List<OnlineQueryItemState>> = _searchResults
    
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    
    private val _tokenExpired = MutableLiveData<Boolean>()
    val tokenExpired: LiveData<Boolean> = _tokenExpired

    // The search whose cards are shown; a new search cancels it.
    private var searchJob: Job? = null
    
    /**
     * 并发查询所有门店中的指定商品
     * 每个门店查询完成后立即刷新对应卡片
     */
    fun searchProductAcrossStores(stores: List<UserStore>, query: String) {
        // 初始化所有门店状态为加载中
        val initialStates = stores.map {
            OnlineQueryItemState(
                storeName = it.storeName,
                storeAddress = it.address,
                loading = true
            )
        }
        // Set with value, not postValue, so the list is replaced at once; LiveData requires this
        // call to come from the main thread.
        _searchResults.value = initialStates
        _isLoading.value = true
        _error.value = null
        
        // Cancelling first stops a slower, older search from writing its cards over the new ones.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The children resume on the scope's main dispatcher, so their writes to this list
            // happen one at a time.
            val currentStates = initialStates.toMutableList()
            
            // 并发查询
            stores.forEachIndexed { index, store ->
                launch {
                    val result = try {
                        // A store that takes longer than 15000 ms is shown the same as one that
                        // failed.
                        withTimeout(15000) {
                            repository.queryStoreProduct(store.storeId, query)
                        }
                    } catch (e: TimeoutCancellationException) {
                        ProductQueryResult.Unreachable
                    } catch (e: Exception) {
                        // Any other exception also becomes Unreachable, so one failing store does
                        // not cancel its siblings.
                        ProductQueryResult.Unreachable
                    }
                    // A query of a search that a newer one replaced ends here: the catches above
                    // also take its cancellation.
                    ensureActive()
                    
                    // 更新该门店的结果并刷新列表
                    currentStates[index] = when (result) {
                        is ProductQueryResult.Found -> OnlineQueryItemState(
                            storeName = store.storeName,
                            storeAddress = store.address,
                            product = result.product
                        )
                        ProductQueryResult.NotFound -> OnlineQueryItemState(
                            storeName = store.storeName,
                            storeAddress = store.address,
                            notFound = true
                        )
                        ProductQueryResult.NoPermission -> OnlineQueryItemState(
                            storeName = store.storeName,
                            storeAddress = store.address,
                            noPermission = true
                        )
                        ProductQueryResult.Unreachable -> OnlineQueryItemState(
                            storeName = store.storeName,
                            storeAddress = store.address,
                            resting = true
                        )
                    }
                    // Posts a snapshot copy; for example, with three stores where the second
                    // answers first, observers get [loading, result, loading].
                    _searchResults.postValue(currentStates.toList())
                }
            }
            
            // 短暂延迟后结束整体加载状态，不等待各门店查询完成
            delay(600)
            // With a query slower than 600 ms, this fires while some cards still show loading.
            _isLoading.postValue(false)
        }
    }
    
    /**
     * Resets the error to null, the same value each new search sets.
     */
    fun clearError() {
        _error.value = null
    }
}
