/*
 * Base activity that paints the status bar with a colour resource subclasses may override, and
 * picks light or dark status-bar icons from the night-mode bits of the current configuration. It
 * applies both in onCreate and again on every onResume.
 */
package com.fenvovel.managementassistant.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fenvovel.managementassistant.R

/**
 * Activity 基类
 * 统一处理状态栏：默认根据明暗模式设置状态栏背景色和图标颜色。
 * 子类可重写 getStatusBarColorRes() 修改状态栏背景色。
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * 返回状态栏背景色对应的资源 ID，子类可重写以改变默认行为
     */
    open fun getStatusBarColorRes(): Int = R.color.background

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarAppearance()
    }

    override fun onResume() {
        super.onResume()
        // 每次页面回到前台时重新设置
        setStatusBarAppearance()
    }

    private fun setStatusBarAppearance() {
        val window = window

        // 设置状态栏背景色
        window.statusBarColor = ContextCompat.getColor(this, getStatusBarColorRes())

        // 判断当前是否深色模式：暗色下白色图标（lightStatusBar=false），亮色下深色图标（lightStatusBar=true）
        val uiMode = resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        val isNightMode = uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Night mode gives light icons (false) so they stay visible on a dark bar; any other
            // mode, including undefined, gives dark icons.
            isAppearanceLightStatusBars = !isNightMode
        }
    }
}
