/*
 * Runs the login screen: it prefills the account fields, sends credentials through AuthViewModel,
 * and on success stores the session and routes the user to a role-specific home screen or to a
 * record opened from a push notification. A logged-in user is forwarded at once, before any view
 * is built. The server region is picked from EnvironmentConfig; each switch points NetworkModule
 * at a new base URL and rebuilds the repository and view model. After login, device registration
 * runs in a process-wide coroutine so it can outlive this activity. Tapping the title five times
 * within short gaps turns on debug mode.
 */
package com.fenvovel.managementassistant.auth.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.admin.web.AdminWebViewActivity
import com.fenvovel.managementassistant.auth.repository.AuthRepository
import com.fenvovel.managementassistant.auth.viewmodel.AuthViewModel
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.config.EnvironmentConfig
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.network.TokenExpiredHandler
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.ActivityLoginBinding
import com.fenvovel.managementassistant.debug.DebugSettingsActivity
import com.fenvovel.managementassistant.push.DeviceRepository
import com.fenvovel.managementassistant.push.PushMessageDiagnostics
import com.fenvovel.managementassistant.push.PushNotificationNavigator
import com.fenvovel.managementassistant.user.UserMainActivity
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 登录Activity
 */
class LoginActivity : BaseActivity() {


    /**
     * Only inflated when onCreate gets past the logged-in check, so any code reachable from that
     * early exit, such as navigateToMain, must not read it.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * Replaced, together with viewModel, each time updateBaseUrl runs, so later calls use the
     * current base URL.
     */
    private lateinit var authRepository: AuthRepository
    /**
     * The login click listener reads this property at click time, so it always calls the most
     * recently built view model.
     */
    private lateinit var viewModel: AuthViewModel
    /**
     * Time of the previous title tap in milliseconds; with pushTestTapCount it decides whether
     * taps count as one run.
     */
    private var pushTestLastTapAt: Long = 0L
    private var pushTestTapCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 检查是否已登录，如果已登录则直接跳转主页
        if (UserSessionManager.isLoggedIn()) {
            // Returning here skips inflation and every later setup step, so none of the fields
            // below are ready when a logged-in user arrives.
            navigateToMain()
            return
        }
        
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 处理跳转时传入的用户名和密码
        val usernameFromIntent = intent.getStringExtra("username")
        // Extras passed by the screen that opened this one take priority over the saved
        // remember-me values.
        val passwordFromIntent = intent.getStringExtra("password")

        // Only non-empty extras overwrite the field, so an empty or missing value leaves the
        // layout's default text.
        if (!usernameFromIntent.isNullOrEmpty()) {
            binding.inputUsername.text = usernameFromIntent
        }
        if (!passwordFromIntent.isNullOrEmpty()) {
            binding.inputPassword.text = passwordFromIntent
        }

        // 如果没有从页面跳转传入信息，尝试读取本地保存的登录信息（记住我场景）用于初始填充输入框
        if (usernameFromIntent.isNullOrEmpty() && passwordFromIntent.isNullOrEmpty()) {
            // Saved credentials are read only when neither extra was supplied; one supplied extra
            // blocks both saved values.
            val (savedU, savedP) = getSavedLoginInfo()
            if (!savedU.isNullOrEmpty()) {
                binding.inputUsername.text = savedU 
            }
            if (!savedP.isNullOrEmpty()) {
                binding.inputPassword.text = savedP 
            }
            if (!savedU.isNullOrEmpty() || !savedP.isNullOrEmpty()) {
                // Keeping the box checked means a successful login saves the values again instead
                // of clearing them.
                binding.cbRememberMe.isChecked = true // 有预填则，切换为记住密码状态，下次进来能读取出来
            }
        }
        
        // 应用入场动画
        applyEnterAnimations()

        // 初始化国家选择
        val currentCountry = getCurrentCountry()
        // Also builds a repository and view model and attaches observers, which the lines below
        // rebuild once more.
        updateBaseUrl(currentCountry)
        updateCountryDisplay(currentCountry)

