/*
 * Loads store report data through StoreReportRepository and publishes it as LiveData in five
 * groups: sales report, employee list, payment details, refund details and refund detail from the
 * API. Each group has a result, a loading flag and an error message. Every load method launches a
 * coroutine, raises its flag, asks the repository and stores either the result or a message before
 * lowering the flag. Groups do not share state, so their loads may run side by side. Earlier
 * results and messages stay in place until a later call replaces them, except in
 * loadRefundDetailApi, which clears both first.
 */
package com.fenvovel.managementassistant.user.report.viewmodel

import com.fenvovel.managementassistant.common.network.NetworkModule
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvovel.managementassistant.user.report.model.Employee
import com.fenvovel.managementassistant.user.report.model.RefundDetailApiItem
import com.fenvovel.managementassistant.user.report.model.RefundDetailItem
import com.fenvovel.managementassistant.user.report.model.StoreReportData
import com.fenvovel.managementassistant.user.report.repository.StoreReportRepository
import kotlinx.coroutines.launch

/**
 * The default repository is built on NetworkModule.storeApiService. A caller can pass a different
 * repository in its place.
 */
class StoreReportViewModel(
    private val repo: StoreReportRepository = StoreReportRepository(NetworkModule.storeApiService)
) : ViewModel() {
    /**
     * Each private backing field is paired with a public property that refers to the same object,
     * so observers see every value set here.
     */
    private val _reportLiveData = MutableLiveData<StoreReportData?>()
    val reportLiveData: MutableLiveData<StoreReportData?> = _reportLiveData
    private val _loading = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean> = _loading
    private val _error = MutableLiveData<String?>()
    val error: MutableLiveData<String?> = _error

    private val _employeeListLiveData = MutableLiveData<List<Employee>?>()
    val employeeListLiveData: MutableLiveData<List<Employee>?> = _employeeListLiveData
    private val _employeeLoading = MutableLiveData<Boolean>()
    val employeeLoading: MutableLiveData<Boolean> = _employeeLoading
    private val _employeeError = MutableLiveData<String?>()
    val employeeError: MutableLiveData<String?> = _employeeError

    /**
     * Holds whatever String-to-Double map the repository returns for the range, or null before the
     * first success.
     */
    private val _paymentDetailLiveData = MutableLiveData<Map<String, Double>?>()
    val paymentDetailLiveData: MutableLiveData<Map<String, Double>?> = _paymentDetailLiveData
    private val _paymentLoading = MutableLiveData<Boolean>()
    val paymentLoading: MutableLiveData<Boolean> = _paymentLoading
    private val _paymentError = MutableLiveData<String?>()
    val paymentError: MutableLiveData<String?> = _paymentError

    private val _refundDetailLiveData = MutableLiveData<List<RefundDetailItem>?>() // 退款明细原数据
    val refundDetailLiveData: MutableLiveData<List<RefundDetailItem>?> = _refundDetailLiveData
    private val _refundLoading = MutableLiveData<Boolean>()
    val refundLoading: MutableLiveData<Boolean> = _refundLoading
    private val _refundError = MutableLiveData<String?>()
    val refundError: MutableLiveData<String?> = _refundError

    /**
     * Kept apart from _refundDetailLiveData, so the refund list and this per-payment lookup can
     * load and fail without touching each other.
     */
    private val _refundDetailApiLiveData = MutableLiveData<List<RefundDetailApiItem>?>()
    val refundDetailApiLiveData: MutableLiveData<List<RefundDetailApiItem>?> =
        _refundDetailApiLiveData
    private val _refundDetailApiLoading = MutableLiveData<Boolean>()
    val refundDetailApiLoading: MutableLiveData<Boolean> = _refundDetailApiLoading
    private val _refundDetailApiError = MutableLiveData<String?>()
    val refundDetailApiError: MutableLiveData<String?> = _refundDetailApiError

    /**
     * 加载销售报表
     */
    fun loadReport(
        startDate: String,
        endDate: String,
        storeId: Int,
        employeeId: Int? = null
    ) {
        // viewModelScope is tied to this ViewModel and runs on the main dispatcher, so setting
        // .value directly from inside the coroutine is allowed.
        viewModelScope.launch {
            _loading.value = true
            try {
                val data = repo.getReport(startDate, endDate, storeId, employeeId)
                // A successful load does not reset _error, so a message from an earlier failure
                // stays in the LiveData.
                _reportLiveData.value = data
            } catch (e: Exception) {
                // An exception with a null message still yields a non-null text, so observers only
                // need to handle the null that is set before any failure.
                _error.value = e.message ?: "请求失败"
            } finally {
                // The flag is lowered in finally, on success and failure alike, so a thrown
                // request can never leave it stuck at true.
                _loading.value = false
            }
        }
    }

    /**
     * 加载收银员列表
     */
    fun loadEmployeeList(storeId: Int) {
        viewModelScope.launch {
            _employeeLoading.value = true
            try {
                val employees = repo.getEmployeeList(storeId)
                // A null or empty list from the repository is stored as it is. No default is
                // substituted.
                _employeeListLiveData.value = employees
            } catch (e: Exception) {
                _employeeError.value = e.message ?: "收银员列表获取失败"
            } finally {
                _employeeLoading.value = false
            }
        }
    }

    /**
     * 加载支付明细
     */
    fun loadPaymentDetails(
        startDate: String,
        endDate: String,
        storeId: Int,
        employeeId: Int? = null
    ) {
        viewModelScope.launch {
            // The payment group has its own flag, so it can load while the sales report is still
            // loading.
            _paymentLoading.value = true
            try {
                val details = repo.getPaymentDetails(startDate, endDate, storeId, employeeId)
                _paymentDetailLiveData.value = details
            } catch (e: Exception) {
                _paymentError.value = e.message ?: "支付明细获取失败"
            } finally {
                _paymentLoading.value = false
            }
        }
    }

    /**
     * 加载退货明细
     */
    fun loadRefundDetails(
        startDate: String,
        endDate: String,
        storeId: Int,
        employeeId: Int? = null
    ) {
        viewModelScope.launch {
            // The refund group follows the same true, result-or-message, false sequence as the
            // other groups.
            _refundLoading.value = true
            try {
                val details = repo.getRefundDetails(startDate, endDate, storeId, employeeId)
                _refundDetailLiveData.value = details
            } catch (e: Exception) {
                _refundError.value = e.message ?: "退货明细获取失败"
            } finally {
                _refundLoading.value = false
            }
        }
    }

    /**
     * 加载退货详情
     */
    fun loadRefundDetailApi(
        startDate: String,
        endDate: String,
        formaDePago: String,
        operadorId: Int?,
        storeId: Int
    ) {
        // A new sheet starts from no result and no error, so it never shows an earlier sheet's.
        _refundDetailApiLiveData.value = null
        _refundDetailApiError.value = null
        // The clearing above runs synchronously before launch, so observers see null before the
        // loading flag turns true.
        viewModelScope.launch {
            _refundDetailApiLoading.value = true
            try {
                // formaDePago and operadorId are passed through unchanged. A null operadorId
                // reaches the repository as null.
                val details = repo.getRefundDetailApi(
                    startDate,
                    endDate,
                    formaDePago,
                    operadorId,
                    storeId
                )
                _refundDetailApiLiveData.value = details
            } catch (e: Exception) {
                _refundDetailApiError.value = e.message ?: "退货详情获取失败"
            } finally {
                // Runs after both branches, so the flag is false once either the list or the
                // message has been set.
                _refundDetailApiLoading.value = false
            }
        }
    }
}
