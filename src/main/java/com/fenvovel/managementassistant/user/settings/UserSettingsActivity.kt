package com.fenvovel.managementassistant.user.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hms.ml.scan.HmsScan
import com.galnotra.module_hw_scan.HWScanHelper
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.ActivityUserSettingsBinding

class UserSettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityUserSettingsBinding
    private lateinit var scanLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds which field the pending scan should fill. It is set just before a scan starts and
     * cleared when the result arrives, so a result with no pending target is dropped. It is a
     * plain field and is not kept in saved state.
     */
    private var scanTarget: ScanTarget? = null

    private enum class ScanTarget {
        STORE_API,
        ADVANCED_API
    }
    
    // 门店来源映射
    private val storeSourcesMap = mapOf(
        "博浩" to "mysql",
        "同创" to "mssql_a",
        "中讯" to "mssql_b"
    )
    
    companion object {
        // PREFS_NAME, KEY_STORE_NAME and KEY_STORE_SOURCE are public, while the two URL keys are
        // private to this class.
        const val PREFS_NAME = "local_store_info"
        const val KEY_STORE_NAME = "store_name"
        private const val KEY_STORE_API_URL = "store_api_url"
        private const val KEY_ADVANCED_API_URL = "advanced_api_url"
        // The stored source is the map value, such as "mysql", not the label shown in the spinner.
        const val KEY_STORE_SOURCE = "store_source"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityUserSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // registerForActivityResult has to run before the activity is started, so the launcher is
        // created here rather than inside a click listener.
        setupScanLauncher()
        
        setupUI()
        // Runs after setupUI because setSelection needs the spinner adapter to be set already.
        loadLocalStoreInfo()
        setupVersionAndDebug()
    }

    private fun setupStatusBarPadding() {
        binding.headerLayout.setPadding(
            binding.headerLayout.paddingLeft,
            binding.headerLayout.paddingTop + getStatusBarHeight(),
            binding.headerLayout.paddingRight,
            binding.headerLayout.paddingBottom
        )
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the platform does not
     * define it.
     */
    private fun getStatusBarHeight(): Int {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

    private fun setupUI() {
        // 返回按钮
        binding.btnBack.setOnClickListener {
            finish()
        }

        // 门店接口地址扫码
        binding.inputStoreApiUrl.setOnEndIconClickListener {
            startAddressScan(ScanTarget.STORE_API)
        }

        // 高级接口地址扫码
        binding.inputAdvancedApiUrl.setOnEndIconClickListener {
            startAddressScan(ScanTarget.ADVANCED_API)
        }

        // 门店来源下拉列表
        val storeSources = storeSourcesMap.keys.toTypedArray()
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, storeSources)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerStoreSource.adapter = adapter
        
        // 保存按钮
        binding.btnSave.setOnClickListener {
            val storeName = binding.inputStoreName.editText.text?.toString()?.trim() ?: ""
            val storeApiUrl = binding.inputStoreApiUrl.editText.text?.toString()?.trim() ?: ""
            val advancedApiUrl = binding.inputAdvancedApiUrl.editText.text?.toString()?.trim() ?: ""
            val selectedStoreSource = binding.spinnerStoreSource.selectedItem?.toString() ?: ""
            // A label that is not in the map gives an empty source, which the check below rejects.
            val storeSource = storeSourcesMap[selectedStoreSource] ?: "" // 获取门店来源数据库类型
            
            // The advanced address is optional, so it is not part of this check.
            if (storeName.isEmpty() || storeApiUrl.isEmpty() || storeSource.isEmpty()) {
                SnackbarUtils.showError(binding.root, "请填写完整信息")
                return@setOnClickListener
            }
            
            // 自动添加 http:// 前缀
            val finalStoreApiUrl = if (storeApiUrl.startsWith("http://") || storeApiUrl.startsWith("https://")) {
                storeApiUrl
            } else {
                "http://$storeApiUrl"
            }
            
            // 处理高级接口地址
            val finalAdvancedApiUrl = if (advancedApiUrl.isNotEmpty() && 
                !advancedApiUrl.startsWith("http://") && 
                !advancedApiUrl.startsWith("https://")) {
                "http://$advancedApiUrl"
            } else {
                advancedApiUrl
            }
            
            // Uses apply, which commits in memory right away and writes to disk in the background,
            // so finish can follow at once.
            saveLocalStoreInfo(
                name = storeName,
                apiUrl = finalStoreApiUrl,
                advancedApiUrl = finalAdvancedApiUrl,
                storeSource = storeSource
            )
            
            SnackbarUtils.showSuccess(binding.root, "保存成功")
            finish()
        }
    }

    private fun setupScanLauncher() {
        scanLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val target = scanTarget
            // Cleared before the checks below so a cancelled scan does not leave a stale target
            // for the next result.
            scanTarget = null
            if (result.resultCode != RESULT_OK || result.data == null || target == null) {
                return@registerForActivityResult
            }
            val scanResult = result.data?.getParcelableExtra<HmsScan?>("SCAN_RESULT")
            val address = normalizeScannedAddress(scanResult?.originalValue)
            if (address == null) {
                SnackbarUtils.showError(binding.root, "二维码内容不是有效接口地址")
                return@registerForActivityResult
            }
            when (target) {
                ScanTarget.STORE_API -> binding.inputStoreApiUrl.setText(address)
                ScanTarget.ADVANCED_API -> binding.inputAdvancedApiUrl.setText(address)
            }
            SnackbarUtils.showSuccess(binding.root, "已填入地址")
        }
    }

    private fun startAddressScan(target: ScanTarget) {
        scanTarget = target
        HWScanHelper.startScan(this, scanLauncher)
    }

    private fun normalizeScannedAddress(value: String?): String? {
        val text = value?.trim()?.trimEnd('/') ?: return null
        // Inner whitespace is rejected outright, so "a b.com" returns null.
        if (text.isBlank() || text.any { it.isWhitespace() }) {
            return null
        }
        val withScheme = if (text.startsWith("http://") || text.startsWith("https://")) {
            text
        } else {
            "http://$text"
        }
        val uri = Uri.parse(withScheme)
        if ((uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()) {
            return withScheme
        }
        return null
    }
    
    private fun loadLocalStoreInfo() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        
        // An empty default leaves the field blank on first use.
        binding.inputStoreName.setText(prefs.getString(KEY_STORE_NAME, "").toString())
        binding.inputStoreApiUrl.setText(prefs.getString(KEY_STORE_API_URL, "").toString())
        binding.inputAdvancedApiUrl.setText(prefs.getString(KEY_ADVANCED_API_URL, "").toString())
        
        // 设置门店来源下拉框选中值
        val savedStoreSource = prefs.getString(KEY_STORE_SOURCE, "") ?: ""
        if (savedStoreSource.isNotEmpty()) {
            // 找到对应的显示名称
            val displayName = storeSourcesMap.entries.find { it.value == savedStoreSource }?.key
            if (displayName != null) {
                val storeSources = storeSourcesMap.keys.toTypedArray()
                val index = storeSources.indexOf(displayName)
                if (index >= 0) {
                    binding.spinnerStoreSource.setSelection(index)
                }
            }
        }
    }
    
    private fun saveLocalStoreInfo(name: String, apiUrl: String, advancedApiUrl: String, storeSource: String) {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        prefs.edit()
            .putString(KEY_STORE_NAME, name)
            .putString(KEY_STORE_API_URL, apiUrl)
            .putString(KEY_ADVANCED_API_URL, advancedApiUrl)
            .putString(KEY_STORE_SOURCE, storeSource)
            .apply()
    }
    
    private fun setupVersionAndDebug() {
        // 获取应用版本号
        try {
            // Reads versionName from the package manager. Any exception falls back to the fixed
            // label below.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            binding.tvVersion.text = "版本 ${versionName}"
        } catch (e: Exception) {
            // 如果获取失败，使用默认值
            binding.tvVersion.text = "版本 1.0.0"
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
