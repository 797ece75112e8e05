/*
 * Shows the signed-in user's stores as a list with pull-to-refresh. The store list and loading and
 * error state come from a ViewModel shared with the host activity. Each time a non-empty list
 * arrives, it is handed to a fragment-scoped statistics ViewModel. That ViewModel emits per-store
 * item states, which the adapter renders. A tap on a store opens either its electronic tickets or
 * its report screen, depending on that item's loading or error state.
 */
package com.fenvovel.managementassistant.user.stores.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvovel.managementassistant.common.network.TokenExpiredHandler
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.FragmentUserStoresBinding
import com.fenvovel.managementassistant.user.UserMainViewModel
import com.fenvovel.managementassistant.user.electronic.ElectronicTicketsActivity
import com.fenvovel.managementassistant.user.report.StoreReportActivity
import com.fenvovel.managementassistant.user.stores.adapter.UserStoreAdapter
import com.fenvovel.managementassistant.user.stores.model.UserStore
import com.fenvovel.managementassistant.user.stores.viewmodel.UserStoreViewModel

class UserStoresFragment : Fragment() {
    private var _binding: FragmentUserStoresBinding? = null //视图绑定实例
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!! //安全的获取绑定实例

    private val userMainViewModel: UserMainViewModel by activityViewModels() //管理商家数据的ViewModel，与Activity生命周期绑定
    /**
     * Scoped to this fragment, so statistics state is dropped with the fragment while the store
     * list survives in the activity-scoped model.
     */
    private val statisticsViewModel: UserStoreViewModel by viewModels { //管理统计数据的ViewModel
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserStoreViewModel() as T
            }
        }
    }

    /**
     * Must be assigned in setupRecyclerView before setupObservers runs, because the item-state
     * observer can fire at once and calls submitList on it.
     */
    private lateinit var adapter: UserStoreAdapter //商家列表的Adapter

    //创建Fragment视图
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserStoresBinding.inflate(inflater, container, false)
        return binding.root
    }

    //视图创建完成后初始化
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupStatusBarPadding() //处理状态栏内边距
        setupRecyclerView() //初始化RecyclerView
        setupSwipeRefresh() //初始化下拉刷新
        setupObservers() //注册观察者
    }

    private fun setupStatusBarPadding() {
        // Adds 8 raw pixels, not dp, below the status bar inset, e.g. a 63 px inset gives 71 px
        // top padding. Returning the insets unchanged lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + 8)
            insets
        }
    }

    private fun setupRecyclerView() { //设置RecyclerView
        adapter = UserStoreAdapter() //创建适配器并初始化

        adapter.onStoreClick = { storeItem ->
            if (storeItem.loadingLocal || storeItem.errorLocal == "店铺休息中") { //店铺加载中或休息中，跳转到电子票页面
                if (storeItem.store.electronicTicketEnabled) {
                    val intent = Intent(requireContext(), ElectronicTicketsActivity::class.java)
                    intent.putExtra("store_id", storeItem.store.storeId)
                    intent.putExtra("store_name", storeItem.store.storeName)
                    startActivity(intent)
                } else {
                    SnackbarUtils.showInfo(binding.root, "该门店未开启电子票")
                }
            } else { //店铺开启，跳转到统计页面
                val intent = Intent(requireContext(), StoreReportActivity::class.java)
                intent.putExtra("store_id", storeItem.store.storeId)
                intent.putExtra("store_name", storeItem.store.storeName)
                intent.putExtra("ticket_mode", storeItem.store.ticketMode)
                startActivity(intent)
            }
        }

        binding.storeRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext()) //设置布局管理器
            // The qualifier is required because inside apply a bare adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@UserStoresFragment.adapter //设置适配器
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData() //刷新数据
        }
    }

    private fun setupObservers() { //注册观察者
        // Both observers read the other LiveData's current value, so the UI is recomputed from the
        // latest pair whichever one changes. Using viewLifecycleOwner stops callbacks once the
        // binding is cleared.
        userMainViewModel.stores.observe(viewLifecycleOwner) { stores ->
            updateUI(stores, userMainViewModel.isLoading.value == true)
        }

        userMainViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            updateUI(userMainViewModel.stores.value, isLoading)
        }

        userMainViewModel.error.observe(viewLifecycleOwner) { error ->
            handleError(error)
        }

        statisticsViewModel.allUserStoreItemState.observe(viewLifecycleOwner) { storeItemsState ->
            adapter.submitList(storeItemsState)
        }
    }

    private fun updateUI(stores: List<UserStore>?, isLoading: Boolean) { //更新UI——监听数据
        // Loading wins over data: while loading, the list stays hidden even if stores are present.
        // Every branch clears the swipe spinner, leaving the progress bar as the only loading
        // indicator.
        when {
            isLoading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyStateContainer.visibility = View.GONE
                binding.storeRecyclerView.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
            }
            stores.isNullOrEmpty() -> {
                binding.progressBar.visibility = View.GONE
                binding.emptyStateContainer.visibility = View.VISIBLE
                binding.storeRecyclerView.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
            }
            else -> {
                binding.progressBar.visibility = View.GONE
                binding.emptyStateContainer.visibility = View.GONE
                binding.storeRecyclerView.visibility = View.VISIBLE
                binding.swipeRefreshLayout.isRefreshing = false

                if (stores != null) { //数据有效
                    // This runs on every emission of either LiveData that reaches this branch, so
                    // statistics loads are requested again for each store each time.
                    statisticsViewModel.setStores(stores) //通知statistic ViewModel开始工作
                    stores.forEach { store -> statisticsViewModel.loadStoreStatistics(store) } //统计viewmodel加载统计数据
                }
            }
        }
    }

    private fun handleError(error: String?) {
        // A null error is ignored, so clearing the error in the ViewModel leaves the screen as it
        // is.
        error?.let {
            binding.progressBar.visibility = View.GONE
            binding.swipeRefreshLayout.isRefreshing = false

            // Timeout, connect-failure, 502 and 404 messages all become the resting text, e.g.
            // "HTTP 502 Bad Gateway" shows "店铺休息中". Any other message is shown unchanged.
            val errorMessage = when {
                it.contains("timeout", ignoreCase = true) -> "店铺休息中"
                it.contains("failed to connect", ignoreCase = true) -> "店铺休息中"
                it.contains("502", ignoreCase = true) -> "店铺休息中"
                it.contains("404", ignoreCase = true) -> "店铺休息中"
                else -> it
            }

            SnackbarUtils.showError(binding.root, errorMessage)

            if (errorMessage == "店铺休息中") {
                binding.emptyStateContainer.visibility = View.VISIBLE
                binding.storeRecyclerView.visibility = View.GONE
            }

            // Checks the raw message, not the mapped one, so a token-expiry message is still
            // detected. The context may be null if the fragment is already detached.
            if (it.contains("token expired", ignoreCase = true)) {
                context?.let { ctx ->
                    TokenExpiredHandler.handleTokenExpired(ctx)
                }
            }
        }
    }

    /**
     * The statistics cache is cleared before the store reload, so the loads started by the next
     * updateUI are not answered from the earlier cache.
     */
    private fun refreshData() { //下拉刷新：清除统计缓存并重新加载门店
        statisticsViewModel.clearStatisticsCache()
        userMainViewModel.loadVisibleStores()
    }

    override fun onDestroyView() { //清理资源
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to avoid holding the
        // old view hierarchy.
        _binding = null
    }
}
