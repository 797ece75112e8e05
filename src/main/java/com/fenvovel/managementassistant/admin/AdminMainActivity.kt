/*
 * Hosts the super-admin area: it sends a user who is not logged in to the login screen, and
 * otherwise inflates the layout and switches four tab fragments inside one container from the
 * bottom navigation. Fragments are added once, tagged with their class simple name, and after that
 * they are hidden or shown instead of replaced, so each tab keeps its state while the activity
 * lives. currentFragment is the shared state that tells each transaction which fragment to hide.
 */
package com.fenvovel.managementassistant.admin

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.admin.dashboard.AdminDashboardFragment
import com.fenvovel.managementassistant.admin.settings.AdminSettingsFragment
import com.fenvovel.managementassistant.admin.stores.AdminStoresFragment
import com.fenvovel.managementassistant.admin.users.UserListFragment
import com.fenvovel.managementassistant.auth.ui.LoginActivity
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.databinding.ActivityMainBinding

/**
 * 超级管理员主Activity
 * 包含四个主要功能模块的底部导航
 */
class AdminMainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    // 保持Fragment实例以避免重复创建
    private var adminDashboardFragment: AdminDashboardFragment? = null
    private var userListFragment: UserListFragment? = null
    private var adminStoresFragment: AdminStoresFragment? = null
    private var adminSettingsFragment: AdminSettingsFragment? = null

    // 当前显示的Fragment
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 检查登录状态和权限
        if (!UserSessionManager.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            // Returning here skips layout inflation, so binding is never initialized for this
            // finishing instance.
            return
        }


        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupBottomNavigation()

        // 初始加载控制台
        if (savedInstanceState == null) {
            // The fragment is added with the tag "AdminDashboardFragment", so a later tap on the
            // dashboard tab finds this same instance by its tag instead of creating a second one.
            showFragment(AdminDashboardFragment())
        } else {
            // The restored fragment still showing is the current one, so the next tab hides it.
            currentFragment = supportFragmentManager.fragments.firstOrNull { it.id == R.id.fragmentContainer && !it.isHidden }
        }
    }

    /**
     * 设置底部导航栏
     */
    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.navigation_dashboard -> {
                    // Each branch returns true so the navigation bar marks the tapped item as
                    // selected; the else branch returns false and leaves the selection unchanged.
                    showFragment(getOrCreateFragment(AdminDashboardFragment::class.java) {
                        AdminDashboardFragment()
                    })
                    true
                }
                R.id.navigation_users -> {
                    showFragment(getOrCreateFragment(UserListFragment::class.java) {
                        UserListFragment()
                    })
                    true
                }
                R.id.navigation_stores -> {
                    showFragment(getOrCreateFragment(AdminStoresFragment::class.java) {
                        AdminStoresFragment()
                    })
                    true
                }
                R.id.navigation_settings -> {
                    showFragment(getOrCreateFragment(AdminSettingsFragment::class.java) {
                        AdminSettingsFragment()
                    })
                    true
                }
                else -> false
            }
        }
    }

    /**
     * 获取或创建Fragment实例
     */
    private fun <T : Fragment> getOrCreateFragment(fragmentClass: Class<T>, creator: () -> T): T {
        // This lookup tag must match the tag used by the add call in showFragment, since both use
        // the class simple name; if either side changed, every tap would create a new fragment.
        val tag = fragmentClass.simpleName
        return supportFragmentManager.findFragmentByTag(tag) as? T ?: creator()
    }

    /**
     * 显示指定的Fragment
     */
    private fun showFragment(fragment: Fragment) {
        // Without this check, reselecting the visible tab would hide and re-show the same fragment
        // in an empty round trip.
        if (currentFragment == fragment) return

        supportFragmentManager.beginTransaction().apply {
            // 隐藏当前Fragment
            currentFragment?.let { hide(it) }

            // 显示目标Fragment
            if (!fragment.isAdded) {
                add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName)
            } else {
                show(fragment)
            }

            // currentFragment is set before the transaction runs, because commit only schedules
            // it; the next tap must already see this fragment as the current one.
            currentFragment = fragment
            commit()
        }
    }

}
