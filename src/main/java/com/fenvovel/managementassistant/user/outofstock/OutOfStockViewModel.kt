/*
 * Loads suppliers and out-of-stock items from the advanced API into LiveData, then fetches a sales
 * and inbound summary for each item. Items come from one of two sources: a single article lookup
 * or a paged supplier query. queryShortage feeds supplier pages into a FIFO queue that
 * loadNextSummary drains one item at a time, guarded by isSummaryRunning. loadSummary mutates each
 * ShortageItemState in place and then re-posts the same list so observers redraw.
 */
package com.fenvovel.managementassistant.user.outofstock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.user.local.LocalStoreRepository
import com.fenvovel.managementassistant.user.local.model.ProveedorItem
import com.fenvovel.managementassistant.user.outofstock.model.ShortageItemState
import com.fenvovel.managementassistant.user.outofstock.model.ShortageRequest
import com.fenvovel.managementassistant.user.outofstock.model.SummaryData
import com.fenvovel.managementassistant.user.outofstock.model.SummaryState

import java.util.concurrent.CancellationException

import kotlin.collections.ArrayDeque

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OutOfStockViewModel(private val repository: LocalStoreRepository) : ViewModel() {
    /**
     * The API is fetched from the repository on every access, so a null result means it is not
     * configured; each caller reports that case itself.
     */
    val api: LocalStoreRepository.AdvancedApi? get() = repository.getAdvancedApiService()

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _proveedorList = MutableLiveData<List<ProveedorItem>>()
    val proveedorList: LiveData<List<ProveedorItem>> = _proveedorList

    private val _hasMoreData = MutableLiveData<Boolean>()
    val hasMoreData: LiveData<Boolean> = _hasMoreData

    private val _shortageItemStates = MutableLiveData<List<ShortageItemState>>()
    val shortageItemStates: LiveData<List<ShortageItemState>> = _shortageItemStates

    private val _selectedProveedorId = MutableLiveData<String?>()
    val selectedProveedorId: LiveData<String?> = _selectedProveedorId // 用于选择商品查询的供应商ID

    // 用于管理异步任务的 Job
    private var searchJob: Job? = null
    /**
     * Holds only the most recently launched summary coroutine, so a page-1 reset cancels that one
     * job alone.
     */
    private var summaryJob: Job? = null

    fun loadAllProveedor() {
        viewModelScope.launch {
            try {
                // With no API, the error is posted and the coroutine returns without touching the
                // supplier list.
                val api = api ?: run { _error.value = "高级API未配置"; return@launch }
                val response = withContext(Dispatchers.IO) {
                    api.getAllProveedor().execute()
                }
                // The request must succeed at the HTTP level and carry body code "200"; the
                // safe-call check guarantees the body is non-null before the !! on the next line.
                if (response.isSuccessful && response.body()?.code == "200") {
                    _proveedorList.value = response.body()!!.data
                } else {
                    _error.value = "加载供应商失败"
                }
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    fun queryShortage(
        minStock: Int,
        articuloId: String?,
        selectedEmpresaId: String?,
        page: Int,
        pageSize: Int
    ) {
        // Only page 1 resets. Later pages leave running jobs and the pending queue alone so their
        // items are appended behind them.
        if (page == 1) {
            // 如果是首次查询（页码为1），则完全清除所有旧数据和任务状态
            searchJob?.cancel()
            summaryJob?.cancel()
            summaryQueue.clear()
            isSummaryRunning = false

        }

        //  启动新的搜索任务
        searchJob = viewModelScope.launch {
            try {
                val api = api ?: throw IllegalStateException("高级API未配置")
                // A non-blank article ID takes precedence, and the supplier ID and paging
                // arguments are ignored.
                if (!articuloId.isNullOrBlank()) {
                    // 查询单个商品详情
                    val resp = withContext(Dispatchers.IO) { api.getArticuloStockDetail(articuloId).execute() }
                    val detail = resp.body()?.data
                    if (resp.isSuccessful && detail != null) {
                        _selectedProveedorId.value = detail.empresaID.toString()
                        _hasMoreData.value = false
                        val item = ShortageItemState(detail)
                        _shortageItemStates.value = listOf(item)
                        // summaryJob 赋值
                        summaryJob = viewModelScope.launch { loadSummary(item) }
                    } else {
                        _shortageItemStates.value = emptyList()
                        _hasMoreData.value = false
                        _error.value = "商品不存在"
                    }
                } else {
                    // This throw is caught by the generic handler below, so its message is posted
                    // to error.
                    val empresaId = selectedEmpresaId ?: throw IllegalStateException("未选择供应商")
                    val request = ShortageRequest(empresaId, minStock, page, pageSize)
                    val response = withContext(Dispatchers.IO) {
                        api.getSupplierShortageStock(request).execute()
                    }
                    val items = response.body()?.data?.list ?: emptyList()
                    // A full page means more may follow. With pageSize 20, a response of 20 items
                    // gives true and one of 13 gives false.
                    _hasMoreData.value = items.size >= pageSize
                    val newState = items.map { ShortageItemState(it) }
                    // Page 1 replaces the list, and any other page appends to what is already
                    // shown.
                    val currentItems = if (page == 1) emptyList() else _shortageItemStates.value.orEmpty()
                    _shortageItemStates.value = currentItems + newState

                    //  将新数据交给队列管理器处理
                    enqueueSummary(newState)
                }
            } catch (e: CancellationException) {
                // 任务被取消是正常行为，不报错
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    // 待加载汇总数据的队列
    private val summaryQueue = ArrayDeque<ShortageItemState>()
    /**
     * Ensures that at most one queue-driven summary runs at a time. It is cleared in the job's
     * finally block, which then pulls the next item.
     */
    private var isSummaryRunning = false

    private fun enqueueSummary(items: List<ShortageItemState>) {
        summaryQueue.addAll(items)
        loadNextSummary()
    }

    private fun loadNextSummary() {
        // 如果已有任务在运行，或者队列为空，则不执行任何操作
        if (isSummaryRunning) return

        // When the queue is empty, the method returns with the flag still false, so the next
        // enqueueSummary starts the chain again.
        val nextItem = summaryQueue.removeFirstOrNull() ?: return
        isSummaryRunning = true

        summaryJob = viewModelScope.launch { // 赋值给 summaryJob 以便管理
            try {
                loadSummary(nextItem)
            } finally {
                // 任务完成后，释放锁并尝试加载下一个
                isSummaryRunning = false
                // The finally block runs after success, failure or cancellation, so the queue
                // keeps draining even when one item's summary fails.
                loadNextSummary()
            }
        }
    }

    /**
     * Marks the item as Loading, fetches both summaries, then stores either a Success or an Error
     * state. Each state change re-posts the list on the main thread, because LiveData.setValue
     * must be called there.
     */
    private suspend fun loadSummary(itemState: ShortageItemState) {
        try {
            withContext(Dispatchers.Main) {
                itemState.summaryState = SummaryState.Loading
                notifyListChanged()
            }
            val api = api ?: throw IllegalStateException("高级API未配置")
            // Both requests run concurrently on IO. runCatching turns a thrown failure into null,
            // so one failed call does not cancel the other.
            val (sellResp, stockResp) = withContext(Dispatchers.IO) {
                val sellDeferred = async {
                    runCatching {
                        api.getSellsSummary(itemState.shortageItem.articuloID).execute()
                    }.getOrNull()
                }
                val stockDeferred = async {
                    runCatching {
                        api.getInboundSummary(itemState.shortageItem.articuloID).execute()
                    }.getOrNull()
                }
                // 等待两个并发请求都完成后返回 Pair
                sellDeferred.await() to stockDeferred.await()
            }
            withContext(Dispatchers.Main) {
                // Both responses must succeed. If either fails, the item gets the same generic
                // error message.
                if (sellResp != null && sellResp.isSuccessful && stockResp != null && stockResp.isSuccessful) {
                    val sell = sellResp.body()?.data?.firstOrNull()
                    val stock = stockResp.body()?.data?.firstOrNull()
                    // Only the first data row of each response is used. A missing row or field
                    // becomes 0.0.
                    val summary = SummaryData(
                        sells7d = sell?.weeklyQuantitySells ?: 0.0,
                        inbound7d = stock?.weeklyQuantityInStock ?: 0.0,
                        sells30d = sell?.monthlyQuantitySells ?: 0.0,
                        inbound30d = stock?.monthlyQuantityInStock ?: 0.0,
                        sells90d = sell?.quarterlyQuantitySells ?: 0.0,
                        inbound90d = stock?.quarterlyQuantityInStock ?: 0.0
                    )
                    itemState.summary = summary
                    itemState.summaryState = SummaryState.Success(summary)
                } else {
                    itemState.summaryState = SummaryState.Error("数据加载失败")
                }
                notifyListChanged()
            }
        } catch (e: CancellationException) {
            // 协程被取消，不更新状态
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                itemState.summaryState = SummaryState.Error(e.message ?: "未知错误")
                notifyListChanged()
            }
        }
    }

    private fun notifyListChanged() {
        // setValue notifies active observers even when given the same list reference, so in-place
        // changes to item states become visible.
        _shortageItemStates.value = _shortageItemStates.value
    }
}
