/*
 * Main screen for a logged-in ordinary user, built on a Bluetooth-print base activity. onCreate
 * checks the session and any push-notification intent before inflating the layout, so a redirect
 * leaves it without a UI. It then restores or creates the bottom-navigation tabs, starts observers
 * and data loads, registers the FCM token and may reconnect the printer. Five tab fragments share
 * one container and are switched by hide/show, tracked through currentFragment and tags equal to
 * each class's simple name. Scanning goes through a one-shot callback, and a receiver registered
 * only between onResume and onPause turns physical printer disconnects into view-model state and a
 * reconnect dialog.
 */
package com.fenvovel.managementassistant.user

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.fenvovel.managementassistant.push.DeviceRepository
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.color.MaterialColors
import com.huawei.hms.ml.scan.HmsScan
import com.evlario.printersdk.core.Printer
import com.galnotra.module_bluetooth_print.utils.PrefUtils
import com.galnotra.module_hw_scan.HWScanHelper
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.auth.ui.LoginActivity
import com.fenvovel.managementassistant.common.network.TokenExpiredHandler
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.databinding.ActivityUserMainBinding
import com.fenvovel.managementassistant.push.PushMessageDiagnostics
import com.fenvovel.managementassistant.push.PushNotificationNavigator
import com.fenvovel.managementassistant.user.local.LocalQueryFragment
import com.fenvovel.managementassistant.user.online.OnlineQueryFragment
import com.fenvovel.managementassistant.user.outofstock.OutOfStockFragment
import com.fenvovel.managementassistant.user.profile.ProfileFragment
import com.fenvovel.managementassistant.user.profile.UserProfileViewModel
import com.fenvovel.managementassistant.user.stores.ui.UserStoresFragment
import izm.com.BluetoothPrintActivity
import izm.com.PrinterManager
import kotlinx.coroutines.launch

/**
 * 普通用户主界面Activity
 */
class UserMainActivity : BluetoothPrintActivity() {

