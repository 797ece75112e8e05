/*
 * Shows the stored push records and keeps the visible list derived from five pieces of state:
 * allRecords, searchText, dateFilter, sortOption and pendingFocusId. The records LiveData, the
 * search box, the date chips and the sort dialog each update one of these and then call
 * applyFilters, which rebuilds the shown list from allRecords. An intent carrying a record id
 * loads that record, switches to a date chip that includes it and clears the search. It then
 * stores the id so the scroll can happen in the submitList callback of whichever applyFilters call
 * first shows that record.
 */
package com.fenvovel.managementassistant.push.records

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.databinding.ActivityPushRecordsBinding
import com.fenvovel.managementassistant.push.AppFirebaseMessagingService
import com.fenvovel.managementassistant.push.PushLogManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 推送记录页：最新在前，支持搜索、日期筛选、排序、未读标记、详情、删除与清空。
 * 通过 extra_record_id 打开时定位并展示该条记录。
 */
class PushRecordActivity : BaseActivity() {

    companion object {
        /**
         * Read with getLongExtra and a default of -1, so only a positive id triggers focusing.
         */
        const val EXTRA_RECORD_ID = "extra_record_id"
    }

    /**
     * Day boundaries follow the device's time zone. LAST_7_DAYS is today and the six days before
     * it; a time after today matches no chip but ALL.
     */
    internal enum class DateFilter {
        ALL, TODAY, YESTERDAY, LAST_7_DAYS;

        /**
         * Ranges are half-open through until. If now is 15:00 on day D, TODAY covers D 00:00 up to
         * but not including D+1 00:00, YESTERDAY covers D-1 00:00 up to D 00:00, and LAST_7_DAYS
         * starts at D-6 00:00. applyFilters passes one now value, so every record is checked
         * against the same boundaries.
         */
        fun matches(time: Long, now: Long = System.currentTimeMillis()): Boolean {
            val todayStart = startOfDay(now, 0)
            val tomorrowStart = startOfDay(now, 1)
            return when (this) {
                ALL -> true
                TODAY -> time in todayStart until tomorrowStart
                YESTERDAY -> time in startOfDay(now, -1) until todayStart
                LAST_7_DAYS -> time in startOfDay(now, -6) until tomorrowStart
            }
        }

        /**
         * Shifts by whole days first and then truncates to midnight, so Calendar carries the
         * offset across month and year ends.
         */
        private fun startOfDay(now: Long, dayOffset: Int): Long =
            Calendar.getInstance().apply {
                timeInMillis = now
                add(Calendar.DAY_OF_YEAR, dayOffset)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
    }

    /**
     * The sort dialog uses the constant order: ordinal is the checked index and values()[which]
     * maps a choice back, so reordering constants changes which entry appears checked.
     */
    internal enum class SortOption(val label: String, val comparator: Comparator<PushRecordEntity>) {
        NEWEST_FIRST("最新优先", ThenByIdDescendingComparator(ReceivedAtDescendingComparator())),
        OLDEST_FIRST("最早优先", ThenByIdComparator(ReceivedAtComparator())),
        BY_STORE("按店铺", ThenByReceivedAtDescendingComparator(StoreNameComparator()))
    }

    private lateinit var binding: ActivityPushRecordsBinding

    internal val viewModel: PushRecordViewModel by ViewModelLazy(
        PushRecordViewModel::class,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    private lateinit var adapter: PushRecordAdapter

    /**
     * The last list the records LiveData delivered, with null turned into an empty list. Filtering
     * always starts from this list, never from the list on screen.
     */
    private var allRecords: List<PushRecordEntity> = emptyList()
    private var searchText = ""
    private var dateFilter = DateFilter.ALL
    private var sortOption = SortOption.NEWEST_FIRST

    /**
     * The record to scroll to once it is in the shown list; it may arrive after the focus call.
     */
    private var pendingFocusId: Long? = null

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupList()
        setupFilters()
        // Each emission replaces allRecords and reruns applyFilters, which also retries any
        // pending focus.
        viewModel.records.observe(this, ObserverFunctionAdapter { value ->
            @Suppress("UNCHECKED_CAST")
            allRecords = (value as List<PushRecordEntity>?).orEmpty()
            applyFilters()
        })
        // A recreated activity has already handled its intent.
        if (savedInstanceState == null) handleRecordIntent(intent)
    }

