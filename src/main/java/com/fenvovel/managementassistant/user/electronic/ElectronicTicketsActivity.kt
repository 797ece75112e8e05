/*
 * Shows a store's electronic tickets for a chosen date range, with revenue and order totals above
 * the list. onCreate wires views and LiveData observers, then looks up the store's time zone in a
 * coroutine. No query runs until that lookup rebuilds the calendars and formatter in the store
 * zone and sets datesReady. After that, every date change from the pickers or the previous/next
 * buttons refreshes the button labels and calls requestData, which passes yyyy-MM-dd strings and
 * the store id to the view model. The view model's LiveData then fills the list and totals, shows
 * errors and toggles a loading overlay that stays up at least minimumLoadingTime.
 */
package com.fenvovel.managementassistant.user.electronic

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.timezone.StoreTimeZoneProvider
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.ActivityElectronicTicketsBinding
import com.fenvovel.managementassistant.user.electronic.adapter.ElectronicTicketAdapter
import com.fenvovel.managementassistant.user.electronic.viewmodel.ElectronicTicketsViewModel
import com.fenvovel.managementassistant.user.report.setPickedDay
import com.fenvovel.managementassistant.user.report.toPickerSelection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class ElectronicTicketsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityElectronicTicketsBinding
    private lateinit var viewModel: ElectronicTicketsViewModel

    /**
     * Both start at the current instant, so the first range covers a single day; the pickers keep
     * startDate no later than endDate.
     */
    private var startDate: Calendar = Calendar.getInstance()
    private var endDate: Calendar = Calendar.getInstance()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private var datesReady = false

    // 加载状态管理
    private var loadingStartTime = 0L
    /**
     * Milliseconds the overlay stays visible after a load starts, even when the load finishes
     * sooner.
     */
    private val minimumLoadingTime = 500L
    /**
     * Created only when a hide must be postponed, so it stays null until the first fast load; the
     * ?. calls are skipped while it is null.
     */
    private var loadingHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityElectronicTicketsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[ElectronicTicketsViewModel::class.java]

        setupStatusBarPadding()
        setupToolbar()
        setupRecycler()
        setupDatePickers()
        observeViewModel()
        updateDateButtonText()

        // 初始化门店时区，完成后再加载数据
        initializeStoreTimeZone()
    }

    private fun initializeStoreTimeZone() {
        lifecycleScope.launch {
            // A missing extra gives -1; the zone lookup still runs, and requestData then rejects
            // the id with a snackbar.
            val storeId = intent.getIntExtra("store_id", -1)
            val tz = StoreTimeZoneProvider.fetch(storeId)
            // 更新格式化器与日历的时区
            dateFormat.timeZone = tz
            // Fresh calendars replace the old ones, so any date picked before this point is
            // discarded and the range resets to today in the store zone.
            startDate = Calendar.getInstance(tz)
            endDate = Calendar.getInstance(tz)
            // 标记就绪并刷新UI/加载数据
            datesReady = true
            updateDateButtonText()
            requestData()
        }
    }

    private fun setupStatusBarPadding() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // setPadding takes pixels, so this adds 8 px, not 8 dp, below the status bar.
            val basePadding = 8
            view.setPadding(
                view.paddingLeft,
                bars.top + basePadding,
                view.paddingRight,
                view.paddingBottom
            )
            // Returned unconsumed, so child views still receive the insets.
            insets
        }
    }

    private fun setupToolbar() {
        binding.btnBack.setOnClickListener { finish() }
        val storeName = intent.getStringExtra("store_name")
        // A missing store_name extra renders as the text null before the suffix.
        binding.tvTitle.text = "${storeName}电子票"
    }

    private fun setupRecycler() {
        val adapter = ElectronicTicketAdapter()
        binding.recyclerViewTickets.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewTickets.adapter = adapter
    }

    private fun setupDatePickers() {
        binding.btnStartDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("选择起始日期")
                .setSelection(startDate.toPickerSelection())
                .setTheme(R.style.ThemeOverlay_MaterialCalendar)
                .build()
            picker.addOnPositiveButtonClickListener {
                // If the new start lies after the end, the end is pulled up to it: with 5th–7th,
                // picking the 9th as start gives 9th–9th.
                it?.let { day -> startDate.setPickedDay(day) }
                if (startDate.timeInMillis > endDate.timeInMillis) {
                    endDate.timeInMillis = startDate.timeInMillis
                }
                updateDateButtonText()
                requestData()
            }
            picker.show(supportFragmentManager, "start_date_picker")
        }

        binding.btnEndDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("选择结束日期")
                .setSelection(endDate.toPickerSelection())
                .setTheme(R.style.ThemeOverlay_MaterialCalendar)
                .build()
            picker.addOnPositiveButtonClickListener {
                it?.let { day -> endDate.setPickedDay(day) }
                // Mirror of the start rule: with 5th–7th, picking the 3rd as end gives 3rd–3rd.
                if (endDate.timeInMillis < startDate.timeInMillis) {
                    startDate.timeInMillis = endDate.timeInMillis
                }
                updateDateButtonText()
                requestData()
            }
            picker.show(supportFragmentManager, "end_date_picker")
        }

        binding.btnPrevDate.setOnClickListener {
            // Shifts both ends by one day and keeps the range length: 5th–7th becomes 4th–6th.
            startDate.add(Calendar.DATE, -1)
            endDate.add(Calendar.DATE, -1)
            updateDateButtonText()
            requestData()
        }

        binding.btnNextDate.setOnClickListener {
            startDate.add(Calendar.DATE, 1)
            endDate.add(Calendar.DATE, 1)
            updateDateButtonText()
            requestData()
        }
    }

    private fun updateDateButtonText() {
        // Uses the formatter's zone, which matches the calendars once the store zone is set.
        val startText = dateFormat.format(startDate.time)
        val endText = dateFormat.format(endDate.time)
        binding.btnStartDate.text = startText
        binding.btnEndDate.text = endText
    }

    private fun observeViewModel() {
        // Reads back the adapter set in setupRecycler, so setupRecycler must run before this
        // method or the cast fails.
        val adapter = binding.recyclerViewTickets.adapter as ElectronicTicketAdapter

        // A null loading value counts as not loading.
        viewModel.loading.observe(this) { handleLoadingState(it == true) }
        viewModel.error.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                // Null or empty errors are ignored, so clearing the error shows nothing.
                SnackbarUtils.showError(binding.root, error)
            }
        }
        // Two decimals in the default locale, with null shown as 0.00: a total of 12.5 displays as
        // ￥12.50.
        viewModel.totalAmount.observe(this) { total ->
            binding.tvTotalRevenue.text = "￥${String.format("%.2f", total ?: 0.0)}"
        }
        viewModel.totalOrders.observe(this) { orders ->
            binding.tvTotalOrders.text = (orders ?: 0).toString()
        }
        viewModel.tickets.observe(this) { list ->
            adapter.submitList(list)
        }
    }

    private fun requestData() {
        // Dropped silently until the time zone is set. The id check below rejects both a missing
        // extra (-1) and 0.
        if (!datesReady) return
        val storeId = intent.getIntExtra("store_id", -1)
        if (storeId <= 0) {
            SnackbarUtils.showError(binding.root, "缺少店铺ID，无法查询电子票据")
            return
        }
        // Only the calendar day in the store zone is sent; the time of day is lost.
        val startStr = dateFormat.format(startDate.time)
        val endStr = dateFormat.format(endDate.time)
        viewModel.loadTickets(storeId, startStr, endStr)
    }

    private fun handleLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // A delayed hide left by an earlier load must not hide this one's spinner.
            loadingHandler?.removeCallbacksAndMessages(null)
            loadingStartTime = System.currentTimeMillis()
            showProgressBarWithAnimation()
        } else {
            // If a load ends after 120 ms, the hide is posted 380 ms later; if it ends after 700
            // ms, remainingTime is negative and the overlay hides at once.
            val loadingDuration = System.currentTimeMillis() - loadingStartTime
            val remainingTime = minimumLoadingTime - loadingDuration
            if (remainingTime > 0) {
                // Cancels any hide already queued, so at most one delayed hide is pending.
                loadingHandler?.removeCallbacksAndMessages(null)
                loadingHandler = Handler(mainLooper)
                loadingHandler?.postDelayed({
                    hideProgressBarWithAnimation()
                }, remainingTime)
            } else {
                hideProgressBarWithAnimation()
            }
        }
    }

    private fun showProgressBarWithAnimation() {
        // Fades in only when hidden, so repeated loading=true values don't restart the animation;
        // alpha goes from 0 to 0.8 over 200 ms.
        if (binding.loadingContainer.visibility != View.VISIBLE) {
            binding.loadingContainer.alpha = 0f
            binding.loadingContainer.visibility = View.VISIBLE
            binding.loadingContainer.animate()
                .alpha(0.8f)
                .setDuration(200)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }
    }

    private fun hideProgressBarWithAnimation() {
        // Fades out only when visible; GONE is set after the 200 ms fade so the overlay stops
        // taking space only after it is invisible.
        if (binding.loadingContainer.visibility == View.VISIBLE) {
            binding.loadingContainer.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    binding.loadingContainer.visibility = View.GONE
                    // Restores the resting opacity after the view is hidden.
                    binding.loadingContainer.alpha = 0.8f
                }
                .start()
        }
    }
}