    /**
     * Assigned only after the login and push-intent checks in onCreate pass; code that reads it
     * after an early finish() would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityUserMainBinding
    /**
     * Registered inside onCreate, before the activity reaches STARTED, as the Activity Result API
     * requires; startScan relies on it being set.
     */
    private lateinit var scanLauncher: ActivityResultLauncher<Intent>
    /**
     * The factory builds UserMainViewModel with no arguments; viewModels keeps the instance in
     * this activity's ViewModelStore, so it survives configuration changes.
     */
    private val userMainViewModel: UserMainViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UserMainViewModel() as T
        }
    }
    /**
     * Same pattern as userMainViewModel; its userInfoFull result drives the disabled-account check
     * in setupObservers.
     */
    private val userProfileViewModel: UserProfileViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UserProfileViewModel() as T
        }
    }
    /**
     * Registered during construction. On grant it re-runs registerFcmToken; on denial it only
     * logs, so no token is uploaded from this path.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                Log.d("UserMainActivity", "通知权限已授予")
                // 重新上传FCM token
                registerFcmToken()
            } else {
                Log.d("UserMainActivity", "通知权限被拒绝")
            }
        }


    /**
     * The fragment that showFragment last made visible, which is the one hidden on the next
     * switch; after recreation onCreate rebuilds it from the FragmentManager.
     */
    private var currentFragment: Fragment? = null
    /**
     * Created once in onResume and reused, so each onResume registration is paired with the
     * unregisterReceiver call in onPause.
     */
    private var bluetoothStateReceiver: BluetoothStateReceiver? = null
    /**
     * One-shot: startScan sets it, the scan launcher invokes it at most once and then clears it
     * whatever the result.
     */
    var scanResultCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 检查是否已登录
        if (!UserSessionManager.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // 推送通知跳转（App在后台/被杀时通过PendingIntent启动）
        PushMessageDiagnostics.logPoint(
            "UserMainActivity.onCreate",
            "action=${intent?.action ?: "-"}, extras=${intent?.extras?.keySet()?.sorted()?.joinToString(", ") ?: "-"}"
        )

        // When the intent opens a record screen, this activity finishes before building its UI, so
        // returning from that screen does not land here.
        if (PushNotificationNavigator.openRecordFromIntent(this, intent)) {
            // 已跳转到记录页面，关闭主界面避免返回问题
            finish()
            return
        }

        binding = ActivityUserMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化扫描启动器（使用新API）
        scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                // The result is read as an HmsScan under the "SCAN_RESULT" extra; a missing scan
                // or a null or empty originalValue skips the callback.
                val scanResult: HmsScan? = result.data?.getParcelableExtra("SCAN_RESULT")
                scanResult?.let { scan ->
                    val content = scan.originalValue
                    if (!content.isNullOrEmpty()) {
                        scanResultCallback?.invoke(content)
                    }
                }
            }
            // Cleared even on cancel or empty results, so a later scan cannot deliver into a
            // callback left over from an earlier caller.
            scanResultCallback = null
        }

        // 设置底部导航
        setupBottomNavigation()

        // On a fresh start the first tab is created directly. On recreation the FragmentManager
        // restores the fragments itself, and adding another would put a duplicate in the
        // container.
        if (savedInstanceState == null) {
            // 默认显示本地查询Fragment，并激活对应按钮
            showFragment(LocalQueryFragment())
            updateBottomNavSelection(NAV_LOCAL_QUERY) // 自动激活图标
        } else {
            // The restored tab that is not hidden is the current one: the next switch hides it
            // and its icon stays marked.
            currentFragment = supportFragmentManager.fragments.firstOrNull { it.id == R.id.fragmentContainer && !it.isHidden }
            // Maps the visible restored fragment to its tab index; a null or unmatched fragment
            // falls back to the local-query icon.
            updateBottomNavSelection(
                when (currentFragment) {
                    is OnlineQueryFragment -> NAV_ONLINE_QUERY
                    is UserStoresFragment -> NAV_STORES
                    is OutOfStockFragment -> NAV_OUT_OF_STOCK
                    is ProfileFragment -> NAV_PROFILE
                    else -> NAV_LOCAL_QUERY
                }
            )
        }

        // 观察ViewModel
        setupObservers()

        // 加载当前用户信息
        if (UserSessionManager.getUserId() > 0) {
            userProfileViewModel.getCurrentUserInfo()
        }

        // 加载用户可见的店铺列表
        if (UserSessionManager.getUserId() > 0) {
            println("DEBUG: Activity开始加载店铺列表")
            userMainViewModel.loadVisibleStores()
        }

        // 请求通知权限并注册FCM token
        requestNotificationPermissionIfNeeded()

        // 自动连接蓝牙（如果已开启蓝牙打印且尚未连接）
        if (PrefUtils.getBoolean(this, "bluetooth_print_enabled", false) && 
            !PrinterManager.getInstance().isConnected) {
            val address = PrefUtils.getString(this, "deviceAddress", "")
            autoConnect(address)
        }
    }

    override fun onResume() {
        super.onResume()
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = BluetoothStateReceiver()
        }
        val filter = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        // Registration happens on every resume with the same receiver instance, matched by the
        // unregister in onPause.
        registerReceiver(bluetoothStateReceiver, filter)
        Log.d("MainActivity", "蓝牙断开监听器已注册。")
        
        // Refreshing on each resume re-runs the disabled-account check in setupObservers whenever
        // the user returns to this screen.
        if (UserSessionManager.isLoggedIn()) {
            userProfileViewModel.getCurrentUserInfo()
        }
    }

    override fun onPause() {
        super.onPause()
        bluetoothStateReceiver?.let {
            unregisterReceiver(it)
            Log.d("MainActivity", "蓝牙断开监听器已反注册。")
        }
    }

    /**
     * 启动扫码页面
     * @param callback 扫码成功时的回调
     */
    fun startScan(callback: (String) -> Unit) {
        // A second call before a result arrives replaces the stored callback, so only the latest
        // caller receives the scanned text.
        scanResultCallback = callback
        HWScanHelper.startScan(this, scanLauncher)
    }

    /**
     * 设置观察者
     */
    private fun setupObservers() {
        // 观察Token过期
        userMainViewModel.tokenExpired.observe(this) { expired ->
            if (expired) {
                // Only a true value triggers the handler; false emissions are ignored.
                TokenExpiredHandler.handleTokenExpired(this)
            }
        }
        
        // 观察用户信息加载结果
        userProfileViewModel.userInfoFull.observe(this) { result ->
            result.getOrNull()?.let { response ->
                // 检查用户状态，如果被禁用则强制退出登录
                if (response.user?.status == 0) {
                    TokenExpiredHandler.handleTokenExpired(this, "账号已被禁用，请联系管理员")
                }
            }
        }
    }

    /**
     * 设置沉浸式体验
     */
    private fun setupImmersiveMode() {
        // 设置全屏显示，让内容延伸到状态栏和导航栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // 为Fragment容器设置底部padding，避免被底部导航栏遮挡
            binding.fragmentContainer.updatePadding(bottom = systemBars.bottom)
            binding.bottomNavigationView.updatePadding(bottom = systemBars.bottom)
            
            // 如果当前Fragment的根视图是头部布局，为其设置顶部间距
            currentFragment?.view?.let { fragmentView ->
                if (fragmentView.id == R.id.headerLayout) {
                    fragmentView.updatePadding(top = systemBars.top)
                }
            }
            
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * 设置底部导航
     */
    private fun setupBottomNavigation() {
        // Each tab reuses its existing fragment through getOrCreateFragment and then marks its
        // icon, so switching keeps each tab's view state.
        binding.navLocalQuery.setOnClickListener {
            showFragment(getOrCreateFragment(LocalQueryFragment::class.java) { LocalQueryFragment() })
            updateBottomNavSelection(NAV_LOCAL_QUERY)
        }

        binding.navOnlineQuery.setOnClickListener {
            showFragment(getOrCreateFragment(OnlineQueryFragment::class.java) { OnlineQueryFragment() })
            updateBottomNavSelection(NAV_ONLINE_QUERY)
        }

        binding.navStores.setOnClickListener {
            showFragment(getOrCreateFragment(UserStoresFragment::class.java) { UserStoresFragment() })
            updateBottomNavSelection(NAV_STORES)
        }

        binding.navOutOfStock.setOnClickListener {
            showFragment(getOrCreateFragment(OutOfStockFragment::class.java) { OutOfStockFragment() })
            updateBottomNavSelection(NAV_OUT_OF_STOCK)
        }

        binding.navProfile.setOnClickListener {
            showFragment(getOrCreateFragment(ProfileFragment::class.java) { ProfileFragment() })
            updateBottomNavSelection(NAV_PROFILE)
        }
    }

    /**
     * 更新底部导航选中状态（图标切换）
     */
    private fun updateBottomNavSelection(selectedNav: Int) {
        // 重置所有图标为普通状态
        binding.iconLocalQuery.setImageResource(R.drawable.ic_local_query_normal)
        binding.iconOnlineQuery.setImageResource(R.drawable.ic_online_query_normal)
        binding.iconStoreReport.setImageResource(R.drawable.ic_store_report_normal)
        binding.iconOutOfStock.setImageResource(R.drawable.ic_out_of_stock_normal)
        binding.iconUserInfo.setImageResource(R.drawable.ic_user_info_normal)

        // 重置所有图标颜色为次要颜色
        binding.iconLocalQuery.setColorFilter(getColor(R.color.text_secondary))
        binding.iconOnlineQuery.setColorFilter(getColor(R.color.text_secondary))
        binding.iconStoreReport.setColorFilter(getColor(R.color.text_secondary))
        binding.iconOutOfStock.setColorFilter(getColor(R.color.text_secondary))
        binding.iconUserInfo.setColorFilter(getColor(R.color.text_secondary))

        // 设置选中状态
        when (selectedNav) {
            NAV_LOCAL_QUERY -> {
                binding.iconLocalQuery.setImageResource(R.drawable.ic_local_query_selected)
                binding.iconLocalQuery.setColorFilter(getColor(R.color.primary))
            }
            NAV_ONLINE_QUERY -> {
                binding.iconOnlineQuery.setImageResource(R.drawable.ic_online_query_selected)
                binding.iconOnlineQuery.setColorFilter(getColor(R.color.primary))
            }
            NAV_STORES -> {
                binding.iconStoreReport.setImageResource(R.drawable.ic_store_report_selected)
                binding.iconStoreReport.setColorFilter(getColor(R.color.primary))
            }
            NAV_OUT_OF_STOCK -> {
                binding.iconOutOfStock.setImageResource(R.drawable.ic_out_of_stock_selected)
                binding.iconOutOfStock.setColorFilter(getColor(R.color.primary))
            }
            NAV_PROFILE -> {
                binding.iconUserInfo.setImageResource(R.drawable.ic_user_info_selected)
                binding.iconUserInfo.setColorFilter(getColor(R.color.primary))
            }
        }
    }

    /**
     * Tab indices understood only by updateBottomNavSelection.
     */
    companion object {
        private const val NAV_LOCAL_QUERY = 0
        private const val NAV_ONLINE_QUERY = 1
        private const val NAV_STORES = 2
        private const val NAV_OUT_OF_STOCK = 3
        private const val NAV_PROFILE = 4
    }

    /**
     * 通过 Tag 复用 Fragment，避免重复创建
     */
    private fun <T : Fragment> getOrCreateFragment(fragmentClass: Class<T>, creator: () -> T): T {
        // The tag is the simple class name, the same tag showFragment uses when adding, so a
        // fragment added once is found again. For example, OnlineQueryFragment is tagged
        // "OnlineQueryFragment". A tag match of another type fails the safe cast and yields a new
        // instance.
        val tag = fragmentClass.simpleName
        val existing = supportFragmentManager.findFragmentByTag(tag)
        @Suppress("UNCHECKED_CAST")
        return (existing as? T) ?: creator()
    }

    /**
     * 显示指定的Fragment（不使用动画）
     */
    private fun showFragment(fragment: Fragment) {
        // 如果已经是当前Fragment，则无需操作
        if (currentFragment == fragment) return

        val transaction = supportFragmentManager.beginTransaction()
        // 1. 隐藏当前正在显示的 Fragment
        currentFragment?.let { transaction.hide(it) }

        // 2. 如果目标 Fragment 还未添加到事务中，则添加它
        if (!fragment.isAdded) {
            // Adds with the simple-name tag that getOrCreateFragment searches for; without it
            // every tap would build a new fragment.
            transaction.add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName)
        } else { // 3. 如果已经添加过，只需显示它
            transaction.show(fragment)
        }

        // Updated before commit(), which is asynchronous and runs on the main thread after this
        // method returns.
        currentFragment = fragment
        transaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 恢复系统默认的窗口适配
        WindowCompat.setDecorFitsSystemWindows(window, true)
    }

    /**
     * The saved switch and the SDK's own connection state must both be true; otherwise a failure
     * state is posted even though the base callback reported success.
     */
    override fun onConnectionSuccess(printer: Printer?, deviceName: String?, deviceAddress: String?) {
        super.onConnectionSuccess(printer, deviceName, deviceAddress)
        // 同时检查蓝牙打印开关与SDK的实际连接状态
        if (PrefUtils.getBoolean(this, "bluetooth_print_enabled", false) && 
            PrinterManager.getInstance().isConnected) {
            userMainViewModel.updateBluetoothState(true, "连接成功: $deviceName")
        } else {
            userMainViewModel.updateBluetoothState(false, "连接失败:")
        }
    }

    override fun onConnectionFailed(message: String?) {
        super.onConnectionFailed(message)
        // A null message appears as "null" in the state text because of string interpolation.
        userMainViewModel.updateBluetoothState(false, "连接失败: $message")
    }

    /**
     * 请求通知权限（如果需要）
     */
    private fun requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that the
        // token is registered straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.d("UserMainActivity", "通知权限已授予")
                // 权限已授予，注册FCM token
                registerFcmToken()
            } else {
                // 请求权限
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // Android 13以下不需要运行时权限，直接注册FCM token
            registerFcmToken()
        }
    }

    /**
     * 注册FCM token
     */
    private fun registerFcmToken() {
        // Runs in lifecycleScope, so an upload still pending when the activity is destroyed is
        // cancelled.
        lifecycleScope.launch {
            uploadFcmToken()
        }
    }

    /**
     * 获取FCM Token并注册设备（与登录时相同，最多等待3秒）
     */
    private suspend fun uploadFcmToken() {
        try {
            // Waits at most 3000 ms for the token. TimeoutCancellationException is caught before
            // the general Exception clause, which would otherwise also match it, so a timeout gets
            // its own log line.
            val token = withTimeout(3000L) { FirebaseMessaging.getInstance().token.await() }
            // registerDevice returns a Result, so registration failures are logged through
            // onFailure instead of reaching the catch blocks.
            DeviceRepository.registerDevice(token)
                .onSuccess { Log.d("UserMainActivity", "FCM 设备注册成功") }
                .onFailure { Log.w("UserMainActivity", "FCM 设备注册失败: ${it.message}") }
        } catch (e: TimeoutCancellationException) {
            Log.w("UserMainActivity", "FCM Token 获取超时（可能网络不可达）")
        } catch (e: Exception) {
            Log.w("UserMainActivity", "FCM Token 获取失败: ${e.message}")
        }
    }

    /**
     * Reacts only to ACL disconnects of the device whose address matches the printer manager's
     * connected address; other Bluetooth devices are ignored.
     */
    private inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action == null) return
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED == intent.action) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                val printerManager = PrinterManager.getInstance()
                if (device != null && printerManager.isConnected && device.address == printerManager.deviceAddress) {
                    Log.w("MainActivity", "监听到打印机物理断开，更新状态。")
                    // Marks the manager disconnected before updating view-model state, so
                    // isConnected is already false when observers react or the user picks
                    // reconnect.
                    printerManager.onDisconnect()
                    // 更新ViewModel状态
                    userMainViewModel.updateBluetoothState(false, "打印机连接已断开")
                    Toast.makeText(this@UserMainActivity, "蓝牙已断开", Toast.LENGTH_SHORT).show()

                    val builder = AlertDialog.Builder(this@UserMainActivity)
                    builder.setTitle("连接已断开")
                    builder.setMessage("打印机连接已断开，是否立即尝试重新连接？")
                    // Re-reads the saved address at click time rather than using the device from
                    // the broadcast.
                    builder.setPositiveButton("重新连接") { _, _ ->
                        autoConnect(PrefUtils.getString(this@UserMainActivity, "deviceAddress", ""))
                    }
                    builder.setNegativeButton("取消", null)
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false)
                    val dialog = builder.create()
                    // 设置AlertDialog的背景色，与主界面保持一致
                    val window = dialog.window
                    if (window != null) {
                        // Uses the theme's colorSurface, falling back to a default if the
                        // attribute is missing, so the dialog background matches the screen.
                        val backgroundColor = MaterialColors.getColor(
                            this@UserMainActivity,
                            com.google.android.material.R.attr.colorSurface,
                            "DefaultColor"
                        )
                        window.setBackgroundDrawable(ColorDrawable(backgroundColor))
                    }
                    // Buttons exist only once the dialog is shown; getButton returns null before
                    // show(), so the colour calls must follow it.
                    dialog.show()

                    // 设置按钮颜色
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(com.galnotra.common.R.color.button_primary))
                    // Both buttons share the same primary text colour.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(resources.getColor(com.galnotra.common.R.color.button_primary))
                }
            }
        }
    }

}
