/*
 * Keeps a per-store cache of list-item state, keyed by store id, and publishes it as a LiveData
 * list for the store list. setStores merges an incoming store list into the cache, keeping loaded
 * statistics where they still apply and dropping stores that are gone. loadStoreStatistics then
 * fetches local and electronic-ticket statistics for one store in parallel: it sets loading flags
 * first, then writes results or error text back. Each change replaces a map entry with a copied
 * state and republishes the whole values list.
 */
package com.fenvovel.managementassistant.user.stores.viewmodel

import com.fenvovel.managementassistant.common.network.NetworkModule
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvovel.managementassistant.user.stores.adapter.UserStoreItemState
import com.fenvovel.managementassistant.user.stores.model.UserStore
import com.fenvovel.managementassistant.user.stores.repository.UserStoreRepository
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * A repository can be injected; the default one is built on NetworkModule's store API service.
 */
class UserStoreViewModel(
    private val repository: UserStoreRepository = UserStoreRepository(NetworkModule.storeApiService)
) : ViewModel() {
    // 全量缓存
    private val storeMap = mutableMapOf<Int, UserStoreItemState>()

    // 当前列表（直接用 storeMap 的 values，无需单独维护）
    private val _allUserStoreItemState = MutableLiveData<List<UserStoreItemState>>()
    val allUserStoreItemState: LiveData<List<UserStoreItemState>> = _allUserStoreItemState

    /**
     * The published order follows the map's insertion order, so known stores keep their position
     * and new stores are appended, whatever order the incoming list has. If an id appears twice,
     * the later entry wins.
     */
    fun setStores(stores: List<UserStore>) {
        // These ids are kept so the stale keys can be removed after the merge.
        val incomingIds = stores.map { it.storeId }

        stores.forEach { store ->
            val old = storeMap[store.storeId]
            // Local statistics survive every branch except the first. Electronic statistics
            // survive only when e-tickets are enabled and ticketMode is unchanged; for example, a
            // mode switch clears them so the next load fetches them again.
            storeMap[store.storeId] = when {
                // 新店铺：创建初始状态
                old == null -> UserStoreItemState(store, null, null, false, false, null, null)

                // 老店铺且非电子票：只更新 store
                !store.electronicTicketEnabled -> old.copy(
                    store = store,
                    electronicStatistics = null,
                    loadingElectronic = false,
                    errorElectronic = null
                )

                // 老店铺且电子票：ticketMode 未变，只更新 store
                old.store.ticketMode == store.ticketMode -> old.copy(store = store)

                // 老店铺且电子票：ticketMode 变化，重置电子票相关字段
                else -> old.copy(
                    store = store,
                    electronicStatistics = null,
                    loadingElectronic = false,
                    errorElectronic = null
                )
            }
        }

        // 清理已不存在的店铺
        (storeMap.keys - incomingIds).forEach { storeMap.remove(it) }

        // 一次性发布
        _allUserStoreItemState.value = storeMap.values.toList()
    }

    /**
     * Works only for a store already merged by setStores. The e-ticket check reads the passed
     * store, not the cached one.
     */
    fun loadStoreStatistics(store: UserStore) {
        val storeId = store.storeId
        val old = storeMap[storeId] ?: return
        // This guard stops duplicate requests. For example, while a local load is still running, a
        // call that needs only electronic data returns without doing anything.
        if (old.loadingLocal || old.loadingElectronic) return
        val needLocal = (old.statistics == null)
        val needElectronic = store.electronicTicketEnabled && old.electronicStatistics == null
        if (!needLocal && !needElectronic) return

        // 局部更新：标记 loading
        storeMap[storeId] = old.copy(
            loadingLocal = needLocal,
            loadingElectronic = needElectronic,
            errorLocal = null,
            errorElectronic = null
        )
        // setValue is used here, so this method must run on the main thread; the coroutines below
        // use postValue instead.
        _allUserStoreItemState.value = storeMap.values.toList()

        // viewModelScope cancels both child loads when the ViewModel is cleared. Each child writes
        // only its own fields.
        viewModelScope.launch {
            // 并发加载
            if (needLocal) launch {
                try {
                    // After 30 seconds, withTimeout throws TimeoutCancellationException, which is
                    // caught below.
                    val result = withTimeout(30_000) { repository.getStoreStatistics(storeId) }
                    // Each write re-reads the current entry so it keeps fields set meanwhile by
                    // the other load. It falls back to the snapshot taken before loading if the
                    // entry is missing.
                    if (result.isSuccess) {
                        // 更新：局部回写
                        storeMap[storeId] =
                            (storeMap[storeId] ?: old).copy(
                                statistics = result.getOrNull(), loadingLocal = false, errorLocal = null
                            )
                        _allUserStoreItemState.postValue(storeMap.values.toList())
                    } else {
                        val err = result.exceptionOrNull()?.message ?: "加载失败"
                        storeMap[storeId] =
                            (storeMap[storeId] ?: old).copy(
                                statistics = null, loadingLocal = false, errorLocal = err
                            )
                        _allUserStoreItemState.postValue(storeMap.values.toList())
                    }
                } catch (_: TimeoutCancellationException) {
                    // This catch must come before the generic one, because
                    // TimeoutCancellationException is itself an Exception.
                    storeMap[storeId] =
                        (storeMap[storeId] ?: old).copy(statistics = null, loadingLocal = false, errorLocal = "店铺休息中")
                    _allUserStoreItemState.postValue(storeMap.values.toList())
                } catch (e: Exception) {
                    // 超时、连接失败、502、404 显示为“店铺休息中”，其余显示原始信息
                    val msg = e.message ?: "加载异常"
                    // The match ignores case. For example, "HTTP 502 Bad Gateway" shows the closed
                    // text, while "Unable to resolve host" is shown as it is.
                    val looksClosed = msg.contains("timeout", true) ||
                            msg.contains("failed to connect", true) ||
                            msg.contains("502", true) ||
                            msg.contains("404", true)
                    val text = if (looksClosed) "店铺休息中" else msg
                    storeMap[storeId] = (storeMap[storeId] ?: old).copy(statistics = null, loadingLocal = false, errorLocal = text)
                    _allUserStoreItemState.postValue(storeMap.values.toList())
                }
            }
            // This follows the same pattern as the local load, but every failure keeps its own
            // message.
            if (needElectronic) launch {
                try {
                    val result = withTimeout(30_000) { repository.getElectronicStatistics(storeId) }
                    if (result.isSuccess) {
                        storeMap[storeId] =
                            (storeMap[storeId] ?: old).copy(
                                electronicStatistics = result.getOrNull(), loadingElectronic = false, errorElectronic = null
                            )
                        _allUserStoreItemState.postValue(storeMap.values.toList())
                    } else {
                        storeMap[storeId] =
                            (storeMap[storeId] ?: old).copy(
                                electronicStatistics = null, loadingElectronic = false, errorElectronic = result.exceptionOrNull()?.message ?: "电子票加载失败"
                            )
                        _allUserStoreItemState.postValue(storeMap.values.toList())
                    }
                } catch (_: TimeoutCancellationException) {
                    // A timeout here gets its own message instead of the closed-store text.
                    storeMap[storeId] =
                        (storeMap[storeId] ?: old).copy(electronicStatistics = null, loadingElectronic = false, errorElectronic = "电子票加载超时")
                    _allUserStoreItemState.postValue(storeMap.values.toList())
                } catch (e: Exception) {
                    storeMap[storeId] =
                        (storeMap[storeId] ?: old).copy(electronicStatistics = null, loadingElectronic = false, errorElectronic = e.message ?: "电子票加载异常")
                    _allUserStoreItemState.postValue(storeMap.values.toList())
                }
            }
        }
    }

    /**
     * Observers receive an empty list right away. The reset entries are not published until the
     * next setStores or load call, and since the stores stay in the map, later loads still find
     * them.
     */
    fun clearStatisticsCache() {
        _allUserStoreItemState.value = emptyList()
        storeMap.keys.forEach { key ->
            val old = storeMap[key]!!
            storeMap[key] =
                old.copy(
                    statistics = null, electronicStatistics = null, loadingLocal = false, loadingElectronic = false, errorLocal = null, errorElectronic = null
                )
        }
    }

    /**
     * Returns true when at least one store has local or electronic statistics, and false when the
     * cache is empty.
     */
    fun hasStatisticsData(): Boolean {
        if (storeMap.values.isEmpty()) return false
        return storeMap.values.any { it.statistics != null || it.electronicStatistics != null }
    }

}
