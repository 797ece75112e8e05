/*
 * A debug screen where the user can turn off debug mode, save or clear a test-server URL, and open
 * the push test screen. onCreate inflates the view binding, then fills the URL field from
 * EnvironmentConfig, then attaches the button listeners. Each button either calls
 * EnvironmentConfig with this activity as context or starts another activity.
 */
package com.fenvovel.managementassistant.debug

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.config.EnvironmentConfig
import com.fenvovel.managementassistant.databinding.ActivityDebugSettingsBinding
import com.fenvovel.managementassistant.push.PushTestActivity

/**
 * 调试设置页
 */
class DebugSettingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener is attached, so every handler can use it.
     */
    private lateinit var binding: ActivityDebugSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        loadSettings()
        setupListeners()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun loadSettings() {
        val url = EnvironmentConfig.getTestEnvUrl(this)
        // The field is left empty when no URL is stored or the stored value is blank.
        if (!url.isNullOrBlank()) {
            binding.etTestEnvUrl.setText(url)
        }
    }

    private fun setupListeners() {
        binding.btnDisableDebugMode.setOnClickListener {
            EnvironmentConfig.disableDebugMode(this)
            Toast.makeText(this, "调试模式已关闭", Toast.LENGTH_SHORT).show()
            // Closes the screen right after debug mode is turned off.
            finish()
        }

        binding.btnSaveTestUrl.setOnClickListener {
            val url = binding.etTestEnvUrl.text.toString().trim()
            if (url.isBlank()) {
                Toast.makeText(this, "请输入测试服地址", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Toast.makeText(this, "地址必须以 http:// 或 https:// 开头", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            EnvironmentConfig.setTestEnvUrl(this, url)
            Toast.makeText(this, "测试服地址已保存", Toast.LENGTH_SHORT).show()
        }

        binding.btnClearTestUrl.setOnClickListener {
            binding.etTestEnvUrl.setText("")
            // Clears the setting by passing null rather than an empty string.
            EnvironmentConfig.setTestEnvUrl(this, null)
            Toast.makeText(this, "测试服地址已清除", Toast.LENGTH_SHORT).show()
        }

        binding.btnFcmTest.setOnClickListener {
            startActivity(Intent(this, PushTestActivity::class.java))
        }
    }
}
