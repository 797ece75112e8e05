/*
 * Hosts a web admin console in a WebView, but only after a network user-info check confirms that
 * the stored session is still valid. If the check fails, the user goes to the login screen with a
 * cleared task. If it passes, the WebView is configured, the session token is passed to the page
 * as a query parameter, a cookie, storage entries and request headers, and the page is loaded.
 * Logout is noticed in three ways: a JavaScript bridge call, a URL pattern plus a delayed page
 * probe, and injected listeners. Each way ends in the same sequence: clear the session, start the
 * login screen with a cleared task, and finish this activity.
 */
package com.fenvovel.managementassistant.admin.web

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.auth.repository.AuthRepository
import com.fenvovel.managementassistant.auth.ui.LoginActivity
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.session.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one WebView for its whole lifetime; swipeRefresh and progressBar are bound in onCreate and
 * are touched later from the WebViewClient callbacks.
 */
class AdminWebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar

    // JavaScript接口类
    inner class JSBridge {
        /**
         * WebView calls bridge methods on its own background thread, not the main thread, so the
         * logout work is posted with runOnUiThread before any activity or UI calls.
         */
        @JavascriptInterface
        fun onLogout() {
            Log.d("JSBridge", "onLogout called from JavaScript")
            runOnUiThread {
                // App端执行登出操作
                UserSessionManager.logout()
                // 跳转到登录页面并清除返回栈
                val intent = Intent(this@AdminWebViewActivity, LoginActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // pressing back on the login screen cannot return to the console.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_webview)
        webView = findViewById(R.id.webView)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        progressBar = findViewById(R.id.progressBar)

        // Masking uiMode leaves only the night bits, so the comparison holds only when the system
        // is explicitly in night mode, not when the mode is undefined.
        val currentNightMode = resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        val isDarkTheme = currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
        // In dark mode the status bar uses the surface color and gets light icons, because
        // isAppearanceLightStatusBars is false; in light mode it uses the primary color and gets
        // dark icons.
        val statusBarColor = if (isDarkTheme) getColor(R.color.surface) else getColor(R.color.primary)
        window.statusBarColor = statusBarColor
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = !isDarkTheme

        // 先通过接口校验token是否有效，无效则跳转登录页
        val token = UserSessionManager.getToken() ?: ""
        // Both values fall back to an empty string when the session has none; token goes into the
        // URL, the cookie and page storage, while bearerToken goes only into header maps.
        val bearerToken = UserSessionManager.getAuthorizationHeader() ?: ""
        val url = "http://admin.example?token=$token"
        // The coroutine is tied to the activity lifecycle, so it is cancelled if the activity is
        // destroyed while the check is still running.
        lifecycleScope.launch {
            // The check runs on the IO dispatcher; a thrown exception counts as invalid, exactly
            // like an unsuccessful result.
            val isValid = withContext(Dispatchers.IO) {
                val repo = AuthRepository(NetworkModule.authApiService)
                try {
                    val result = repo.getUserInfo()
                    result.isSuccess
                } catch (e: Exception) {
                    false
                }
            }
            // The return after finish stops the WebView from being configured or loaded at all for
            // an invalid session.
            if (!isValid) {
                // token无效，跳转到登录页
                val intent = Intent(this@AdminWebViewActivity, com.fenvovel.managementassistant.auth.ui.LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                return@launch
            }
            // token有效，继续原有流程
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                allowFileAccess = true
                javaScriptCanOpenWindowsAutomatically = true
                // 没有 WebChromeClient 创建新窗口，target=_blank 链接和 window.open 在当前页打开
                setSupportMultipleWindows(false)
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                // forceDark exists only from API 29; on older devices the CSS injected in
                // onPageFinished is the only dark-mode handling.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    forceDark = if (isDarkTheme) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
                }
            }

            // 添加JavaScript接口
            webView.addJavascriptInterface(JSBridge(), "AndroidBridge")

            // The token cookie is written for the console host, and flushed to storage, before the
            // first load so that the first request can carry it.
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            cookieManager.setCookie("http://admin.example", "token=$token; Path=/")
            cookieManager.flush()

            // onPageStarted shows the progress bar and onPageFinished hides it, so the bar is
            // visible for each navigation, including reloads started by swipe-to-refresh.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                // 拦截所有请求，自动补齐 Authorization header
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    // The request headers are copied into a new mutable map, so the original
                    // request's map is not changed; if there is no request, the map starts empty.
                    val headers = request?.requestHeaders?.toMutableMap() ?: mutableMapOf()
                    headers["Authorization"] = bearerToken
                    headers["authorization"] = bearerToken // 兼容小写
                    Log.d("WebViewRequest", "url=${request?.url}, headers=${headers.keys}")
                    // 构造新的 request
                    val newRequest = object : WebResourceRequest by request!! {
                        override fun getRequestHeaders(): MutableMap<String, String> = headers
                    }
                    return super.shouldInterceptRequest(view, newRequest)
                }

                // 添加URL变化监听，用于检测可能的登出
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // A null request URL becomes an empty string, which matches none of the
                    // patterns below, so no probe is scheduled for it.
                    val url = request?.url?.toString() ?: ""
                    Log.d("WebView", "URL loading: $url")

                    // 检测登出页面或特定URL模式
                    if (url.contains("/logout") || url.contains("/signout") || url.endsWith("/login") || url.contains("action=logout")) {
                        Log.d("WebView", "检测到可能的登出操作: $url")
                        // 延迟一段时间后检查是否实际已登出
                        if (view != null) {
                            // The probe runs one second later on the UI thread, against whatever
                            // document is loaded at that moment, not necessarily the page the URL
                            // pointed to.
                            view.postDelayed({
                                // The page counts as logged out only when no token is stored under
                                // 'token' or 'auth_token' in either storage and at least one login
                                // form, password input or submit button exists.
                                view.evaluateJavascript("""
                                    (function() {
                                        try {
                                            // 检查常见的登录状态存储位置
                                            var token = localStorage.getItem('token') || 
                                                       localStorage.getItem('auth_token') || 
                                                       sessionStorage.getItem('token') ||
                                                       sessionStorage.getItem('auth_token');
                                            
                                            // 检查是否有登录表单，通常登出后会跳转到登录页面
                                            var hasLoginForm = document.querySelector('form[action*="login"]') || 
                                                              document.querySelector('input[name="password"]') ||
                                                              document.querySelector('button[type="submit"]');
                                            
                                            // 如果没有token且有登录表单，很可能是已登出状态
                                            return (!token && hasLoginForm) ? "true" : "false";
                                        } catch(e) {
                                            return "false"; // 出错时不触发登出
                                        }
                                    })();
                                """.trimIndent()) { result ->
                                    // 回调结果为 JSON 编码，字符串 "true" 带引号返回
                                    val isLoggedOut = result.trim() == "\"true\""
                                    // A confirmed logout follows the same steps as
                                    // JSBridge.onLogout; any other result, including a script
                                    // error reported as "false", only logs the event.
                                    if (isLoggedOut) {
                                        Log.d("WebView", "确认已登出，执行App登出")
                                        // 触发App登出逻辑
                                        UserSessionManager.logout()
                                        val intent = Intent(this@AdminWebViewActivity, LoginActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        Log.d("WebView", "URL变化但未确认登出")
                                    }
                                }
                            }, 1000) // 延迟1秒检查
                        }
                    }
                    // Logout detection never blocks navigation; every URL, matched or not, is
                    // loaded by the WebView itself.
                    return false // 返回false让WebView继续处理URL
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                    
                    // 注入token到localStorage和sessionStorage
                    val tokenInjectJs = """
                        (function() {
                            try {
                                localStorage.setItem('token', '$token');
                                localStorage.setItem('auth_token', '$token');
                                sessionStorage.setItem('token', '$token');
                                sessionStorage.setItem('auth_token', '$token');
                                console.log('Token injected to localStorage/sessionStorage');
                            } catch(e) { console.error('Token inject error', e); }
                        })();
                        """.trimIndent()
                    // The token is written under 'token' and 'auth_token' in both storages after
                    // every finished page, which are the same keys the one-second probe reads. The
                    // token is placed inside single-quoted JavaScript strings.
                    view?.evaluateJavascript(tokenInjectJs, null)
                    
                    // 注入JavaScript来监听登出事件
                    val logoutListenerJs = """
                        (function() {
                            // 防止重复注入
                            if (window._logoutListenerAdded) return;
                            window._logoutListenerAdded = true;
                            
                            console.log('正在注入退出登录监听...');
                            
                            // 监听点击事件，检查是否点击了退出登录按钮
                            document.addEventListener('click', function(e) {
                                // 检查是否是真正的退出登录按钮点击，而不是下拉菜单的显示
                                var target = e.target;
                                var maxDepth = 5; // 向上查找的最大层级
                                var depth = 0;
                                var isLogoutButton = false;
                                
                                while (target && depth < maxDepth) {
                                    // 精确匹配：检查元素是否为菜单项且文本内容完全等于"退出登录"
                                    if (target.className && 
                                        (target.className.includes('menu-item') || 
                                         target.className.includes('dropdown-menu-item')) && 
                                        target.textContent && 
                                        target.textContent.trim() === '退出登录') {
                                        isLogoutButton = true;
                                        break;
                                    }
                                    
                                    // 检查是否包含退出图标（针对Ant Design的图标）
                                    if (target.className && 
                                        target.className.includes('anticon-logout')) {
                                        isLogoutButton = true;
                                        break;
                                    }
                                    
                                    target = target.parentElement;
                                    depth++;
                                }
                                
                                if (isLogoutButton) {
                                    console.log('确认点击了退出登录按钮');
                                    // 延迟调用，确保前端登出操作完成
                                    setTimeout(function() {
                                        if (window.AndroidBridge && window.AndroidBridge.onLogout) {
                                            console.log('调用Android登出方法');
                                            window.AndroidBridge.onLogout();
                                        }
                                    }, 500);
                                }
                            });
                            
                            // 更精确地监听存储变化
                            window.addEventListener('storage', function(e) {
                                // 只有当token被明确设置为空或被删除时才触发登出
                                if ((e.key === 'token' || e.key === 'auth_token') && 
                                    (e.newValue === null || e.newValue === '' || e.newValue === undefined)) {
                                    console.log('确认token被清除，执行登出操作');
                                    if (window.AndroidBridge && window.AndroidBridge.onLogout) {
                                        window.AndroidBridge.onLogout();
                                    }
                                }
                            });
                            
                            // 监听登出API调用
                            const originalFetch = window.fetch;
                            window.fetch = function(url, options) {
                                const urlString = url.toString();
                                if (urlString.includes('/logout') || urlString.includes('/signout')) {
                                    console.log('检测到登出API调用:', urlString);
                                    // 等待API调用完成后再触发登出
                                    return originalFetch.apply(this, arguments).then(response => {
                                        setTimeout(function() {
                                            if (window.AndroidBridge && window.AndroidBridge.onLogout) {
                                                console.log('API登出完成，调用Android登出方法');
                                                window.AndroidBridge.onLogout();
                                            }
                                        }, 300);
                                        return response;
                                    });
                                }
                                return originalFetch.apply(this, arguments);
                            };
                            
                            console.log('退出登录监听注入完成');
                        })();
                    """.trimIndent()
                    
                    // The listener script sets window._logoutListenerAdded, so repeated runs in
                    // the same document add nothing twice. A click checks the target and up to
                    // four ancestors (depth 0 to 4, five elements) for a logout menu item or a
                    // logout icon class, then calls onLogout after 500 ms. A storage event that
                    // clears 'token' or 'auth_token' calls it at once. Wrapped fetch calls to
                    // /logout or /signout call it 300 ms after the response resolves.
                    view?.evaluateJavascript(logoutListenerJs, null)
                    // 注入深色主题CSS
                    if (isDarkTheme && view != null) {
                        // The style gives html and body a #181818 background with white text and
                        // makes every element's background transparent, so the dark page color
                        // shows through; it is injected only when the app is in night mode.
                        val js = """
                            (function() {
                                var style = document.createElement('style');
                                style.innerHTML = 'html,body{background:#181818 !important; color:#fff !important;} *{background-color:transparent !important; color:inherit !important;}';
                                document.head.appendChild(style);
                            })();
                        """.trimIndent()
                        view.evaluateJavascript(js, null)
                    }
                    // Ending the refresh here stops the spinner that a pull-to-refresh started,
                    // because the reload it triggers ends in this callback.
                    swipeRefresh.isRefreshing = false
                }

                // Only the base behavior runs for load errors; the progress bar and refresh
                // spinner are left as they were.
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }
            }

            // A pull reloads the current page rather than the start URL, so the URL-borne token
            // and headers from the first load are not sent again by this call.
            swipeRefresh.setOnRefreshListener {
                webView.reload()
            }

            // These headers go only with this one loadUrl request; later navigations and reloads
            // do not repeat them.
            val headers = mapOf(
                "Authorization" to bearerToken,
                "authorization" to bearerToken
            )
            // The first load is posted 200 ms after the settings, bridge, cookie and client are
            // all in place, so it runs on the UI thread once this coroutine has returned.
            webView.postDelayed({
                webView.loadUrl(url, headers)
            }, 200)
        }
    }

    /**
     * Back navigates the WebView's history first and closes the activity only when the web page
     * has no earlier entry.
     */
    override fun onBackPressed() {
        // The isInitialized check keeps back presses safe if they arrive before webView is
        // assigned in onCreate.
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
