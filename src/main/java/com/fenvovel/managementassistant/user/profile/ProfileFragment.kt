/*
 * Shows the signed-in user's profile and the device's push-notification readiness, and handles
 * logout. Before the network data arrives, the screen shows the username and role from the
 * session; a ViewModel shared with the host activity then delivers a full user result that
 * overwrites them. A coroutine checks the notification permission and fetches an FCM token, then
 * records the outcome in currentPushState, which decides what tapping the push row does. The view
 * binding exists only between onCreateView and onDestroyView, so the asynchronous paths check
 * _binding before touching views.
 */
package com.fenvovel.managementassistant.user.profile

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.auth.ui.LoginActivity
import com.fenvovel.managementassistant.common.network.TokenExpiredHandler
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.FragmentProfileBinding
import com.fenvovel.managementassistant.push.records.PushRecordActivity
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class ProfileFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws a
     * NullPointerException outside that window.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    // 与宿主Activity共享的ViewModel实例
    private val userProfileViewModel: UserProfileViewModel by activityViewModels()

    // 推送状态枚举
    enum class PushState {
        // CHECKING is the initial value, and handlePushStatusClick ignores taps while in it; the
        // other values are assigned only when a push check finishes.
        CHECKING,        // 检测中
        NO_PERMISSION,   // 未授予权限
        ENABLED,         // 权限和服务都OK
        RESTRICTED,      // 权限OK但服务受限
        UNAVAILABLE      // 服务不可用
    }

    // 当前推送状态
    private var currentPushState = PushState.CHECKING

    // 权限请求Launcher
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        // 权限请求结果回调
        updatePushStatus()
        // The status is re-checked for either answer, so a denial also refreshes the label; only a
        // grant triggers a token fetch, which runs alongside the re-check.
        if (isGranted) {
            // 权限授予后，主动注册FCM Token
            registerFcmToken()
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned root view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 使用ViewBinding
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * setupUI fills session-based defaults before the observers attach, so a userInfoFull value
     * the shared ViewModel already holds can overwrite them at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStatusBarPadding() // 設置狀態欄安全區域適配
        setupUI()
        observeViewModel()
        loadUserInfo()
        updatePushStatus()
    }

    /**
     * 設置狀態欄安全區域適配
     * 为头部背景明確設置padding，確保無縫銜接
     */
    private fun setupStatusBarPadding() {
        // The top padding is recomputed from the insets on every dispatch rather than added to the
        // current value, so repeated dispatches do not accumulate; for example, a 24 px status bar
        // gives 32 px. The 8 is raw pixels, not dp.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            // 明確設置顶部padding：狀態欄高度 + 固定8像素間距
            binding.headerLayout.setPadding(
                binding.headerLayout.paddingLeft,
                insets.top + 8, // 狀態欄高度 + 8像素間距
                binding.headerLayout.paddingRight,
                binding.headerLayout.paddingBottom
            )
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }
    }

    private fun setupUI() {
        // 设置下拉刷新
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshUserInfo()
        }

        // 设置默認用戶信息（從SessionManager获取）
        val username = UserSessionManager.getUsername()
        // A missing session username shows as an empty string instead of the literal "null".
        binding.tvUsername.text = username ?: ""

        // 设置默認用戶角色（避免顯示空状态）
        val isLocalAdmin = UserSessionManager.isAdmin()
        // Super admin is checked first, so a session that is both super admin and admin is
        // labelled super admin.
        when {
            UserSessionManager.isSuperAdmin() -> binding.tvUserRole.text = "超级管理员"
            isLocalAdmin -> binding.tvUserRole.text = "连锁店管理员"
            else -> binding.tvUserRole.text = "普通用户"
        }

        // 设置登出按鈕
        binding.btnLogout.setOnClickListener {
            showLogoutConfirmDialog()
        }

        // 设置设置按鈕
        binding.btnSettings.setOnClickListener {
            val intent = Intent(requireContext(), UserSettingsActivity::class.java)
            startActivity(intent)
        }

        // 设置推送状态点击事件
        binding.pushNotificationLayout.setOnClickListener {
            handlePushStatusClick()
        }

        // 设置推送记录点击事件
        binding.pushRecordLayout.setOnClickListener {
            val intent = Intent(requireContext(), PushRecordActivity::class.java)
            startActivity(intent)
        }
    }

    private fun observeViewModel() {
        // 观察加載狀态（兼容下拉刷新），用于控制加載指示器
        userProfileViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            // 仅在下拉刷新未激活时显示进度条，避免與SwipeRefreshLayout動畫同時显示
            if (!binding.swipeRefreshLayout.isRefreshing) {
                // During a pull-to-refresh the progress bar is left untouched, so only the swipe
                // spinner animates.
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            // 加载结束时停止下拉刷新動畫
            if (!isLoading && binding.swipeRefreshLayout.isRefreshing) {
                // The swipe spinner is stopped only when a load ends, so a manual refresh keeps
                // spinning until the ViewModel reports isLoading false.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }

        // 观察获取结果（每次加載的结果都更新界面，下拉刷新显示本次请求的结果）
        userProfileViewModel.userInfoFull.observe(viewLifecycleOwner) { value ->
            value.onSuccess { full ->
                // 统一更新UI
                updateUserInfo(full) // Pass the full response
            }

            // A failed load leaves the previously shown fields in place and only shows a snackbar
            // that includes the error's message.
            value.onFailure { error ->
                SnackbarUtils.showError(binding.root, "获取用户信息失败: ${error.message}")
            }
        }
    }

    private fun loadUserInfo() {
        // 檢查用戶是否已登錄
        if (UserSessionManager.getUserId() <= 0) { // 使用UserSessionManager.getUserId()
            SnackbarUtils.showError(binding.root, "用户未登录")
            return
        }
        
        // 触発加載
        userProfileViewModel.getCurrentUserInfo()
    }

    private fun updateUserInfo(userInfo: com.fenvovel.managementassistant.auth.model.UserInfoResponse) { // Accept UserInfoResponse
        val userData = userInfo.user

        // 检查帳号是否被封禁 (1=正常, 0=禁用)
        val status = userData.status
        // A disabled account (status 0) is logged out before any field is updated; a null status
        // falls through and is later shown as unknown.
        if (status != null && status == 0) {
            // 帳号已被禁用，强制登出并跳转到登錄頁面
            TokenExpiredHandler.handleTokenExpired(requireContext(), "账号已被禁用，请联系管理员")
            return
        }
        
        binding.tvUsername.text = userData.username
        // 顯示邮箱，如果为空則显示占位符
        binding.tvEmail.text = userData.email.ifEmpty { "未设置邮箱" }
        
        // 设置用戶ID（优先使用 id，否则使用 userId）
        binding.tvUserId.text = (userData.id ?: userData.userId)?.toString() ?: "未知"
        
        // 设置用戶角色 - 优先使用 userInfo.roles 的第一个角色，否则回退到 user.role
        val primaryRole = userInfo.roles.firstOrNull() ?: userData.role?.takeIf { it.isNotEmpty() }
        binding.tvUserRole.text = when (primaryRole) {
            "manager" -> "连锁店管理员"
            "admin" -> "超级管理员"
            "user" -> "普通用户"
            else -> "普通用户"
        }
        
        // 设置帳号狀態 (1=正常, 0=禁用)
        val statusText = when (userData.status) {
            1 -> "正常"
            0 -> "已禁用"
            else -> "未知"
        }
        binding.tvAccountStatus.text = statusText
        
        // 设置最後登錄時間 - 处理null值
        val lastLoginRaw = userData.lastLoginAt ?: userData.lastLogin
        val lastLogin = when {
            lastLoginRaw == null -> "未知"
            // Longer values are cut to 19 characters and the T separator is replaced, so
            // "YYYY-MM-DDThh:mm:ss.sssZ" becomes "YYYY-MM-DD hh:mm:ss". Strings of 19 characters
            // or fewer are shown unchanged, including any T.
            lastLoginRaw.length > 19 -> lastLoginRaw.substring(0, 19).replace("T", " ") // 格式化时间显示
            else -> lastLoginRaw
        }
        binding.tvLastLogin.text = lastLogin
        
        // 设置创建時間 - 处理null值
        val createdRaw = userData.createdAt
        val createdAt = when {
            createdRaw == null -> "未知"
            // Keeping the first 10 characters of an ISO-style timestamp leaves only the YYYY-MM-DD
            // part.
            createdRaw.length > 10 -> createdRaw.substring(0, 10) // 只显示日期部分
            else -> createdRaw
        }
        binding.tvCreatedAt.text = createdAt
    }

    /**
     * The layout is inflated with a null parent because AlertDialog supplies its own container
     * when setView is used.
     */
    private fun showLogoutConfirmDialog() {
        // 创建自定義对話框布局
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_logout_confirm, null)
        
        // 创建对話框
        val dialog = android.app.AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        
        // 设置按鈕点击事件
        dialogView.findViewById<com.fenvovel.managementassistant.common.widget.ModernButton>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        
        dialogView.findViewById<com.fenvovel.managementassistant.common.widget.ModernButton>(R.id.btnConfirm).setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed before logout finishes the host activity.
            logout()
        }
        
        // 显示对話框
        dialog.show()
        
        // 设置对話框窗口属性
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
    }



    /**
     * The label shows "checking" straight away, but currentPushState keeps its previous value
     * until the coroutine finishes, so taps during a re-check still act on the old state.
     */
    private fun updatePushStatus() {
        // 显示"检查中..."状态
        if (_binding != null) {
            binding.tvPushStatus.text = "检查中..."
            binding.tvPushStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_secondary)
            )
        }

        // lifecycleScope follows the fragment, not its view, so this coroutine can finish after
        // onDestroyView; that is why _binding is checked again before the UI update.
        lifecycleScope.launch {
            // 第1步：检测通知权限
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                // Below API 33 there is no runtime notification permission, so hasPermission is
                // always true there.
                true // Android 13以下默認有通知权限
            }

            // 第2步：尝试获取FCM Token（带3秒超時）
            var fcmTokenAvailable = false
            try {
                // The token wait is capped at 3000 ms. A timeout throws
                // TimeoutCancellationException, which is caught by the first handler because it
                // comes before the generic Exception catch.
                val token = kotlinx.coroutines.withTimeout(3000L) {
                    FirebaseMessaging.getInstance().token.await()
                }
                // A null token throws a NullPointerException here, which the generic catch
                // handles, so fcmTokenAvailable stays false.
                fcmTokenAvailable = token!!.isNotEmpty()
                android.util.Log.d("ProfileFragment", "FCM Token 获取成功")
            } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
                android.util.Log.w("ProfileFragment", "FCM Token 获取超时（可能网络不可达）")
            } catch (e: Exception) {
                android.util.Log.w("ProfileFragment", "FCM Token 获取失败: ${e.message}")
            }

            // 第3步：更新UI显示（严格基于FCM Token獲取结果）
            if (_binding != null) {
                // The permission is checked first, so a missing permission shows "not enabled"
                // even if a token was obtained.
                when {
                    // 情况1：没有权限
                    !hasPermission -> {
                        currentPushState = PushState.NO_PERMISSION
                        binding.tvPushStatus.text = "未启用"
                        binding.tvPushStatus.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.text_secondary)
                        )
                    }
                    // 情况2：权限OK + FCM Token获取成功（真正的推送可用）
                    fcmTokenAvailable -> {
                        currentPushState = PushState.ENABLED
                        binding.tvPushStatus.text = "已启用"
                        binding.tvPushStatus.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.success)
                        )
                    }
                    // 情况3：权限OK + FCM Token获取失败（统一显示为"服务不可用"）
                    else -> {
                        currentPushState = PushState.UNAVAILABLE
                        binding.tvPushStatus.text = "服务不可用"
                        binding.tvPushStatus.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.text_secondary)
                        )
                    }
                }
            }
        }
    }

    private fun handlePushStatusClick() {

        when (currentPushState) {
            // This branch is reached only on API 33 or higher, because below that hasPermission is
            // always true; the version check is still needed for the POST_NOTIFICATIONS constant.
            PushState.NO_PERMISSION -> {
                // 请求权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            PushState.ENABLED -> {
                // 显示已启用信息
                showPushStatusDialog(
                    iconRes = R.drawable.ic_notifications_24,
                    iconTint = R.color.success,
                    title = "推送通知已启用",
                    message = "推送服务运行正常，您将及时收到重要通知。",
                    primaryButtonText = "确定"
                )
            }
            PushState.RESTRICTED -> {
                // 显示受限状态说明
                showPushStatusDialog(
                    iconRes = R.drawable.ic_notifications_24,
                    iconTint = R.color.warning,
                    title = "推送通知受限",
                    message = "检测到您的设备无法连接到推送服务器，可能是以下原因：\n\n• 网络环境限制\n• 防火墙或企业网络策略\n• Google 服务不可达\n\n您可以尝试：\n• 检查网络连接\n• 切换网络环境\n• 稍后重试",
                    primaryButtonText = "重新检测",
                    secondaryButtonText = "知道了",
                    onPrimaryClick = { updatePushStatus() }
                )
            }
            // The primary button reruns the full permission and token check, which updates both
            // the label and currentPushState.
            PushState.UNAVAILABLE -> {
                // 显示服务不可用状态
                showPushStatusDialog(
                    iconRes = R.drawable.ic_notifications_24,
                    iconTint = R.color.text_secondary,
                    title = "推送服务不可用",
                    message = "推送服务当前不可用，可能是以下原因：\n\n• Google Play 服务未安装或未启用\n• 设备不支持推送服务\n• 网络连接异常\n\n请检查设备和网络设置后重试。",
                    primaryButtonText = "重新检测",
                    secondaryButtonText = "知道了",
                    onPrimaryClick = { updatePushStatus() }
                )
            }
            PushState.CHECKING -> {
                // 检测中，忽略点击
            }
        }
    }

    /**
     * 显示推送状态信息对話框
     */
    private fun showPushStatusDialog(
        iconRes: Int,
        iconTint: Int,
        title: String,
        message: String,
        primaryButtonText: String,
        secondaryButtonText: String? = null,
        onPrimaryClick: (() -> Unit)? = null
    ) {
        // Built like the logout dialog: a custom layout with a null parent and a window background
        // made transparent after show.
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_push_status_info, null)

        val dialog = android.app.AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        // 设置图标
        dialogView.findViewById<android.widget.ImageView>(R.id.ivIcon).apply {
            setImageResource(iconRes)
            setColorFilter(ContextCompat.getColor(requireContext(), iconTint))
        }

        // 设置标题和消息
        dialogView.findViewById<android.widget.TextView>(R.id.tvTitle).text = title
        dialogView.findViewById<android.widget.TextView>(R.id.tvMessage).text = message

        // 设置主按鈕
        val btnPrimary = dialogView.findViewById<com.fenvovel.managementassistant.common.widget.ModernButton>(R.id.btnPrimary)
        btnPrimary.text = primaryButtonText
        // The callback runs before dismiss, so a retry starts while the dialog is closing.
        btnPrimary.setOnClickListener {
            onPrimaryClick?.invoke()
            dialog.dismiss()
        }

        // 设置次按鈕（可选）
        val btnSecondary = dialogView.findViewById<com.fenvovel.managementassistant.common.widget.ModernButton>(R.id.btnSecondary)
        if (secondaryButtonText != null) {
            btnSecondary.visibility = View.VISIBLE
            btnSecondary.text = secondaryButtonText
            btnSecondary.setOnClickListener {
                dialog.dismiss()
            }
        } else {
            btnSecondary.visibility = View.GONE
            // 当只有一个按鈕時，調整主按鈕的布局參數
            val layoutParams = btnPrimary.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 1f
            layoutParams.marginStart = 0
            btnPrimary.layoutParams = layoutParams
        }

        // The window background is replaced only after show, because the window's decor is set up
        // by then and the layout's own background is then what shows.
        dialog.show()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
    }

    private fun registerFcmToken() {
        // The fetched token is discarded here; failures are only logged, and the label comes from
        // the separate updatePushStatus call.
        lifecycleScope.launch {
            try {
                FirebaseMessaging.getInstance().token.await()
            } catch (e: Exception) {
                Log.w("ProfileFragment", "FCM Token 注册失败: ${e.message}")
            }
        }
    }

    private fun logout() {
        UserSessionManager.clearUserInfo()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so Back cannot return
        // to the logged-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        // The host activity is finished explicitly as well.
        requireActivity().finish()
    }

    private fun refreshUserInfo() {
        // A refresh repeats the same login check and ViewModel request as the first load, and the
        // observers handle the result.
        loadUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so dropping the
        // binding releases the view hierarchy.
        _binding = null
    }
}
