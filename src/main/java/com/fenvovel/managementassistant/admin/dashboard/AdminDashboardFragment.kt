/*
 * Shows the admin dashboard: after a permission check it connects its views to
 * AdminDashboardViewModel, whose LiveData drive the welcome text, the two totals, the refresh
 * spinner and error messages. The view model is scoped to this fragment, and a load starts only on
 * a fresh creation or on a pull to refresh.
 */
package com.fenvovel.managementassistant.admin.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.common.utils.SnackbarUtils

/**
 * 管理员控制台Fragment
 * 显示欢迎信息和基础统计数据
 */
class AdminDashboardFragment : Fragment() {

    private lateinit var viewModel: AdminDashboardViewModel

    // UI控件
    private lateinit var welcomeTextView: TextView
    private lateinit var totalUsersTextView: TextView
    private lateinit var totalStoresTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 检查管理员权限
        if (!UserSessionManager.isAdmin() && !UserSessionManager.isSuperAdmin()) {
            // A user who is neither admin nor super admin gets an error and the whole host
            // activity is finished; the early return skips view setup, so no lateinit view or view
            // model field is touched.
            SnackbarUtils.showError(requireView(), "无权限访问")
            requireActivity().finish()
            return
        }

        initViews(view)
        // The order matters: the views and the view model must exist before the swipe listener and
        // the observers use them.
        setupViewModel()
        setupSwipeRefresh()
        observeViewModel()

        // 首次加载数据
        if (savedInstanceState == null) {
            // When there is a saved state, the fragment is being recreated, and the view model
            // kept by ViewModelProvider may still hold earlier values, which the observers deliver
            // again.
            viewModel.loadDashboardData()
        }
    }

    /**
     * 初始化视图控件
     */
    private fun initViews(view: View) {
        welcomeTextView = view.findViewById(R.id.welcomeTextView)
        totalUsersTextView = view.findViewById(R.id.totalUsersTextView)
        totalStoresTextView = view.findViewById(R.id.totalStoresTextView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
    }

    /**
     * 初始化ViewModel
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[AdminDashboardViewModel::class.java]
    }

    /**
     * 设置下拉刷新
     */
    private fun setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 用户信息
        viewModel.currentUser.observe(viewLifecycleOwner) { user ->
            welcomeTextView.text = "欢迎回来，${user.username}！"
        }

        // 总用户数
        viewModel.totalUsers.observe(viewLifecycleOwner) { count ->
            totalUsersTextView.text = count.toString()
        }

        // 总店铺数
        viewModel.totalStores.observe(viewLifecycleOwner) { count ->
            totalStoresTextView.text = count.toString()
        }

        // 加载状态
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            swipeRefreshLayout.isRefreshing = isLoading
        }

        // 错误信息
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let {
                SnackbarUtils.showError(requireView(), it)
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }
}
