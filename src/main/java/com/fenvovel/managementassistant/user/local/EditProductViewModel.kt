/*
 * Holds the state for a screen that creates or edits a product. It loads class and supplier lists
 * through the repository's API, sends create and update requests, and reports loading, errors and
 * success through LiveData. The supplier and class choices are plain fields: loadLastSupplier
 * fills them from shared preferences and saveLastSupplier writes them back, so callers must load
 * before reading them and save after the user picks. Both list loaders first compare the
 * repository's store source with the last one seen and clear the cached lists when it changed.
 */
package com.fenvovel.managementassistant.user.local

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvovel.managementassistant.user.local.model.ArticuloCreateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateRequest
import com.fenvovel.managementassistant.user.local.model.ClaseItem
import com.fenvovel.managementassistant.user.local.model.ProveedorItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProductViewModel(private val repository: LocalStoreRepository) : ViewModel() {

    /**
     * Set true at the start of each launched request and set false in that request's finally
     * block, whether the request succeeded or failed.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Null means there is no error to show. Create and update reset it to null before they start,
     * and clearError lets the UI drop a message it has shown.
     */
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Becomes true only when a create or update response carries code "200". clearSuccess resets
     * it to false.
     */
    private val _success = MutableLiveData<Boolean>()
    val success: LiveData<Boolean> = _success

    // 类别列表（原始数据）
    private val _claseList = MutableLiveData<List<ClaseItem>?>()
    /**
     * Null until loaded and reset to null when the store source changes, so observers must tell
     * null apart from an empty list.
     */
    val claseList: LiveData<List<ClaseItem>?> = _claseList

    // 供应商列表（原始数据）
    private val _proveedorList = MutableLiveData<List<ProveedorItem>?>()
    val proveedorList: LiveData<List<ProveedorItem>?> = _proveedorList

    // 选中的供应商
    var selectedEmpresaId: String? = null
    /**
     * Saved and restored together with selectedEmpresaId.
     */
    var selectedEmpresaName: String? = null

    // 选中的类别ID
    var selectedClaseId: String? = null

    // 上次使用的数据来源（用于检测是否切换了店铺）
    private var lastStoreSource: String? = null

    companion object {
        private const val PREFS_NAME = "edit_product_prefs"
        private const val KEY_LAST_SUPPLIER_ID = "last_supplier_id"
        private const val KEY_LAST_SUPPLIER_NAME = "last_supplier_name"
        private const val KEY_LAST_CLASE_ID = "last_clase_id"
    }

    /**
     * A missing key yields null, so on first use all three selections are null.
     */
    fun loadLastSupplier(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        selectedEmpresaId = prefs.getString(KEY_LAST_SUPPLIER_ID, null)
        selectedEmpresaName = prefs.getString(KEY_LAST_SUPPLIER_NAME, null)
        selectedClaseId = prefs.getString(KEY_LAST_CLASE_ID, null)
    }


    /**
     * Null or empty selections are skipped rather than written, so an earlier stored value stays.
     * For example, with selectedEmpresaId "" and selectedClaseId "7", only the class key is
     * updated. apply() writes in the background.
     */
    fun saveLastSupplier(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if (selectedEmpresaId?.isNotEmpty() == true) {
            editor.putString(KEY_LAST_SUPPLIER_ID, selectedEmpresaId)
            editor.putString(KEY_LAST_SUPPLIER_NAME, selectedEmpresaName)
        }
        if (selectedClaseId?.isNotEmpty() == true) {
            editor.putString(KEY_LAST_CLASE_ID, selectedClaseId)
        }
        editor.apply()
    }


    fun loadAllClase() {
        checkAndClearCacheIfSourceChanged()

        viewModelScope.launch {
            _loading.value = true
            try {
                // A null API ends the coroutine early, but the finally block still sets loading to
                // false.
                val api = repository.getArticuloApi() ?: run {
                    _error.value = "API未配置"
                    return@launch
                }
                // execute() blocks, so the call runs on the IO dispatcher and the response comes
                // back to the main thread for the LiveData writes.
                val response = withContext(Dispatchers.IO) {
                    api.getAllClase().execute()
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    // Needs both an HTTP success and a body code of "200" with non-null data. A
                    // "200" body whose data is null falls to the error branch, which shows msg or
                    // a default text.
                    if (body?.code == "200" && body.data != null) {
                        _claseList.value = body.data
                    } else {
                        _error.value = body?.msg ?: "加载类别失败"
                    }
                } else {
                    _error.value = "网络请求失败"
                }
            } catch (e: Exception) {
                _error.value = "加载类别失败: ${e.message}"
            } finally {
                _loading.value = false
            }
        }
    }

    fun loadAllProveedor() {
        checkAndClearCacheIfSourceChanged()

        viewModelScope.launch {
            _loading.value = true
            try {
                val api = repository.getArticuloApi() ?: run {
                    _error.value = "API未配置"
                    return@launch
                }
                val response = withContext(Dispatchers.IO) {
                    api.getAllProveedor().execute()
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == "200" && body.data != null) {
                        _proveedorList.value = body.data
                    } else {
                        _error.value = body?.msg ?: "加载供应商失败"
                    }
                } else {
                    _error.value = "网络请求失败"
                }
            } catch (e: Exception) {
                _error.value = "加载供应商失败: ${e.message}"
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Runs on the calling thread before the coroutine launches, so the cleared lists are visible
     * before the new request starts. For example, with source "A" and then "B", both lists are
     * nulled and lastStoreSource becomes "B". A second call with "B" leaves the lists alone.
     */
    private fun checkAndClearCacheIfSourceChanged() {
        val currentSource = repository.getStoreSource()
        if (currentSource != lastStoreSource) {
            _claseList.value = null
            _proveedorList.value = null
            lastStoreSource = currentSource
        }
    }

    fun updateArticulo(request: ArticuloUpdateRequest) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            _success.value = false
            try {
                // Duplicate codes are detected by looking for "Duplicate entry" in three places:
                // the message of a code "500" response, the failure's message, and any exception
                // thrown here. All three map to the same code-already-exists text.
                repository.updateArticulo(request)
                    .onSuccess { response ->
                        if (response.code == "200") {
                            _success.value = true
                        } else {
                            // 检查是否是重复键错误
                            if (response.code == "500" && response.msg?.contains("Duplicate entry") == true) {
                                _error.value = "商品编码已存在，请使用其他编码"
                            } else {
                                // Falls back to the server's message when one is present.
                                _error.value = response.msg ?: "保存失败"
                            }
                        }
                    }
                    .onFailure { e ->
                        if (e.message?.contains("Duplicate entry") == true) {
                            _error.value = "商品编码已存在，请使用其他编码"
                        } else {
                            _error.value = "保存失败: ${e.message}"
                        }
                    }
            } catch (e: Exception) {
                // 也检查异常消息
                if (e.message?.contains("Duplicate entry") == true) {
                    _error.value = "商品编码已存在，请使用其他编码"
                } else {
                    _error.value = "保存失败: ${e.message}"
                }
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Works like updateArticulo, except that a non-200 response that is not a duplicate shows a
     * fixed message instead of response.msg.
     */
    fun createArticulo(request: ArticuloCreateRequest) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            _success.value = false
            try {
                repository.createArticulo(request)
                    .onSuccess { response ->
                        if (response.code == "200") {
                            _success.value = true
                        } else {
                            // 检查是否是重复键错误
                            if (response.code == "500" && response.msg?.contains("Duplicate entry") == true) {
                                _error.value = "商品编码已存在，请使用其他编码"
                            } else {
                                _error.value = "创建失败"
                            }
                        }
                    }
                    .onFailure { e ->
                        if (e.message?.contains("Duplicate entry") == true) {
                            _error.value = "商品编码已存在，请使用其他编码"
                        } else {
                            _error.value = "创建失败: ${e.message}"
                        }
                    }
            } catch (e: Exception) {
                // 也检查异常消息
                if (e.message?.contains("Duplicate entry") == true) {
                    _error.value = "商品编码已存在，请使用其他编码"
                } else {
                    _error.value = "创建失败: ${e.message}"
                }
            } finally {
                _loading.value = false
            }
        }
    }


    fun clearError() {
        _error.value = null
    }

    fun clearSuccess() {
        _success.value = false
    }
}
