/*
 * Shows one store's sales report for a chosen date range: a period tab, two date pickers and
 * previous/next buttons set the startDate and endDate calendars, and requestReport turns them into
 * yyyy-MM-dd strings for StoreReportViewModel.loadReport. The result comes back through LiveData
 * observers, which fill in the totals and the revenue breakdown. Each report that arrives then
 * starts the payment and refund detail loads for the same range. No report is requested until the
 * store's time zone has been fetched and datesReady is set. After that, a signature of the last
 * request's parameters stops identical reloads. Tapping a refund row opens a bottom sheet that
 * loads and lists the individual refund records, with observers that live only as long as that
 * sheet.
 */
package com.fenvovel.managementassistant.user.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.timezone.StoreTimeZoneProvider
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.ActivityStoreReportBinding
import com.fenvovel.managementassistant.user.electronic.ElectronicTicketsActivity
import com.fenvovel.managementassistant.user.report.adapter.RefundDetailAdapter
import com.fenvovel.managementassistant.user.report.model.RefundDetailApiItem
import com.fenvovel.managementassistant.user.report.model.RefundDetailItem
import com.fenvovel.managementassistant.user.report.model.StoreReportData
import com.fenvovel.managementassistant.user.report.viewmodel.StoreReportViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class StoreReportActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStoreReportBinding
    private lateinit var viewModel: StoreReportViewModel
    /**
     * Read from the "store_id" extra, falling back to 0. It is passed to the time-zone fetch, the
     * employee list load and every report and detail load.
     */
    private var storeId: Int = 0

    // 日期管理
    private var startDate = Calendar.getInstance()
    /**
     * Two assignment styles apply here. Tab selection and time-zone setup replace both calendars
     * with fresh clones, while the pickers and the previous/next buttons change them in place.
     * Requests and labels only ever format them to the day, so the time of day they carry never
     * reaches the view model.
     */
    private var endDate = Calendar.getInstance()
    // 时区就绪前不发请求；使用门店时区日历
    private var datesReady = false
    /**
     * Once the store zone is fetched, this formatter holds it. updateDateRangeByTab reads the zone
     * back from here to build its "today" anchor, so every label, request string and tab range
     * uses the same zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // 当前选中的Tab (0=今天, 1=本周, 2=本月, 3=本季度, 4=本年)
    private var currentTab = 0
    // 当前选中的详情Tab (0=营收, 1=支付, 2=退货)
    private var currentDetailTab = 0

    // 选中的员工ID
    private var selectedEmployeeId: Int? = null
    // 员工列表是否已加载
    private var employeeListLoaded = false
    // 员工Spinner是否已初始化
    private var employeeSpinnerInitialized = false
    // 上次请求的参数签名，用于去重
    private var lastRequestSignature: Triple<String, String, Int?>? = null

    // 加载动画相关
    private var loadingStartTime: Long = 0
    /**
     * Example: if the hide signal comes 120 ms after the show, the overlay stays up for another
     * 380 ms.
     */
    private val minimumLoadingTime = 500L // 最小显示时间：500ms
    /**
     * Created only when a hide has to be delayed, and cleared of pending messages on each new load
     * and in onDestroy.
     */
    private var loadingHandler: android.os.Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        storeId = intent.getIntExtra("store_id", 0)
        
        // The factory builds StoreReportViewModel with no arguments. ViewModelProvider keeps that
        // instance tied to this activity's ViewModelStore rather than to a single onCreate.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StoreReportViewModel() as T
            }
        })[StoreReportViewModel::class.java]

        // All listeners and observers are wired up before the time-zone coroutine starts. Any tab
        // or spinner callback fired during setup does not reach the network, because requestReport
        // returns while datesReady is false.
        setupStatusBarPadding()
        setupToolbar()
        setupTabs()
        setupDetailTabs()
        setupDatePickers()
        setupEmployeeSpinner()
        observeViewModel()
        updateDateButtonText()

        initializeStoreTimeZone()
    }

    /**
     * The coroutine runs in lifecycleScope, so it is cancelled with the activity. After the zone
     * is fetched, the formatter and both calendars move to that zone and datesReady is set, in
     * that order. Only then is the current tab's range rebuilt, which is what sends the first
     * report request.
     */
    private fun initializeStoreTimeZone() {
        lifecycleScope.launch {
            val storeTimeZone = StoreTimeZoneProvider.fetch(storeId)
            dateFormat.timeZone = storeTimeZone
            startDate = Calendar.getInstance(storeTimeZone)
            endDate = Calendar.getInstance(storeTimeZone)
            datesReady = true
            updateDateRangeByTab(currentTab)
        }
    }

    private fun setupStatusBarPadding() {
        // The header's top padding becomes the status-bar inset plus 8 px. The left, right and
        // bottom padding stay unchanged, so the header clears the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(
                view.paddingLeft,
                systemBars.top + 8, // 加上8的基础间距
                view.paddingRight,
                view.paddingBottom
            )
            // The insets are returned without being consumed, so views further down the hierarchy
            // still receive them.
            insets
        }
    }

    private fun setupToolbar() {
        binding.btnBack.setOnClickListener { finish() }
        
        // 从Intent中获取门店名称并显示
        val storeName = intent.getStringExtra("store_name")
        // A missing or blank "store_name" extra falls back to the generic report title.
        val displayTitle = if (!storeName.isNullOrBlank()) {
            storeName
        } else {
            "门店报表"
        }
        binding.tvTitle.text = displayTitle
    }

    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The period tab's position is stored before the range is rebuilt, because
                // prev/next, the spinner and requestReport all branch on currentTab.
                currentTab = tab.position
                updateDateRangeByTab(currentTab)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        
        // 默认选中第一个tab
        binding.tabLayout.getTabAt(currentTab)?.select()
    }

    private fun setupDetailTabs() {
        binding.detailTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentDetailTab = tab.position
                showDetailTab(currentDetailTab)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        
        // 默认显示营收明细
        binding.detailTabLayout.getTabAt(currentDetailTab)?.select()
        // Called directly as well as from the listener, so exactly one detail pane is visible from
        // the start even if no selection callback fires here.
        showDetailTab(currentDetailTab)
    }

    /**
     * All three panes are hidden first, then the one for the index is shown. An index outside 0..2
     * leaves every pane hidden.
     */
    private fun showDetailTab(tabIndex: Int) {
        // 隐藏所有详情布局
        binding.revenueDetailLayout.visibility = View.GONE
        binding.paymentDetailLayout.visibility = View.GONE
        binding.refundDetailLayout.visibility = View.GONE
        
        // 显示选中的详情布局
        when (tabIndex) {
            0 -> binding.revenueDetailLayout.visibility = View.VISIBLE
            1 -> binding.paymentDetailLayout.visibility = View.VISIBLE
            2 -> binding.refundDetailLayout.visibility = View.VISIBLE
	        }
	    }

	    private fun setupDatePickers() {
	        // 开始日期选择
	        binding.btnStartDate.setOnClickListener {
	            val picker = MaterialDatePicker.Builder.datePicker()
	                .setTitleText("选择起始日期")
	                .setSelection(startDate.toPickerSelection())
	                .setTheme(R.style.ThemeOverlay_MaterialCalendar)
	                .build()
	            
	            // A picked start later than the current end drags the end along with it. For
	            // example, picking the 20th while the end is the 15th sets the end to the 20th as
	            // well, so start never passes end before the request goes out.
	            picker.addOnPositiveButtonClickListener { selection ->
	                selection?.let { startDate.setPickedDay(it) }
	                if (startDate.timeInMillis > endDate.timeInMillis) {
	                    endDate.timeInMillis = startDate.timeInMillis
	                }
	                updateDateRangeDisplay()
	                updateDateButtonText()
	                requestReport()
	            }
	            
	            picker.show(supportFragmentManager, "start_date_picker")
	        }

        // 结束日期选择
        binding.btnEndDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("选择结束日期")
                .setSelection(endDate.toPickerSelection())
                .setTheme(R.style.ThemeOverlay_MaterialCalendar)
                .build()
            
            // This is the mirror rule: an end earlier than the start pulls the start back to the
            // same moment.
            picker.addOnPositiveButtonClickListener { selection ->
                selection?.let { endDate.setPickedDay(it) }
                if (endDate.timeInMillis < startDate.timeInMillis) {
                    startDate.timeInMillis = endDate.timeInMillis
                }
                updateDateRangeDisplay()
                updateDateButtonText()
                requestReport()
            }
            
            picker.show(supportFragmentManager, "end_date_picker")
        }

        // 上一周期按钮
        binding.btnPrevDate.setOnClickListener {
            // These shifts act on whatever range is showing, including a range picked by hand.
            // Under the day tab, a three-day picked range moves back one day at both ends.
            when (currentTab) {
                0 -> { // 今天
                    startDate.add(Calendar.DAY_OF_MONTH, -1)
                    endDate.add(Calendar.DAY_OF_MONTH, -1)
                }
                1 -> { // 本周
                    startDate.add(Calendar.WEEK_OF_YEAR, -1)
                    endDate.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> { // 本月
                    // For example, with Mar 1–31, the end first becomes Feb 28 or 29 by adding -1
                    // month (which clamps the day), then is set to that month's real last day. The
                    // start becomes Feb 1.
                    startDate.add(Calendar.MONTH, -1)
                    endDate.add(Calendar.MONTH, -1)
                    // 设置月初和月末
                    startDate.set(Calendar.DAY_OF_MONTH, 1)
                    endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                3 -> { // 本季度
                    // Both ends move back three months before the quarter is recomputed from the
                    // new start month. For example, a start of Apr 1 becomes Jan 1, which is
                    // quarter 0, so the range becomes Jan 1–Mar 31.
                    startDate.add(Calendar.MONTH, -3)
                    endDate.add(Calendar.MONTH, -3)
                    // 设置季度开始和结束
                    val quarter = startDate.get(Calendar.MONTH) / 3
                    val startMonth = quarter * 3
                    startDate.set(Calendar.MONTH, startMonth)
                    startDate.set(Calendar.DAY_OF_MONTH, 1)
                    endDate.set(Calendar.MONTH, startMonth + 2)
                    endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                4 -> { // 本年
                    // After the year shift, the range is pinned to Jan 1 through Dec 31 of the new
                    // year.
                    startDate.add(Calendar.YEAR, -1)
                    endDate.add(Calendar.YEAR, -1)
                    // 设置年初和年末
                    startDate.set(Calendar.MONTH, 0)
                    startDate.set(Calendar.DAY_OF_MONTH, 1)
                    endDate.set(Calendar.MONTH, 11)
                    endDate.set(Calendar.DAY_OF_MONTH, 31)
                }
            }
            updateDateRangeDisplay()
            updateDateButtonText()
            requestReport()
        }

        // 下一周期按钮
        binding.btnNextDate.setOnClickListener {
            // Each case mirrors the previous-period button with the opposite sign, then relabels
            // and requests the same way.
            when (currentTab) {
                0 -> { // 今天
                    startDate.add(Calendar.DAY_OF_MONTH, 1)
                    endDate.add(Calendar.DAY_OF_MONTH, 1)
                }
                1 -> { // 本周
                    startDate.add(Calendar.WEEK_OF_YEAR, 1)
                    endDate.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> { // 本月
                    startDate.add(Calendar.MONTH, 1)
                    endDate.add(Calendar.MONTH, 1)
                    // 设置月初和月末
                    startDate.set(Calendar.DAY_OF_MONTH, 1)
                    endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                3 -> { // 本季度
                    startDate.add(Calendar.MONTH, 3)
                    endDate.add(Calendar.MONTH, 3)
                    // 设置季度开始和结束
                    val quarter = startDate.get(Calendar.MONTH) / 3
                    val startMonth = quarter * 3
                    startDate.set(Calendar.MONTH, startMonth)
                    startDate.set(Calendar.DAY_OF_MONTH, 1)
                    endDate.set(Calendar.MONTH, startMonth + 2)
                    endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                4 -> { // 本年
                    startDate.add(Calendar.YEAR, 1)
                    endDate.add(Calendar.YEAR, 1)
                    // 设置年初和年末
                    startDate.set(Calendar.MONTH, 0)
                    startDate.set(Calendar.DAY_OF_MONTH, 1)
                    endDate.set(Calendar.MONTH, 11)
                    endDate.set(Calendar.DAY_OF_MONTH, 31)
                }
            }
            updateDateRangeDisplay()
            updateDateButtonText()
            requestReport()
        }

        // A "ticket_mode" extra of 0 or absent hides the electronic-ticket button. Any other value
        // shows it.
        val ticketMode = intent.getIntExtra("ticket_mode", 0) // 非0时显示电子小票按钮
        binding.btnElectronicTicket.visibility = if (ticketMode != 0) View.VISIBLE else View.GONE
        binding.btnElectronicTicket.setOnClickListener {
            // The store id and name are forwarded from this activity's own intent, with the name
            // defaulting to an empty string and the id to -1 when absent.
            val ticketIntent = Intent(this, ElectronicTicketsActivity::class.java).apply {
                putExtra("store_id", intent.getIntExtra("store_id", -1))
                putExtra("store_name", intent.getStringExtra("store_name") ?: "")
            }
            startActivity(ticketIntent)
        }
    }

    private fun setupEmployeeSpinner() {
        binding.spinnerEmployee.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 is the "全部" entry, so spinner position p maps to employeeList[p - 1]. For
            // example, position 2 selects the second employee. The callback does nothing until the
            // view model holds a non-empty list.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // 获取员工列表
                val employeeList = viewModel.employeeListLiveData.value
                if (employeeList != null && employeeList.isNotEmpty()) {
                    if (position == 0) {
                        // 选中"全部"，不传员工ID
                        selectedEmployeeId = null
                    } else {
                        // 选中具体员工，position对应employeeList的索引+1（因为第一项是"全部"）
                        val employeeIndex = position - 1
                        if (employeeIndex >= 0 && employeeIndex < employeeList.size) {
                            selectedEmployeeId = employeeList[employeeIndex].empleadoID
                        }
                    }

                    // 仅今天Tab且Spinner已初始化时才发请求，避免初始化误触发数据加载
                    if (currentTab == 0 && employeeSpinnerInitialized) {
                        requestReport()
                    }
                }
            }

            // Clearing the selection means the next report covers all employees.
            override fun onNothingSelected(parent: AdapterView<*>) {
                selectedEmployeeId = null
            }
        }
    }

    /**
     * Every tab rebuilds both calendars from a clone of "now" in the store zone. Any offset from
     * the previous/next buttons or pickers is therefore dropped when a tab is chosen.
     */
    private fun updateDateRangeByTab(tabIndex: Int) {
        // Tab 切换站在门店时区"今天"的锚点上重算
        val anchor = Calendar.getInstance(dateFormat.timeZone)
        when (tabIndex) {
            0 -> { // 今天
                startDate = anchor.clone() as Calendar
                endDate = anchor.clone() as Calendar
            }
            1 -> { // 本周
                startDate = anchor.clone() as Calendar
                endDate = anchor.clone() as Calendar
                // The week runs Monday to Sunday. On a Wednesday (DAY_OF_WEEK 4), the start moves
                // 2 - 4 = -2 days and the end moves 8 - 4 = +4 days. On a Sunday (1), the start
                // moves -6 days and the end stays put.
                val dayOfWeek = anchor.get(Calendar.DAY_OF_WEEK)
                val daysFromMonday = if (dayOfWeek == Calendar.SUNDAY) -6 else Calendar.MONDAY - dayOfWeek
                val daysToSunday = if (dayOfWeek == Calendar.SUNDAY) 0 else 8 - dayOfWeek
                startDate.add(Calendar.DAY_OF_MONTH, daysFromMonday)
                endDate.add(Calendar.DAY_OF_MONTH, daysToSunday)
            }
            2 -> { // 本月
                startDate = anchor.clone() as Calendar
                endDate = anchor.clone() as Calendar
                startDate.set(Calendar.DAY_OF_MONTH, 1)
                // getActualMaximum respects the month length. For example, a February in a leap
                // year ends on the 29th.
                endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            3 -> { // 本季度
                startDate = anchor.clone() as Calendar
                endDate = anchor.clone() as Calendar
                // Integer division groups the 0-based months into quarters. For example, May (4)
                // gives quarter 1, so the range runs from April (3) through June (5), ending on
                // the 30th.
                val quarter = anchor.get(Calendar.MONTH) / 3
                val startMonth = quarter * 3
                startDate.set(Calendar.MONTH, startMonth)
                startDate.set(Calendar.DAY_OF_MONTH, 1)
                endDate.set(Calendar.MONTH, startMonth + 2)
                endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            4 -> { // 本年
                startDate = anchor.clone() as Calendar
                endDate = anchor.clone() as Calendar
                // Month 0 and month 11 in Calendar are January and December, so the range is Jan 1
                // to Dec 31.
                startDate.set(Calendar.MONTH, 0)
                startDate.set(Calendar.DAY_OF_MONTH, 1)
                endDate.set(Calendar.MONTH, 11)
                endDate.set(Calendar.DAY_OF_MONTH, 31)
            }
        }
        updateDateRangeDisplay()

        // Only the day tab shows the employee card and can carry an employee filter.
        if (tabIndex == 0) {
            binding.employeeCard.visibility = View.VISIBLE
            if (!employeeListLoaded) {
                // This loads once per activity, and again only when the list arrived while another
                // tab was shown. The flag is set when the request is made, not when it succeeds,
                // so a failed load is not retried by switching tabs.
                viewModel.loadEmployeeList(storeId)
                employeeListLoaded = true
            }
        } else {
            binding.employeeCard.visibility = View.GONE
            // Leaving the "today" tab clears the employee filter, and the spinner goes back to
            // "全部" with it. Payment and refund detail loads in showReportData then also go
            // store-wide.
            selectedEmployeeId = null
            binding.spinnerEmployee.setSelection(0)
        }
        // Every tab choice ends with a request. If the rebuilt range and employee match the last
        // request, the signature check skips the call.
        requestReport()
    }

    /**
     * Both labels are formatted with the store-zone formatter, so they show the same day strings
     * that are sent in requests.
     */
    private fun updateDateRangeDisplay() {
        // 更新日期按钮文字
        val startDateStr = dateFormat.format(startDate.time)
        val endDateStr = dateFormat.format(endDate.time)
        binding.btnStartDate.text = startDateStr
        binding.btnEndDate.text = endDateStr
    }

    private fun updateDateButtonText() {
        binding.btnStartDate.text = dateFormat.format(startDate.time)
        binding.btnEndDate.text = dateFormat.format(endDate.time)
    }

    private fun observeViewModel() {
        // A null loading value counts as not loading.
        viewModel.loading.observe(this) { isLoading ->
            handleLoadingState(isLoading == true)
        }
        
        // Resetting the signature here lets a retry with the same dates and employee go out
        // instead of being skipped as a duplicate.
        viewModel.error.observe(this) { err ->
            if (!err.isNullOrEmpty()) {
                lastRequestSignature = null
                SnackbarUtils.showError(binding.root, err)
            }
        }
        
        // Each report that arrives also triggers the payment and refund loads inside
        // showReportData.
        viewModel.reportLiveData.observe(this) { data ->
            showReportData(data)
        }

        // 观察员工列表数据
        viewModel.employeeListLiveData.observe(this) { employeeList ->
            if (currentTab == 0) {
                if (employeeList != null && employeeList.isNotEmpty()) {
                    // 创建员工名称列表
                    val employeeNames = mutableListOf<String>()
                    // "全部" sits at position 0, so the names follow in the same order as
                    // employeeList, offset by one. This is the offset onItemSelected relies on.
                    employeeNames.add("全部") // 默认选项
                    employeeNames.addAll(employeeList.map { it.nombre })
                    
                    // 设置Spinner适配器
                    val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, employeeNames)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerEmployee.adapter = adapter

                    binding.spinnerEmployee.setSelection(0)
                    selectedEmployeeId = null
                    // The flag is cleared while the new adapter and the selection 0 are installed,
                    // and set again only from a posted runnable. A selection callback caused by
                    // the swap before that runnable runs therefore does not request a report.
                    employeeSpinnerInitialized = false
                    binding.spinnerEmployee.post { employeeSpinnerInitialized = true }
                }
            } else {
                // A list that arrives off the "today" tab is not shown, so it is loaded again on
                // the way back.
                employeeListLoaded = false
            }
        }

        // 观察支付明细数据变化
        viewModel.paymentDetailLiveData.observe(this) { paymentData ->
            showPaymentDetails(paymentData)
        }

        // 观察支付加载状态变化
        viewModel.paymentLoading.observe(this) { isLoading ->
            if (isLoading == false) {
                // 加载完成时，重新显示数据（可能是空数据或有效数据）
                showPaymentDetails(viewModel.paymentDetailLiveData.value)
            }
        }

        // 观察支付错误状态变化
        viewModel.paymentError.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                // Payment and refund errors only show a snackbar. Detail loads go through no
                // signature check, so nothing needs resetting.
                SnackbarUtils.showError(binding.root, error)
            }
        }

        // 观察退货明细数据变化
        viewModel.refundDetailLiveData.observe(this) { refundData ->
            showRefundDetails(refundData)
        }

        // 观察退货加载状态变化
        viewModel.refundLoading.observe(this) { isLoading ->
            if (isLoading == false) {
                // 加载完成时，重新显示数据（可能是空数据或有效数据）
                showRefundDetails(viewModel.refundDetailLiveData.value)
            }
        }

        // 观察退货错误状态变化
        viewModel.refundError.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                SnackbarUtils.showError(binding.root, error)
            }
        }
    }

    /**
     * Each show records its own start time, so the minimum display time is measured from the most
     * recent load, not the first.
     */
    private fun handleLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // 开始加载时记录时间并显示加载动画
            // A delayed hide left by an earlier load must not hide this one's overlay.
            loadingHandler?.removeCallbacksAndMessages(null)
            loadingStartTime = System.currentTimeMillis()
            showProgressBarWithAnimation()
        } else {
            // 加载完成时，确保动画显示最小时间
            val currentTime = System.currentTimeMillis()
            val elapsedTime = currentTime - loadingStartTime
            // A negative or zero remainder means the load already took at least 500 ms, so the
            // overlay is hidden at once.
            val remainingTime = minimumLoadingTime - elapsedTime
            
            if (remainingTime > 0) {
                // 如果API返回太快，延迟隐藏以确保最小显示时间
                loadingHandler?.removeCallbacksAndMessages(null)
                // A fresh Handler on the main looper replaces the old one after its pending
                // messages are cleared, so at most one delayed hide is queued.
                loadingHandler = android.os.Handler(mainLooper)
                loadingHandler?.postDelayed({
                    hideProgressBarWithAnimation()
                }, remainingTime)
            } else {
                // 如果时间已经超过最小显示时间，直接隐藏
                hideProgressBarWithAnimation()
            }
        }
    }

    private fun showProgressBarWithAnimation() {
        // If the overlay is already visible, a second show does nothing, so back-to-back loads do
        // not restart the fade-in from transparent.
        if (binding.loadingContainer.visibility != View.VISIBLE) {
            // 设置初始状态为完全透明
            binding.loadingContainer.alpha = 0f
            binding.loadingContainer.visibility = View.VISIBLE
            
            // 从透明渐变到不透明
            binding.loadingContainer.animate()
                .alpha(0.8f) // 保持原来的透明度
                .setDuration(200) // 200ms 动画时间
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }
    }

    private fun hideProgressBarWithAnimation() {
        // The overlay fades to 0 and is then set to GONE with its alpha put back to 0.8. The next
        // show checks visibility, and the overlay's resting alpha is 0.8.
        if (binding.loadingContainer.visibility == View.VISIBLE) {
            // 从不透明渐变到透明
            binding.loadingContainer.animate()
                .alpha(0f)
                .setDuration(200) // 200ms 动画时间
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    // 动画完成后隐藏视图
                    binding.loadingContainer.visibility = View.GONE
                    // 重置透明度为原始值
                    binding.loadingContainer.alpha = 0.8f
                }
                .start()
        }
    }

    private fun showReportData(data: StoreReportData?) {
        // A null report leaves the current totals and panes untouched and starts no detail loads.
        data ?: return
        
        // 显示总营收
        binding.tvTotalRevenue.text = "￥${String.format("%,.2f", data.turnover)}"
        
        // 显示总订单数量
        binding.tvTotalOrders.text = data.order_num.toString()
        
        // 显示营收明细
        showRevenueDetails(data)
        
        // 加载支付明细
        val startDateStr = dateFormat.format(startDate.time)
        val endDateStr = dateFormat.format(endDate.time)
        // The detail loads take the dates from the calendars at the moment the report arrives, and
        // the current employee filter. Off the day tab, that filter is null.
        viewModel.loadPaymentDetails(startDateStr, endDateStr, storeId, selectedEmployeeId)
        
        // 加载退货明细
        viewModel.loadRefundDetails(startDateStr, endDateStr, storeId, selectedEmployeeId)
    }
    
    private fun showRevenueDetails(data: StoreReportData) {
        // The pane is cleared on every report, so rows from an earlier range never pile up.
        binding.revenueDetailLayout.removeAllViews()
        
        val paymentAmount = data.payment_amount
        if (paymentAmount != null && paymentAmount.isNotEmpty()) {
            // 显示支付方式金额明细（页面下方）
            paymentAmount.forEach { (methodName, amount) ->
                val itemView = layoutInflater.inflate(R.layout.item_report_breakdown, binding.revenueDetailLayout, false)
                
                itemView.findViewById<TextView>(R.id.tvBreakdownName).text = methodName
                itemView.findViewById<TextView>(R.id.tvBreakdownAmount).text = "￥${String.format("%,.2f", amount)}"
                
                binding.revenueDetailLayout.addView(itemView)
            }
        } else {
            // 当payment_amount为null或空时，显示暂无数据
            val noDataView = TextView(this).apply {
                text = "暂无营收明细数据"
                textSize = 16f
                setTextColor(ContextCompat.getColor(this@StoreReportActivity, R.color.text_secondary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 32, 0, 32)
            }
            binding.revenueDetailLayout.addView(noDataView)
        }
    }
    
    /**
     * The pane is rebuilt on each data change and again when loading ends. With no data, the text
     * depends on paymentLoading: a loading message while true, the no-data message otherwise.
     */
    private fun showPaymentDetails(paymentData: Map<String, Double>?) {
        binding.paymentDetailLayout.removeAllViews()
        
        if (paymentData == null) {
            // 数据为null，显示加载状态或无数据消息
            val isLoading = viewModel.paymentLoading.value == true
            val messageView = TextView(this).apply {
                text = if (isLoading) "正在加载支付明细..." else "暂无支付明细数据"
                textSize = 16f
                setTextColor(ContextCompat.getColor(this@StoreReportActivity, R.color.text_secondary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 32, 0, 32)
            }
            binding.paymentDetailLayout.addView(messageView)
            return
        }
        
        if (paymentData.isEmpty()) {
            // 空数据，显示无数据消息
            val noDataView = TextView(this).apply {
                text = "暂无支付明细数据"
                textSize = 16f
                setTextColor(ContextCompat.getColor(this@StoreReportActivity, R.color.text_secondary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 32, 0, 32)
            }
            binding.paymentDetailLayout.addView(noDataView)
            return
        }
        
        // Methods with exactly 0.0 are skipped. If every entry is zero, the pane stays empty with
        // no no-data message.
        paymentData.forEach { (methodName, amount) ->
            if (amount == 0.0) return@forEach // 跳过0元支付方式
            
            val itemView = layoutInflater.inflate(R.layout.item_report_breakdown, binding.paymentDetailLayout, false)
            
            // 转换支付方式名称
            val displayName = getPaymentMethodDisplayName(methodName)
            itemView.findViewById<TextView>(R.id.tvBreakdownName).text = displayName
            
            // 处理负数显示格式
            val amountText = if (amount < 0) {
                "-￥${String.format("%,.2f", Math.abs(amount))}"
            } else {
                "￥${String.format("%,.2f", amount)}"
            }
            // A negative amount puts the minus before the currency sign. For example, -12.5 shows
            // as "-￥12.50".
            itemView.findViewById<TextView>(R.id.tvBreakdownAmount).text = amountText
            
            binding.paymentDetailLayout.addView(itemView)
        }
    }
    
    private fun getPaymentMethodDisplayName(methodName: String): String {
        // 直接返回原值
        return methodName
    }
    
    /**
     * The null, empty and row cases follow the same pattern as showPaymentDetails, using
     * refundLoading for the loading message.
     */
    private fun showRefundDetails(refundData: List<RefundDetailItem>?) {
        binding.refundDetailLayout.removeAllViews()
        
        if (refundData == null) {
            // 数据为null，显示加载状态或无数据消息
            val isLoading = viewModel.refundLoading.value == true
            val messageView = TextView(this).apply {
                text = if (isLoading) "正在加载退货明细..." else "暂无退货明细数据"
                textSize = 16f
                setTextColor(ContextCompat.getColor(this@StoreReportActivity, R.color.text_secondary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 32, 0, 32)
            }
            binding.refundDetailLayout.addView(messageView)
            return
        }
        
        if (refundData.isEmpty()) {
            // 空数据，显示无数据消息
            val noDataView = TextView(this).apply {
                text = "暂无退货明细数据"
                textSize = 16f
                setTextColor(ContextCompat.getColor(this@StoreReportActivity, R.color.text_secondary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 32, 0, 32)
            }
            binding.refundDetailLayout.addView(noDataView)
            return
        }
        
        refundData.forEach { refundItem ->
            val itemView = layoutInflater.inflate(R.layout.item_report_breakdown, binding.refundDetailLayout, false)
            
            // 转换支付方式名称
            val displayName = getRefundMethodDisplayName(refundItem.formaDePago)
            // The row name appends the refund count. For example, a method with 3 refunds reads
            // "name (3个)".
            val nameText = "$displayName (${refundItem.count}个)"
            itemView.findViewById<TextView>(R.id.tvBreakdownName).text = nameText
            
            // 处理负数显示格式
            val amountText = if (refundItem.total < 0) {
                "-￥${String.format("%,.2f", Math.abs(refundItem.total))}"
            } else {
                "￥${String.format("%,.2f", refundItem.total)}"
            }
            itemView.findViewById<TextView>(R.id.tvBreakdownAmount).text = amountText
            
            // 添加点击事件
            itemView.setOnClickListener {
                // Each row captures its own refundItem, so the bottom sheet loads the records for
                // that row's payment method.
                showRefundDetailBottomSheet(refundItem)
            }
            
            binding.refundDetailLayout.addView(itemView)
        }
    }
    
    private fun getRefundMethodDisplayName(methodName: String): String {
        // 直接返回原值
        return methodName
    }

	    private fun requestReport() {
	        // Nothing is sent before the store time zone is in place. Until then, the calendars
	        // and formatter may still be in the device's zone.
	        if (!datesReady) return

	        val start = dateFormat.format(startDate.time)
        val end = dateFormat.format(endDate.time)

        // 仅今天Tab传递员工ID
        val employeeId = if (currentTab == 0) selectedEmployeeId else null
        // The employee is part of the signature, so switching employees on the day tab counts as a
        // new request even when the dates are unchanged.
        val signature = Triple(start, end, employeeId)
        if (signature == lastRequestSignature) {
            return
        }
        lastRequestSignature = signature

	        // The signature is recorded before the load is sent. A failure reported through the
	        // error LiveData clears it again.
	        viewModel.loadReport(start, end, storeId, employeeId)
	    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理Handler
        loadingHandler?.removeCallbacksAndMessages(null)
        loadingHandler = null
    }

    private fun formatRefundTime(timeString: String): String {
        // 直接返回原值
        return timeString
    }

    /**
     * The sheet loads records for one payment method over the current range. It shows a spinner
     * for at least 500 ms, then the list or a no-data message, and it closes if the load reports
     * an error.
     */
    private fun showRefundDetailBottomSheet(refundItem: RefundDetailItem) {
        val start = dateFormat.format(startDate.time)
        val end = dateFormat.format(endDate.time)
        // The filter is taken as it stands. Off the day tab, it has already been cleared to null.
        val employeeId = selectedEmployeeId
        
        // 打印API调用参数日志
        android.util.Log.d("RefundDetail", "API调用参数: startDate=$start, endDate=$end, formaDePago=${refundItem.formaDePago}, operadorId=$employeeId")
        
        // 记录开始时间，用于确保加载动画至少显示500ms
        val startTime = System.currentTimeMillis()
        // This handler is local to the sheet. The delayed list or no-data display is posted on it,
        // measured from startTime.
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        
        // 调用API获取退货明细
        viewModel.loadRefundDetailApi(start, end, refundItem.formaDePago, employeeId, storeId)
        
        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_refund_detail, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        
        // 初始显示加载动画
        bottomSheetView.findViewById<android.widget.ProgressBar>(R.id.progressBarLoading).visibility = android.view.View.VISIBLE
        bottomSheetView.findViewById<RecyclerView>(R.id.recyclerViewRefunds).visibility = android.view.View.GONE
        bottomSheetView.findViewById<TextView>(R.id.tvNoData).visibility = android.view.View.GONE
        
        // 观察API返回的数据
        val dataObserver = Observer<List<RefundDetailApiItem>?> { refundDetailItems ->
            if (refundDetailItems != null && refundDetailItems.isNotEmpty()) {
                // 确保加载动画至少显示500ms
                val elapsedTime = System.currentTimeMillis() - startTime
                // Example: if data arrives 200 ms after the sheet opened, the list appears 300 ms
                // later, matching the main overlay's 500 ms minimum.
                val remainingTime = minimumLoadingTime - elapsedTime
                
                if (remainingTime > 0) {
                    // 如果API返回太快，延迟显示结果
                    handler.postDelayed({
                        showRefundDetailList(bottomSheetView, refundDetailItems)
                    }, remainingTime)
                } else {
                    // 如果时间已经超过500ms，直接显示
                    showRefundDetailList(bottomSheetView, refundDetailItems)
                }
            } else if (refundDetailItems != null) {
                // 确保加载动画至少显示500ms
                val elapsedTime = System.currentTimeMillis() - startTime
                // A non-null empty list takes the same delay path but ends in the no-data message.
                // A null list changes nothing.
                val remainingTime = minimumLoadingTime - elapsedTime
                
                if (remainingTime > 0) {
                    // 如果API返回太快，延迟显示结果
                    handler.postDelayed({
                        showNoDataMessage(bottomSheetView)
                    }, remainingTime)
                } else {
                    // 如果时间已经超过500ms，直接显示
                    showNoDataMessage(bottomSheetView)
                }
            }
        }
        // The observers are tied to the activity's lifecycle, not the dialog's. They are removed
        // in the dismiss listener below.
        viewModel.refundDetailApiLiveData.observe(this, dataObserver)
        
        // 观察加载状态
        val loadingObserver = Observer<Boolean> { isLoading ->
            if (isLoading == true) {
                bottomSheetView.findViewById<android.widget.ProgressBar>(R.id.progressBarLoading).visibility = android.view.View.VISIBLE
                bottomSheetView.findViewById<RecyclerView>(R.id.recyclerViewRefunds).visibility = android.view.View.GONE
                bottomSheetView.findViewById<TextView>(R.id.tvNoData).visibility = android.view.View.GONE
            }
        }
        // This observer only switches the sheet back to the spinner state. Leaving it happens in
        // showRefundDetailList or showNoDataMessage.
        viewModel.refundDetailApiLoading.observe(this, loadingObserver)
        
        // 观察错误状态
        val errorObserver = Observer<String?> { error ->
            if (!error.isNullOrEmpty()) {
                SnackbarUtils.showError(binding.root, error)
                // Dismissing the sheet on error also runs the dismiss listener, which detaches all
                // three observers.
                bottomSheetDialog.dismiss()
            }
        }
        viewModel.refundDetailApiError.observe(this, errorObserver)
        
        // The observers belong to this sheet only, so none of them outlives it.
        bottomSheetDialog.setOnDismissListener {
            viewModel.refundDetailApiLiveData.removeObserver(dataObserver)
            viewModel.refundDetailApiLoading.removeObserver(loadingObserver)
            viewModel.refundDetailApiError.removeObserver(errorObserver)
        }

        // The load has already started and the observers are attached before the sheet is shown.
        bottomSheetDialog.show()
    }
    
    private fun showNoDataMessage(bottomSheetView: View) {
        // 隐藏所有加载指示器
        val progressBar = bottomSheetView.findViewById<ProgressBar>(R.id.progressBarLoading)
        // The spinner fades out, then is set to GONE with alpha back at 1, so it appears fully
        // opaque the next time it is made visible.
        progressBar.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                progressBar.visibility = android.view.View.GONE
                progressBar.alpha = 1f
            }
            .start()
        
        // 显示无数据消息
        val tvNoData = bottomSheetView.findViewById<TextView>(R.id.tvNoData)
        // The message starts transparent and visible, so it can fade in from 0 to 1.
        tvNoData.alpha = 0f
        tvNoData.visibility = android.view.View.VISIBLE
        tvNoData.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
        
        // 隐藏RecyclerView
        bottomSheetView.findViewById<RecyclerView>(R.id.recyclerViewRefunds).visibility = android.view.View.GONE
    }
    
    private fun showRefundDetailList(bottomSheetView: View, refundDetailItems: List<RefundDetailApiItem>) {
        // 隐藏所有加载指示器
        val progressBar = bottomSheetView.findViewById<ProgressBar>(R.id.progressBarLoading)
        progressBar.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                progressBar.visibility = android.view.View.GONE
                progressBar.alpha = 1f
            }
            .start()
        
        // 显示RecyclerView
        val recyclerView = bottomSheetView.findViewById<RecyclerView>(R.id.recyclerViewRefunds)
        recyclerView.alpha = 0f
        recyclerView.visibility = android.view.View.VISIBLE
        
        // 设置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Each call builds a new LinearLayoutManager and RefundDetailAdapter for the sheet's
        // RecyclerView, then submits the whole list at once.
        val adapter = RefundDetailAdapter()
        recyclerView.adapter = adapter
        
        // 更新数据
        adapter.submitList(refundDetailItems)
        
        // The list fades in from 0, which was set before it was made visible, at the same time as
        // the spinner fades out.
        recyclerView.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
        
        // 隐藏无数据消息
        bottomSheetView.findViewById<TextView>(R.id.tvNoData).visibility = android.view.View.GONE
    }
}