    /**
     * setIntent makes intent return the newest one. The record id is then handled just as in
     * onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleRecordIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Notification permission and channel state can change while the activity is in the
        // background, so they are read again on every resume.
        refreshDiagnostics()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.inflateMenu(R.menu.menu_push_records)
        // Returning true consumes the two known items. false leaves any other item to default
        // handling.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_sort -> {
                    showSortDialog()
                    true
                }
                R.id.action_clear_all -> {
                    confirmClearAll()
                    true
                }
                else -> false
            }
        }
    }

    private fun setupList() {
        adapter = PushRecordAdapter(
            onItemClick = { record -> showRecordDetail(record) },
            onItemLongClick = { record -> confirmDelete(record) }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupFilters() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed, so input that is only whitespace becomes empty and disables
                // the search filter.
                searchText = s?.toString()?.trim().orEmpty()
                applyFilters()
            }
        })
        binding.chipGroupDate.setOnCheckedStateChangeListener { _, checkedIds ->
            dateFilter = when (checkedIds.firstOrNull()) {
                R.id.chipToday -> DateFilter.TODAY
                R.id.chipYesterday -> DateFilter.YESTERDAY
                R.id.chipLast7Days -> DateFilter.LAST_7_DAYS
                else -> DateFilter.ALL
            }
            applyFilters()
        }
    }

    /**
     * Runs the date filter, then the search filter, then sorting. The summary and the empty state
     * count only the shown list.
     */
    private fun applyFilters() {
        val now = System.currentTimeMillis()
        val shown = allRecords
            .filter { dateFilter.matches(it.receivedAt, now) }
            .filter { matchesSearch(it) }
            .sortedWith(sortOption.comparator)

        binding.tvSummary.text = "共 ${shown.size} 条，未读 ${shown.count { !it.isRead }} 条"
        val isEmpty = shown.isEmpty()
        binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // Tells an empty store apart from one whose records were all filtered out.
        binding.tvEmptyTitle.text = if (allRecords.isEmpty()) "暂无推送记录" else "没有符合条件的推送记录"

        // The callback runs once the new list is committed, so the scroll target position is
        // valid. pendingFocusId is cleared only when the record is found, so if it is not yet in
        // allRecords, a later applyFilters tries again.
        adapter.submitList(shown) {
            val focusId = pendingFocusId ?: return@submitList
            val position = shown.indexOfFirst { it.id == focusId }
            if (position >= 0) {
                binding.recyclerView.scrollToPosition(position)
                pendingFocusId = null
            }
        }
    }

    /**
     * Matches store name or id and product name or id, as shown in the list, ignoring case.
     */
    private fun matchesSearch(record: PushRecordEntity): Boolean {
        if (searchText.isEmpty()) return true
        val display = PushRecordDisplayFormatter.from(record)
        // listOfNotNull skips missing fields. A record whose three fields are all null never
        // matches a non-empty search.
        return listOfNotNull(display.storeName, display.storeId, display.product)
            .any { it.contains(searchText, ignoreCase = true) }
    }

    private fun handleRecordIntent(intent: Intent?) {
        if (intent == null) return
        val recordId = intent.getLongExtra(EXTRA_RECORD_ID, -1L)
        if (recordId > 0L) {
            lifecycleScope.launch {
                focusRecordDate(recordId)?.let { showRecordDetail(it) }
            }
        } else if (intent.extras?.isEmpty == false) {
            lifecycleScope.launch { handleSavedRecordIntent(intent) }
        }
    }

