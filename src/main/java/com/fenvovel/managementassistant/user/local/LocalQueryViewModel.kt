/*
 * Holds the state of a local-store lookup screen. A barcode query fills the article LiveData, and
 * two dictionaries of supplier and category names are loaded on demand so the UI can turn IDs into
 * names. queryArticulo first compares the repository's store source with the last one seen and
 * empties both dictionaries when it changes. It then fetches the article under a five-second
 * timeout, and a successful fetch starts a full dictionary load for any ID not yet known. Each
 * load that fills its map reassigns the current article so observers re-render with names.
 * querySummary is a separate path that fetches inbound and sales summaries in parallel and merges
 * them by article ID.
 */
package com.fenvovel.managementassistant.user.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.user.local.model.ArticuloData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import retrofit2.awaitResponse

/**
 * 本地商店查询 ViewModel。
 *
 * 职责：管理本地商店查询的 UI 状态和业务逻辑，包括：
 *  - 通过条形码查询商品详情
 *  - 维护供应商/分类字典缓存，用于将 ID 解析为人可读名称
 *  - 查询入库、销售汇总数据（需要提供高级 API）
 *  - 检测商店数据源变化并清理相关缓存
 *
 * 状态通过 LiveData 暴露给 UI 层订阅。
 */
class LocalQueryViewModel(
    private val repository: LocalStoreRepository
) : ViewModel() {

    // --- 查询状态（通过 LiveData 暴露给 UI 层观察） ---

    // 加载中标志
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    // 查询结果：成功时为商品数据对象，失败时为 null
    private val _articulo = MutableLiveData<ArticuloData?>()
    val articulo: LiveData<ArticuloData?> = _articulo

    // 错误信息：查询或加载失败时的描述文字（网络错误、超时、服务器返回错误等）
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    // 是否为网络连接错误
    private val _isConnectionError = MutableLiveData<Boolean>()
    val isConnectionError: LiveData<Boolean> = _isConnectionError

    // 入库/销售汇总数据
    private val _productSummaries = MutableLiveData<SummaryState<List<ProductSummary>>>()
    /**
     * Receives Loading, then Success or Error, all posted from querySummary; nothing is posted
     * when no advanced API is available.
     */
    val productSummaries: LiveData<SummaryState<List<ProductSummary>>> = _productSummaries

    // --- 人可读名称字典缓存 ---

    // 供应商字典：key = 供应商 ID（empresaID），value = 供应商名称（nombreES）。将供应商 ID 映射为人可读名称
    private val proveedorMap = mutableMapOf<String, String>()
    // 分类字典：key = 分类 ID（claseid），value = 分类名称（nombreES）。将分类 ID 映射为人可读名称
    private val claseMap = mutableMapOf<String, String>()

    // --- 字典加载状态（UI 层观察） ---

    private val _isClaseLoading = MutableLiveData(false)
    val isClaseLoading: LiveData<Boolean> = _isClaseLoading

    private val _isProveedorLoading = MutableLiveData(false)
    val isProveedorLoading: LiveData<Boolean> = _isProveedorLoading

    // 上一次使用的数据源，用于检测数据源变化时清理缓存
    private var lastStoreSource: String? = null

    /** 当前的字典加载任务，用于防止重复加载 */
    private var loadProveedorJob: Job? = null
    /**
     * loadAllProveedor and loadAllClase return early while their stored job is still active, so a
     * repeated call during a load starts no second request.
     */
    private var loadClaseJob: Job? = null

    /**
     * 通过条形码查询商品完整信息。
     *
     * 流程：清理缓存→设置加载态→带 5 秒超时的网络查询→加载供应商/分类字典→更新状态。
     *
     * @param code 商品条形码
     */
    fun queryArticulo(code: String) {
        // Runs on the calling thread before the coroutine starts, so a source change empties the
        // dictionaries before this query can trigger new loads.
        checkAndClearCacheIfSourceChanged()
        viewModelScope.launch {
            // === 第1步：进入加载态，清除上次的错误信息 ===
            _loading.value = true
            // Clearing the error here lets the check below tell whether queryArticuloWithTimeout
            // set its own message.
            _error.value = null
            _isConnectionError.value = false

            try {
                // === 第2步：执行查询（带 5 秒超时） ===
                val result = queryArticuloWithTimeout(code)
                _loading.value = false
                // === 第3步：根据结果更新状态 ===
                if (result != null) {
                    // 查询成功：更新商品数据
                    _articulo.value = result
                } else {
                    // 查询失败（未找到/服务器错误）
                    _articulo.value = null
                    // Every null return path in queryArticuloWithTimeout sets an error, so this
                    // fallback only applies if none was set.
                    if (_error.value == null) {
                        // 如果 queryArticuloWithTimeout 内部未设置具体错误信息，设置兜底错误提示
                        _error.value = "未知错误"
                        _isConnectionError.value = true  // 标记为连接相关错误
                    }
                }
            } catch (e: TimeoutCancellationException) {
                _loading.value = false
                _articulo.value = null
                _error.value = "查询超时，请检查网络连接"
                _isConnectionError.value = true
            }
        }
    }

    /**
     * 检测商店数据源是否发生变化，如有变化则清空供应商/分类字典缓存。
     */
    private fun checkAndClearCacheIfSourceChanged() {
        // A null source counts as a value, so a switch between null and a configured source also
        // clears both maps. For example, changing from source A to B drops A's names, which B's
        // IDs must not resolve to.
        val currentSource = repository.getStoreSource()
        if (currentSource != lastStoreSource) {
            claseMap.clear()
            proveedorMap.clear()
            lastStoreSource = currentSource
        }
    }

    /**
     * 执行实际的商品查询请求（带 5 秒超时保护）。
     *
     * 返回的供应商/分类仅为 ID，查询成功后由 ensureLookupDataFor 确保对应字典已加载。
     *
     * @param code 商品条形码
     * @return 成功时为完整的商品数据，失败时为 null
     */
    private suspend fun queryArticuloWithTimeout(code: String): ArticuloData? {
        val api = repository.getArticuloApi()
        // With no API configured, the method sets the error and returns before the timeout starts.
        if (api == null) {
            _error.value = "请先在设置页面填写本地接口地址"
            _isConnectionError.value = true
            return null
        }

        return withTimeout(5000L) {
            try {
                // awaitResponse cancels the call when the timeout fires, so a slow server does not
                // hold the query past five seconds.
                val response = api.getArticulo(code).awaitResponse()
                val body = response.body()
                // All three conditions must hold. Otherwise the body's own message is used, or the
                // not-found text when there is no body, and the error is marked as not
                // connection-related.
                if (body != null && body.isOk() && body.data != null) {
                    val data = body.data!!
                    // 确保供应商和分类的名称字典已加载
                    ensureLookupDataFor(data)
                    data
                } else {
                    _error.value = body?.errorMessage() ?: "未找到商品数据"
                    _isConnectionError.value = false
                    null
                }
            } catch (e: Exception) {
                // A failure of the call itself, such as an unreachable host, is reported as a
                // connection error with the exception text.
                _error.value = "服务器连接异常: ${e.message}"
                _isConnectionError.value = true
                null
            }
        }
    }

    /**
     * 确保查询结果中供应商和分类的名称字典已加载（惰性加载）。
     *
     * 如果当前商品的供应商 ID 或分类 ID 在现有字典中不存在，
     * 会触发对应字典的全量加载（调用 API 获取完整列表），以便后续将 ID 解析为人可读名称。
     *
     * @param data 查询返回的商品数据
     */
    private fun ensureLookupDataFor(data: ArticuloData) {
        // The category ID is turned into text with toString because claseMap is keyed by strings,
        // while empresaID is used as is.
        val claseId = data.claseID?.toString()
        val proveedorId = data.empresaID

        // A null or blank ID, or one already in the map, starts no request. For example, an
        // article whose claseID is already a key costs no category load.
        if (!claseId.isNullOrBlank() && !claseMap.containsKey(claseId)) {
            loadAllClase()
        }
        if (!proveedorId.isNullOrBlank() && !proveedorMap.containsKey(proveedorId)) {
            loadAllProveedor()
        }
    }

    /**
     * 加载完整供应商字典（调用 API 获取全部供应商列表，填充到 proveedorMap 中）。
     *
     * 去重保护：如已有一个加载任务正在执行且未完成，直接返回不重复发起请求
     */
    fun loadAllProveedor() {
        // 去重保护：已有加载任务在执行时不重复发起请求
        if (loadProveedorJob?.isActive == true) return
        loadProveedorJob = viewModelScope.launch {
            // The flag is set before the API check, so the early exit below must reset it as well.
            _isProveedorLoading.value = true
            val api = repository.getArticuloApi() ?: run {
                _isProveedorLoading.value = false
                return@launch
            }
            try {
                // execute blocks, so it runs on the IO dispatcher, while the map writes and
                // LiveData updates below happen back in viewModelScope.
                val response = withContext(Dispatchers.IO) {
                    api.getAllProveedor().execute()
                }
                val list = response.body()?.data ?: emptyList()
                // An empty or missing list leaves the existing map untouched; only a non-empty
                // list replaces it, by clearing and then refilling.
                if (list.isNotEmpty()) {
                    proveedorMap.clear()
                    for (item in list) {
                        // 以 empresaID 为供应商主键映射到名称
                        val id = item.empresaID
                        if (!id.isNullOrEmpty()) {
                            // An entry without a name maps its ID to itself, so getProveedorName
                            // then returns the ID rather than null. Entries with a null or empty
                            // ID are skipped.
                            proveedorMap[id] = item.nombreES ?: id
                        }
                    }
                    refreshArticuloIfPresent()
                }
            } catch (e: Exception) { }
            // Reached after success, an empty list or any exception, so the loading flag is always
            // cleared at the end of the job.
            _isProveedorLoading.value = false
        }
    }

    /**
     * 加载完整分类字典（调用 API 获取全部分类列表，填充到 claseMap 中）。
     * 逻辑与 loadAllProveedor() 对称：去重校验→调用 API→刷新字典→触发商品信息 UI 刷新
     */
    fun loadAllClase() {
        if (loadClaseJob?.isActive == true) return
        // Follows the same steps as the supplier load, with entries keyed by claseid.
        loadClaseJob = viewModelScope.launch {
            _isClaseLoading.value = true
            val api = repository.getArticuloApi() ?: run {
                _isClaseLoading.value = false
                return@launch
            }
            try {
                val response = withContext(Dispatchers.IO) {
                    api.getAllClase().execute()
                }
                val list = response.body()?.data ?: emptyList()
                if (list.isNotEmpty()) {
                    claseMap.clear()
                    for (item in list) {
                        val id = item.claseid
                        if (!id.isNullOrEmpty()) {
                            // A missing name falls back to the ID, as in the supplier map.
                            claseMap[id] = item.nombreES ?: id
                        }
                    }
                    refreshArticuloIfPresent()
                }
            } catch (e: Exception) { }
            _isClaseLoading.value = false
        }
    }

    /**
     * 如果当前有商品数据，触发 LiveData 刷新（重新赋值同一对象）。
     *
     * 作用场景：供应商/分类字典加载完成后，商品信息界面的供应商/分类名字需要重新渲染。
     */
    private fun refreshArticuloIfPresent() {
        val current = _articulo.value
        if (current != null) {
            // setValue notifies observers even when the instance is the same, which is what makes
            // the screen re-read the new names.
            _articulo.value = current
        }
    }

    /**
     * 将供应商 ID 解析为人可读的供应商名称。
     * @param id 供应商 ID 字符串
     * @return 供应商名称，字典中无此 ID 时返回 null
     */
    fun getProveedorName(id: String?): String? {
        // Returns null both for an empty ID and for an ID the dictionary does not hold yet, for
        // example before a load finishes.
        if (id.isNullOrEmpty()) return null
        return proveedorMap[id]
    }

    /**
     * 将分类 ID 解析为人可读的分类名称。
     * @param id 分类 ID 字符串
     * @return 分类名称，字典中无此 ID 时返回 null
     */
    fun getClaseName(id: String?): String? {
        if (id.isNullOrEmpty()) return null
        return claseMap[id]
    }

    /**
     * 查询商品的入库和销售汇总数据（需要高级 API 支持）。
     *
     * 流程：设置 Loading 态→IO 线程并发调用两个接口（使用 coroutineScope + async 并发请求）
     * →合并结果→更新状态。
     *
     * @param articuloId 商品 ID
     */
    fun querySummary(articuloId: String) {
        // Without an advanced API the method returns before posting anything, so observers keep
        // whatever state they had before.
        val advancedApi = repository.getAdvancedApiService() ?: return
        _productSummaries.postValue(SummaryState.Loading)

        viewModelScope.launch {
            try {
                // coroutineScope makes both requests children of one scope. If either throws, the
                // other is cancelled and the exception reaches the catch below.
                coroutineScope {
                    val inboundDeferred = async(Dispatchers.IO) {
                        advancedApi.getInboundSummary(articuloId).execute()
                    }
                    val sellsDeferred = async(Dispatchers.IO) {
                        advancedApi.getSellsSummary(articuloId).execute()
                    }

                    val inboundResponse = inboundDeferred.await()
                    val sellsResponse = sellsDeferred.await()

                    // Both responses must succeed. If either fails, one generic error is posted
                    // and the other result is discarded.
                    if (inboundResponse.isSuccessful && sellsResponse.isSuccessful) {
                        val inboundList = inboundResponse.body()?.data ?: emptyList()
                        val sellsList = sellsResponse.body()?.data ?: emptyList()
                        val merged = mergeSummaries(inboundList, sellsList)
                        _productSummaries.postValue(SummaryState.Success(merged))
                    } else {
                        _productSummaries.postValue(SummaryState.Error("获取汇总数据失败"))
                    }
                }
            } catch (e: Exception) {
                val msg = "获取汇总数据失败: ${e.message}"
                _productSummaries.postValue(SummaryState.Error(msg))
            }
        }
    }

    /**
     * 将入库汇总和销售汇总按商品 ID 合并。
     *
     * 合并策略：以入库汇总为主列表（按 inbounds 顺序排列），为每条入库汇总按商品 ID 匹配对应的销售汇总。
     * 没有匹配的销售汇总时，销售部分为 null。
     *
     * @param inbounds 入库汇总列表
     * @param sells 销售汇总列表
     * @return 以入库汇总为主、附加销售数据（如有）的合并列表
     */
    internal fun mergeSummaries(inbounds: List<ArticuloInboundSummaryResponse>, sells: List<ArticuloSellsSummaryResponse>): List<ProductSummary> {
        // associateBy keeps the last sales entry for a repeated articuloID. For example, inbounds
        // [A, B] with sells [B] give [(A, inA, null), (B, inB, sellsB)], and sales entries without
        // a matching inbound entry are dropped.
        val sellsMap = sells.associateBy { it.articuloID }
        return inbounds.map { ProductSummary(it.articuloID, it, sellsMap[it.articuloID]) }
    }

    /** 检查高级 API 是否已配置 */
    fun checkAdvancedApi(): Boolean = !repository.getAdvancedApiUrl().isNullOrBlank()

    /**
     * Returns the repository value unchanged; checkAdvancedApi reads the same value and treats
     * null or blank as not configured.
     */
    fun getAdvancedApiUrl(): String? = repository.getAdvancedApiUrl()
}