        // 初始化依赖
        authRepository = AuthRepository(NetworkModule.authApiService)
        viewModel = AuthViewModel(authRepository)

        // Observers must be attached to the view model that the click listener will use, so this
        // runs after it is built.
        setupObservers()
        setupClickListeners()
        setupHiddenPushTestEntry()
        
        // 初始化按钮状态
        updateLoginButtonState()

        // 如果因为 token 过期被重定向到认证页，给出提示
        if (intent.getBooleanExtra(TokenExpiredHandler.EXTRA_SESSION_INVALID, false)) {
            // Falls back to a fixed expiry message when the redirect flag is set but no message
            // extra came with it.
            val message = intent.getStringExtra(TokenExpiredHandler.EXTRA_SESSION_INVALID_MESSAGE) ?: "登录已过期，请重新登录"
            SnackbarUtils.showError(binding.root, message)
        }
    }
    
    /**
     * 注册成功后以 CLEAR_TOP|SINGLE_TOP 回到已存在的登录页：填入传回的用户名和密码
     */
    override fun onNewIntent(intent: Intent) {
        // Replacing the stored intent lets later reads of intent, such as navigateToMain, see the
        // newest extras.
        super.onNewIntent(intent)
        setIntent(intent)
        // Unlike onCreate, any non-null extra is applied here, including an empty string, which
        // clears the field.
        intent.getStringExtra("username")?.let { binding.inputUsername.text = it }
        intent.getStringExtra("password")?.let { binding.inputPassword.text = it }
    }

    /**
     * 应用入场动画
     */
    private fun applyEnterAnimations() {
        // Logo淡入动画
        val fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in).apply {
            duration = 1000
        }
        binding.tvTitle.startAnimation(fadeIn)

        // 输入框滑动进入 (从下到上)
        val views = listOf(binding.inputUsername, binding.inputPassword, binding.rememberMeContainer)
        views.forEachIndexed { index, view ->
            val slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up).apply {
                // Staggers the three rows by index: username starts at 100 ms, password at 200 ms,
                // remember-me at 300 ms; the button and links follow at 400, 500 and 600 ms.
                startOffset = (index + 1) * 100L
            }
            view.startAnimation(slideUp)
        }

        // 按钮动画
        val btnSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up).apply {
            startOffset = 400L
        }
        binding.btnLogin.startAnimation(btnSlideUp)

        // 底部文字动画
        val forgotPwdSlide = AnimationUtils.loadAnimation(this, R.anim.slide_up).apply { startOffset = 500L }
        binding.tvForgotPassword.startAnimation(forgotPwdSlide)

        val registerSlide = AnimationUtils.loadAnimation(this, R.anim.slide_up).apply { startOffset = 600L }
        binding.tvRegisterPrompt.startAnimation(registerSlide)
    }

    private fun setupObservers() {
        // A null result is ignored; every non-null result first stops the loading state, whichever
        // branch follows.
        viewModel.loginResult.observe(this) { result ->
            result?.let {
                stopLoadingAnimation()
                if (it.isSuccess) {
                    val response = it.getOrNull()
                    response?.let { loginResponse ->
                        // 检查status：0表示禁用
                        if (loginResponse.token.status == 0) {
                            // 账号已被禁用
                            UserSessionManager.clearUserInfo()
                            // A status of 0 clears stored user info and keeps the user on this
                            // screen, so a disabled account never reaches navigateToMain.
                            showErrorAnimation("账号已被禁用，请联系管理员")
                        } else {
                            // 账号正常，保存用户信息
                            val token = loginResponse.token
                            // All session fields are written before navigateToMain, which reads
                            // the role through UserSessionManager to choose the home screen.
                            UserSessionManager.setToken(token.token)
                            UserSessionManager.setUserId(token.id)
                            UserSessionManager.setUsername(token.username)
                            UserSessionManager.setRole(token.role)
                            UserSessionManager.setPermissions(token.permissions)
                            UserSessionManager.setStorePermissions(token.storePermissions)

                            // 记住密码逻辑
                            val u = binding.inputUsername.text.trim().toString()
                            // The saved username is trimmed but the password is kept exactly as
                            // typed, matching what was sent in the login call.
                            val p = binding.inputPassword.text.toString()
                            if (binding.cbRememberMe.isChecked) {
                                saveLoginInfo(u, p)
                            } else {
                                clearLoginInfo()
                            }

                            // 注册FCM设备（异步执行，不阻塞登录流程，自带超时）
                            registerDeviceToFcm()

                            // Runs right after registration is launched, without waiting for it;
                            // the registration coroutine does not depend on this activity.
                            navigateToMain()
                        }
                    }
                } else {
                    // 解析后端返回的错误信息
                    val exception = it.exceptionOrNull()
                    // Message precedence: the server body's msg field, then the HTTP status
                    // message, then the localized message, then this fixed text. A body of
                    // {"msg":""} counts as no server message.
                    var errorMessage = "登录失败"
                    
                    if (exception is HttpException) {
                        var serverMessage: String? = null
                        try {
                            val errorBody = exception.response()?.errorBody()?.string()
                            if (!errorBody.isNullOrEmpty()) {
                                // optString returns an empty string when the key is missing, which
                                // ifEmpty turns into null so the next fallback applies.
                                serverMessage = JSONObject(errorBody).optString("msg").ifEmpty { null }
                            }
                        } catch (_: Exception) {
                            // 解析失败时使用异常自带的信息
                        }
                        // Malformed JSON is swallowed by the catch above, leaving serverMessage
                        // null and falling through to the exception's own text.
                        errorMessage = serverMessage ?: exception.message() ?: exception.localizedMessage ?: errorMessage
                    } else {
                        errorMessage = exception?.message ?: errorMessage
                    }

                    // 显示错误动画
                    showErrorAnimation(errorMessage)
                }
            }
        }

        // Both success and failure lead to navigateToMain; only a success that carries a null
        // value leads nowhere.
        viewModel.userInfo.observe(this) { result ->
            // 用户信息获取完成后跳转
            result?.let {
                if (it.isSuccess) {
                    val userInfo = it.getOrNull()
                    userInfo?.let { _ ->
                        navigateToMain()
                    }
                } else {
                    // 如果获取用户信息失败，仍然跳转（token已保存）
                    navigateToMain()
                }
            }
        }
        
        // 观察加载状态
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                // Only the start is handled; the loading state is stopped by the login result
                // observer and by showErrorAnimation.
                startLoadingAnimation()
            }
        }
    }

    private fun setupClickListeners() {
        // 账号输入变化监听，控制按钮启用状态
        binding.inputUsername.setOnTextChangedListener {
            // Recomputed on every edit so the button matches both fields.
            updateLoginButtonState()
            // 当账号为空时，清空密码
            if (binding.inputUsername.text.trim().toString().isEmpty()) {
                // Emptying the username also clears the password and unchecks remember-me; the
                // password change fires its own listener, which updates the button again.
                binding.inputPassword.text = ""
                // 同时取消记住密码勾选
                binding.cbRememberMe.isChecked = false
            }
        }

        // 密码输入变化监听
        binding.inputPassword.setOnTextChangedListener {
            updateLoginButtonState()
        }
        
        // Remember Me 点击
        binding.rememberMeContainer.setOnClickListener {
            // Tapping anywhere in the row toggles the checkbox.
            binding.cbRememberMe.isChecked = !binding.cbRememberMe.isChecked
        }

        // 登录按钮点击
        binding.btnLogin.setOnClickListener {
            // 登录操作：从输入控件中获取最新的账号密码
            val username = binding.inputUsername.text.trim().toString()
            // Username is trimmed, so one made only of spaces counts as empty; the password is not
            // trimmed.
            val password = binding.inputPassword.text.toString()

            // Both fields are checked before returning, so each empty one is marked, not just the
            // first.
            var hasError = false

            // 验证输入
            if (username.isEmpty()) {
                binding.inputUsername.setError(true)
                hasError = true
            } else {
                binding.inputUsername.setError(false)
            }

            if (password.isEmpty()) {
                binding.inputPassword.setError(true)
                hasError = true
            } else {
                binding.inputPassword.setError(false)
            }
            
            // Stops here without calling the view model, so no request is sent while either field
            // is empty.
            if (hasError) {
                showErrorAnimation("请输入用户名和密码")
                return@setOnClickListener
            }

            // 执行登录
            viewModel.login(username, password)
        }

        // 忘记密码点击
        binding.tvForgotPassword.setOnClickListener {
            val intent = Intent(this, ForgotPasswordActivity::class.java)
            startActivity(intent)
            // Same slide transition for both secondary screens; this screen stays on the back
            // stack beneath them.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // 注册提示点击
        binding.tvRegisterPrompt.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // 国家切换按钮点击
        binding.btnSwitchCountry.setOnClickListener {
            showCountrySelectionDialog()
        }
    }
    
    /**
     * 更新登录按钮状态
     */
    private fun updateLoginButtonState() {
        // Same trimming rules as the click handler, so an enabled button never hits the
        // empty-field error.
        val username = binding.inputUsername.text.trim().toString()
        val password = binding.inputPassword.text.toString()
        val enabled = username.isNotEmpty() && password.isNotEmpty()

        // 更新登录按钮启用状态
        binding.btnLogin.isEnabled = enabled
    }
    
    /**
     * 开始加载动画
     */
    private fun startLoadingAnimation() {
        // The button's loading state and the progress bar are always switched together here and in
        // stopLoadingAnimation.
        binding.progressBar.visibility = View.VISIBLE
        binding.btnLogin.setLoading(true)
    }
    
    /**
     * 停止加载动画
     */
    private fun stopLoadingAnimation() {
        binding.progressBar.visibility = View.INVISIBLE
        binding.btnLogin.setLoading(false)
    }
    
    /**
     * 显示成功动画
     */
    private fun showSuccessAnimation(message: String = "登录成功") {
        SnackbarUtils.showSuccess(binding.root, message)
        val scaleXDown = ObjectAnimator.ofFloat(binding.btnLogin, "scaleX", 1f, 0.95f)
        val scaleXUp = ObjectAnimator.ofFloat(binding.btnLogin, "scaleX", 0.95f, 1f)
        val scaleYDown = ObjectAnimator.ofFloat(binding.btnLogin, "scaleY", 1f, 0.95f)
        val scaleYUp = ObjectAnimator.ofFloat(binding.btnLogin, "scaleY", 0.95f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(scaleXDown, scaleXUp, scaleYDown, scaleYUp)
        animatorSet.duration = 150
        animatorSet.start()
    }
    
    /**
     * 显示错误动画
     */
    private fun showErrorAnimation(errorMsg: String) {
        // 复用公共Snackbar工具类
        SnackbarUtils.showError(binding.root, errorMsg)
        
        // Called from validation failures too, so the loading state is reset even when no request
        // was made.
        stopLoadingAnimation()
        
        // 如果是密码相关错误，高亮密码输入框
        if (errorMsg.contains("密码", ignoreCase = true)) {
            // Picks a field by matching words in the message: text mentioning the password marks
            // that field, otherwise text mentioning the username or non-existence marks the
            // username field.
            binding.inputPassword.setError(true)
        } else if (errorMsg.contains("用户名", ignoreCase = true) || errorMsg.contains("不存在", ignoreCase = true)) {
            binding.inputUsername.setError(true)
        }
        
        // 按钮抖动错误动画
        val errorAnim = ObjectAnimator.ofFloat(
            binding.btnLogin,
            "translationX",
            0f, -15f, 15f, -10f, 10f, -5f, 5f, 0f
        ).apply {
            // The button shakes sideways through shrinking offsets of 15, 10 and 5 pixels and ends
            // at 0 over 500 ms.
            duration = 500
            interpolator = DecelerateInterpolator()
        }
        
        errorAnim.start()
        
        // 2秒后移除错误提示
        binding.btnLogin.postDelayed({
            // Both error marks are cleared 2000 ms later, including any set by the empty-field
            // check in the click handler.
            binding.inputUsername.setError(false)
            binding.inputPassword.setError(false)
        }, 2000)
    }

    private fun navigateToMain() {
        // 检测透传进来的 action 和 extras
        val action = intent?.action ?: "-"
        // Extra keys are sorted so the diagnostic line has a stable order; a missing intent or
        // extras is logged as a dash.
        val extras = intent?.extras?.keySet()
            ?.sorted()
            ?.joinToString(", ")
            ?: "-"
        PushMessageDiagnostics.logPoint(
            "LoginActivity.navigateToMain",
            "action=$action, extras=$extras"
        )

        // 尝试从推送通知恢复打开详情页
        if (PushNotificationNavigator.openRecordFromIntent(this, intent)) {
            // When the push navigator reports it handled the intent, this screen closes and the
            // role-based routing below is skipped.
            finish()
            return
        }
        
        // 根据用户角色跳转到不同的Activity
        val intent = if (UserSessionManager.isAdmin() || UserSessionManager.isSuperAdmin()) {
            // 管理员和超级管理员跳转到 AdminWebViewActivity
            Intent(this, AdminWebViewActivity::class.java)
        } else {
            // 普通用户跳转到UserMainActivity
            Intent(this, UserMainActivity::class.java)
        }
        // 清除返回栈，防止用户按返回键返回登录页
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The local intent shadows the activity's intent from here; the task flags clear the back
        // stack so Back cannot return to this screen.
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * 注册设备到FCM推送服务
     * 在登录成功后调用，获取FCM Token并注册到后端
     */
    private fun registerDeviceToFcm() {
        // 登录页随即 finish，注册放在进程级作用域，不随页面销毁而取消
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Launched in the process lifecycle scope because this activity finishes right after
            // login and its own scope would cancel the work.
            try {
                // 获取FCM Token（添加超时保护，最多等待3秒）
                val token = withTimeout(3000L) {
                    // The token wait is capped at 3000 ms; on timeout no registration request is
                    // sent.
                    FirebaseMessaging.getInstance().token.await()
                }

                android.util.Log.d("LoginActivity", "FCM Token: $token")

                // 注册设备到后端
                val result = DeviceRepository.registerDevice(token)
                result.onSuccess {
                    android.util.Log.d("LoginActivity", "FCM 设备注册成功")
                }.onFailure { error ->
                    android.util.Log.w("LoginActivity", "FCM 设备注册失败: ${error.message}")
                    // 注册失败不影响登录流程，静默处理
                }
            } catch (e: TimeoutCancellationException) {
                // This catch must stay before the general Exception catch, since the timeout
                // exception is a subclass and would otherwise be caught there with a less specific
                // log.
                android.util.Log.w("LoginActivity", "FCM Token 获取超时（可能网络不可达）")
            } catch (e: Exception) {
                android.util.Log.w("LoginActivity", "FCM Token 获取失败: ${e.message}")
            }
        }
    }

    // 保存登录信息到 SharedPreferences
    private fun saveLoginInfo(username: String, password: String) {
        // Saves both values in the login_info preferences file; apply writes in the background, so
        // the save does not delay navigation.
        val prefs = getSharedPreferences("login_info", MODE_PRIVATE)
        prefs.edit()
            .putString("username", username)
            .putString("password", password)
            .apply()
    }

    // 清空本地登录信息（不勾选记住密码时）
    private fun clearLoginInfo() {
        // Removes only the two keys that saveLoginInfo writes.
        val prefs = getSharedPreferences("login_info", MODE_PRIVATE)
        prefs.edit()
            .remove("username")
            .remove("password")
            .apply()
    }

    // 获取已保存的登录信息（用于输入框预填）
    private fun getSavedLoginInfo(): Pair<String?, String?> {
        // Each value is null when its key was never saved or was removed, which the onCreate
        // prefill treats as nothing to fill.
        val prefs = getSharedPreferences("login_info", MODE_PRIVATE)
        val u = prefs.getString("username", null)
        val p = prefs.getString("password", null)
        return Pair(u, p)
    }
    
    /**
     * 显示国家选择对话框
     */
    private fun showCountrySelectionDialog() {
        val currentCountry = getCurrentCountry()
        // The dialog reads the current region once on opening; that value is the baseline for the
        // confirm comparison.
        val dialogView = layoutInflater.inflate(R.layout.dialog_country_selection, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(dialogView)
        
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.radioGroupCountries)
        val radioAmericas = dialogView.findViewById<RadioButton>(R.id.radioAmericas)
        val radioEurope = dialogView.findViewById<RadioButton>(R.id.radioEurope)
        val radioTest = dialogView.findViewById<RadioButton>(R.id.radioTest)
        val americasContainer = dialogView.findViewById<LinearLayout>(R.id.americasContainer)
        val europeContainer = dialogView.findViewById<LinearLayout>(R.id.europeContainer)
        val testContainer = dialogView.findViewById<LinearLayout>(R.id.testContainer)
        val dividerTest = dialogView.findViewById<View>(R.id.dividerTest)
        val tvTestEnvUrl = dialogView.findViewById<TextView>(R.id.tvTestEnvUrl)
        val btnConfirm = dialogView.findViewById<MaterialButton>(R.id.btnConfirm)
        val btnCancel = dialogView.findViewById<MaterialButton>(R.id.btnCancel)
        
        // 调试模式下显示测试环境选项
        val isDebugMode = EnvironmentConfig.isDebugModeEnabled(this)
        val testEnvUrl = EnvironmentConfig.getTestEnvUrl(this)
        // The test option appears only when debug mode is on and a non-blank test URL is set; the
        // test views are read with null-safe calls.
        if (isDebugMode && !testEnvUrl.isNullOrBlank()) {
            dividerTest?.visibility = View.VISIBLE
            testContainer?.visibility = View.VISIBLE
            tvTestEnvUrl?.text = testEnvUrl
        } else {
            dividerTest?.visibility = View.GONE
            testContainer?.visibility = View.GONE
        }
        
        // 设置当前选中项
        when (currentCountry) {
            "美洲" -> radioAmericas.isChecked = true
            "欧洲" -> radioEurope.isChecked = true
            "测试环境" -> radioTest?.isChecked = true
        }
        
        // 整个区域点击也能选中
        americasContainer?.setOnClickListener {
            // Each row's click sets its own button and clears the other two, so at most one region
            // stays checked.
            radioAmericas.isChecked = true
            radioEurope.isChecked = false
            radioTest?.isChecked = false
        }
        
        europeContainer?.setOnClickListener {
            radioEurope.isChecked = true
            radioAmericas.isChecked = false
            radioTest?.isChecked = false
        }
        
        testContainer?.setOnClickListener {
            radioTest?.isChecked = true
            radioAmericas.isChecked = false
            radioEurope.isChecked = false
        }
        
        btnConfirm.setOnClickListener {
            // If no button is checked, the current region is kept and the confirm below does
            // nothing but close the dialog.
            val selectedCountry = when {
                radioAmericas.isChecked -> "美洲"
                radioEurope.isChecked -> "欧洲"
                radioTest?.isChecked == true -> "测试环境"
                else -> currentCountry
            }
            
            // Choosing the region that is already active skips saving, rebuilding and the notice.
            if (selectedCountry != currentCountry) {
                // 保存选择
                saveSelectedCountry(selectedCountry)
                // 更新 BaseUrl
                updateBaseUrl(selectedCountry)
                // 更新显示
                updateCountryDisplay(selectedCountry)
                
                // 更新当前环境
                when (selectedCountry) {
                    "美洲" -> EnvironmentConfig.setCurrentEnvironment(this, EnvironmentConfig.Environment.AMERICA)
                    "欧洲" -> EnvironmentConfig.setCurrentEnvironment(this, EnvironmentConfig.Environment.EUROPE)
                    "测试环境" -> EnvironmentConfig.setCurrentEnvironment(this, EnvironmentConfig.Environment.TEST)
                }
                
                // 显示提示
                SnackbarUtils.showSuccess(binding.root, "已切换到${selectedCountry}服务器，请重新登录")
            }
            
            // The dialog closes in every case, changed region or not.
            dialog.dismiss()
        }
        
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    /**
     * 更新国家显示文本
     */
    private fun updateCountryDisplay(country: String) {
        binding.tvCurrentCountry.text = country
    }
    
    /**
     * 获取当前国家选择
     */
    private fun getCurrentCountry(): String {
        // 以 EnvironmentConfig 为准，关闭调试模式后即回到美洲
        return when (EnvironmentConfig.getCurrentEnvironment(this)) {
            // Any environment other than Europe or test maps to the Americas label, so turning
            // debug mode off falls back to it.
            EnvironmentConfig.Environment.EUROPE -> "欧洲"
            EnvironmentConfig.Environment.TEST -> "测试环境"
            else -> "美洲"
        }
    }
    
    /**
     * 保存当前国家选择
     */
    private fun saveSelectedCountry(country: String) {
        val prefs = getSharedPreferences("app_settings", MODE_PRIVATE)
        prefs.edit().putString("selected_country", country).apply()
    }

    /**
     * 根据国家选择更新 BaseUrl
     */
    private fun updateBaseUrl(country: String) {
        // An unknown label maps to the Americas URL; the test region also uses it when no test URL
        // is stored.
        val baseUrl = when (country) {
            "美洲" -> "https://americas.backend.example"
            "欧洲" -> "https://europe.backend.example"
            "测试环境" -> EnvironmentConfig.getTestEnvUrl(this) ?: "https://americas.backend.example"
            else -> "https://americas.backend.example"
        }
        // Changing the base URL alone is not enough; the repository and view model below are
        // rebuilt to pick up the new service.
        NetworkModule.updateBaseUrl(baseUrl)
        // 重新初始化依赖
        authRepository = AuthRepository(NetworkModule.authApiService)
        // Observers are attached to each new view model, so results from it reach this screen.
        viewModel = AuthViewModel(authRepository)
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        // 隐藏入口已在 setupHiddenPushTestEntry 中设置
    }

    override fun onRestart() {
        super.onRestart()
        // 从调试设置返回时（关闭调试模式会切回美洲）同步服务器选择
        val country = getCurrentCountry()
        // Compares the environment against the displayed label, so returning from debug settings
        // resyncs the URL only when the region actually changed.
        if (country != binding.tvCurrentCountry.text.toString()) {
            saveSelectedCountry(country)
            updateBaseUrl(country)
            updateCountryDisplay(country)
        }
    }

    /**
     * 设置隐藏的推送测试入口（5次点击触发）
     */
    private fun setupHiddenPushTestEntry() {
        binding.tvTitle.setOnClickListener {
            val now = System.currentTimeMillis()
            // A gap over 2000 ms starts a new run: taps at 0, 500, 1000, 1500 and 2000 ms reach
            // five and open debug settings, while a 2500 ms pause resets the count to 1.
            if (now - pushTestLastTapAt > 2000) {
                pushTestTapCount = 0
            }
            pushTestLastTapAt = now
            pushTestTapCount++

            if (pushTestTapCount >= 5) {
                // The count is reset before opening the debug screen, so a later run needs five
                // new taps.
                pushTestTapCount = 0
                // 启用调试模式
                EnvironmentConfig.enableDebugMode(this)
                SnackbarUtils.showSuccess(binding.root, "🔧 调试模式已启用")
                // 跳转到调试设置页面
                startActivity(Intent(this, DebugSettingsActivity::class.java))
            }
        }
    }
}