    /**
     * Loads the record, selects a date chip that holds its receivedAt (the current one if it
     * already does) and scrolls to it once the list shows it. Returns null when no such record.
     */
    internal suspend fun focusRecordDate(recordId: Long): PushRecordEntity? {
        val record = loadRecordById(recordId) ?: return null
        // Leaves the current chip alone when it already includes the record, for example when ALL
        // is selected.
        if (!dateFilter.matches(record.receivedAt)) {
            // Tries the narrowest range first: a record from yesterday fails TODAY and picks
            // YESTERDAY. A future time, or one older than seven days, falls through to ALL.
            val target = listOf(DateFilter.TODAY, DateFilter.YESTERDAY, DateFilter.LAST_7_DAYS)
                .firstOrNull { it.matches(record.receivedAt) } ?: DateFilter.ALL
            // check fires the chip listener, which sets dateFilter and filters once before
            // pendingFocusId is set. The applyFilters call below then runs with the focus id in
            // place.
            binding.chipGroupDate.check(
                when (target) {
                    DateFilter.TODAY -> R.id.chipToday
                    DateFilter.YESTERDAY -> R.id.chipYesterday
                    DateFilter.LAST_7_DAYS -> R.id.chipLast7Days
                    DateFilter.ALL -> R.id.chipAllDates
                }
            )
        }
        // setText triggers the search watcher, which resets searchText and filters again.
        if (searchText.isNotEmpty()) binding.etSearch.setText("")
        pendingFocusId = recordId
        applyFilters()
        return record
    }

    private fun showRecordDetail(record: PushRecordEntity) {
        // Only unread records are marked, so reopening a read record writes nothing. The dialog
        // still shows the record object that was passed in.
        if (!record.isRead) viewModel.markAsRead(record.id)
        // A null root is passed because the dialog supplies the parent when setView attaches the
        // view.
        val view = layoutInflater.inflate(R.layout.dialog_push_record_detail, null)
        view.findViewById<TextView>(R.id.tvDetail).text = buildDetailText(record)
        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("关闭", null)
            .show()
    }

    private fun buildDetailText(record: PushRecordEntity): String {
        val display = PushRecordDisplayFormatter.from(record)
        return buildString {
            appendLine("标题: ${record.title}")
            appendLine("内容: ${record.body}")
            // The id suffix is added only when storeId is non-null, giving for example "店铺: name
            // (ID 12)".
            appendLine("店铺: ${display.storeName}${display.storeId?.let { " (ID $it)" }.orEmpty()}")
            appendLine("商品: ${display.product}")
            appendLine("数量: ${display.quantity}")
            appendLine("时间: ${display.deletedTime}")
            appendLine("收银员: ${display.operatorName}")
            appendLine("电脑: ${display.computerName}")
            appendLine("来源: ${display.source.label}（${display.source.description}）")
            appendLine("事件: ${record.event ?: "-"}")
            appendLine("消息ID: ${record.messageId ?: "-"}")
            appendLine("记录时间: ${timeFormat.format(Date(record.receivedAt))}")
            appendLine()
            // The raw payload follows a blank line, after the formatted fields.
            append(record.payloadJson)
        }
    }

    private fun confirmDelete(record: PushRecordEntity) {
        AlertDialog.Builder(this)
            .setTitle("删除推送记录")
            .setMessage("确定删除这条推送记录吗？")
            .setPositiveButton("删除") { _, _ -> viewModel.deleteRecord(record.id) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun confirmClearAll() {
        AlertDialog.Builder(this)
            .setTitle("清空全部")
            .setMessage("确定清空全部推送记录吗？")
            .setPositiveButton("清空") { _, _ -> viewModel.clearAll() }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showSortDialog() {
        val options = SortOption.values()
        AlertDialog.Builder(this)
            .setTitle("排序")
            .setSingleChoiceItems(options.map { it.label }.toTypedArray(), sortOption.ordinal) { dialog, which ->
                sortOption = options[which]
                applyFilters()
                dialog.dismiss()
            }
            .show()
    }

    private fun refreshDiagnostics() {
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val channelReady = AppFirebaseMessagingService.isChannelReady(this)
        // When the value is null, the line shows "无" instead of a time.
        val lastPushAt = PushLogManager.lastPushAt()
        binding.tvDiagnostics.text = "通知: ${if (notificationsEnabled) "已开启" else "未开启"}" +
            " · 渠道: ${if (channelReady) "已创建" else "未创建"}" +
            " · 最近推送: ${lastPushAt?.let { timeFormat.format(Date(it)) } ?: "无"}"
    }
}
