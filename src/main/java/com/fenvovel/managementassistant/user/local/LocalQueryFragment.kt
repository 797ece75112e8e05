/*
 * Shows a single product looked up by barcode in the local store, and lets the user edit it,
 * create a new one, print a Bluetooth label or open the menu tools. The typed text, IME search,
 * Enter key, scanner callback and edit/create results all end in doQuery, which hands the code to
 * the activity-scoped LocalQueryViewModel. The observers of loading, articulo, error and the class
 * and supplier loading flags then redraw the product card. The view binding exists only between
 * onCreateView and onDestroyView. The result launchers and the print helper are created once in
 * onCreate.
 */
package com.fenvovel.managementassistant.user.local

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galnotra.module_bluetooth_print.utils.BluetoothPrintHelper
import com.galnotra.module_bluetooth_print.utils.PrefUtils
import com.galnotra.module_server_excel_parse.ui.ExcelParseActivity
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.common.utils.NumberFormatter
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.FragmentLocalQueryBinding
import com.fenvovel.managementassistant.user.UserMainActivity
import com.fenvovel.managementassistant.user.UserMainViewModel
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity
import izm.com.BluetoothSettingActivity
import izm.com.PrinterManager

class LocalQueryFragment : Fragment() {

    /**
     * Backing field for the view binding; it is set in onCreateView and nulled in onDestroyView,
     * so the non-null getter below throws if it is read outside that window.
     */
    private var _binding: FragmentLocalQueryBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the factory runs only when the activity's ViewModel store has no
     * LocalQueryViewModel yet. A recreated fragment therefore reuses the same instance and its
     * last query result.
     */
    private val viewModel: LocalQueryViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LocalQueryViewModel(LocalStoreRepository(requireActivity().application)) as T
            }
        }
    }

    /**
     * Activity-shared model whose bluetoothState drives whether the print button is enabled.
     */
    private val userMainViewModel: UserMainViewModel by activityViewModels()

    // 蓝牙打印
    var bluetoothPrintHelper: BluetoothPrintHelper? = null

    // 编辑商品 Launcher
    private lateinit var editProductLauncher: ActivityResultLauncher<Intent>

    // 新建商品 Launcher
    private lateinit var createProductLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Name of the preferences file read for "store_name" in onCreate and onResume.
        private const val PREFS_NAME = "local_store_info"
        private const val KEY_STORE_API_URL = "store_api_url"
    }

    /**
     * The launchers are registered here, before the fragment is started, as the Activity Result
     * API requires; registering them later, for example from a click, would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册编辑商品结果回调
        editProductLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == EditProductActivity.RESULT_PRODUCT_UPDATED) {
                // Both launchers handle a result the same way. On RESULT_PRODUCT_UPDATED with a
                // non-blank "updated_product_code", the code goes into the search box, the caret
                // moves to its end and the product is queried again, so the card shows the saved
                // data. A missing or blank code leaves the screen as it was.
                val code = result.data?.getStringExtra("updated_product_code")
                if (!code.isNullOrBlank()) {
                    binding.etSearch.setText(code)
                    binding.etSearch.setSelection(code.length)
                    doQuery(code)
                }
            }
        }

        // 注册新建商品结果回调
        createProductLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == EditProductActivity.RESULT_PRODUCT_UPDATED) {
                val code = result.data?.getStringExtra("updated_product_code")
                if (!code.isNullOrBlank()) {
                    binding.etSearch.setText(code)
                    binding.etSearch.setSelection(code.length)
                    doQuery(code)
                }
            }
        }

        // Picks the currency symbol. "欧洲" gives "€"; every other value, including the default
        // "美洲", gives "$".
        val curPreferences = requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val curCountry = curPreferences.getString("selected_country", "美洲") ?: "美洲"
        val currency = if (curCountry == "欧洲") "€" else "$"
        // The helper is built once per fragment instance with this currency. Only the shop name is
        // refreshed later, in onResume, so a country change takes effect only when the fragment is
        // created again.
        val shopName = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString("store_name", "").toString()
        // 初始化蓝牙打印 Helper
        bluetoothPrintHelper = BluetoothPrintHelper(requireActivity(), false, true, currency, shopName)
    }

    override fun onResume() {
        super.onResume()
        // The button is shown only when Bluetooth printing is enabled in preferences, and it is
        // enabled only if the printer is connected right now. The bluetoothState observer may
        // change the enabled state afterwards.
        val enable = PrefUtils.getBoolean(requireContext(), "bluetooth_print_enabled", false)
        if (enable) {
            binding.btnBluetoothPrint.visibility = View.VISIBLE
            binding.btnBluetoothPrint.isEnabled = PrinterManager.getInstance().isConnected()
        } else {
            binding.btnBluetoothPrint.visibility = View.GONE
        }

        // 每次恢复时更新店铺名称
        val shopName = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString("store_name", "").toString()
        // Refreshes the shop name so a name changed in settings is used on the next print.
        bluetoothPrintHelper?.updateShopName(shopName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLocalQueryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStatusBarPadding()

        // 启动即显示商品信息布局
        binding.layoutProduct.visibility = View.VISIBLE

        // 加载供应商
        viewModel.loadAllProveedor()
        // 加载所有 clase 数据
        viewModel.loadAllClase()

        // 清空按钮
        binding.btnClear.setOnClickListener {
            // clearProductInfo empties the fields and removes the card's click listener, but the
            // card itself stays visible.
            binding.etSearch.text.clear()
            binding.btnClear.visibility = View.GONE
            clearProductInfo()
        }

        // 搜索框文字变化监听：控制清空按钮显示/隐藏
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the clear button in step with the text whenever the search box changes,
                // whether by typing, setText or clear.
                binding.btnClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // 新增商品：传递搜索关键字，处理返回码
        binding.btnAddProduct.setOnClickListener {
            // The trimmed search text, possibly empty, is passed so the create form can be
            // prefilled with it.
            val keyword = binding.etSearch.text.toString().trim()
            val intent = Intent(requireContext(), EditProductActivity::class.java).apply {
                putExtra(EditProductActivity.EXTRA_IS_EDIT, false)
                putExtra(EditProductActivity.EXTRA_SEARCH_TEXT, keyword)
            }
            createProductLauncher.launch(intent)
        }
        // 更多操作菜单 - 展开3项功能
        binding.btnMenu.setOnClickListener { view ->
            showPopupMenu(view)
        }

        // 扫描按钮：点击后启动扫描，结果回填并查询
        binding.btnBarcode.setOnClickListener {
            // If the host is not UserMainActivity, the scan button does nothing. The callback
            // stored by startScan is cleared again in onDestroyView.
            val activity = requireActivity() as? UserMainActivity
            activity?.startScan { barcode ->
                binding.etSearch.setText(barcode)
                binding.etSearch.setSelection(barcode.length)
                doQuery(barcode)
            }
        }

        // 搜索框回车键监听（处理软键盘搜索按钮 + 扫码枪回车）
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            // 处理软键盘的搜索按钮回车
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val code = binding.etSearch.text.toString().trim()
                if (code.isNotEmpty()) {
                    doQuery(code)
                }
                return@setOnEditorActionListener true
            }
            // 处理扫码枪回车事件（按下 Enter 键 keyCode=66）
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                val code = binding.etSearch.text.toString().trim()
                if (code.isNotEmpty()) {
                    doQuery(code)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // 合计数据按钮
        binding.btnMoreData.setOnClickListener {
            // The summary sheet gets whatever is in the search box, which need not be the code of
            // the product currently shown.
            val barcode = binding.etSearch.text.toString().trim()
            if (barcode.isBlank()) {
                SnackbarUtils.showError(binding.root, "请先填写商品条码")
                return@setOnClickListener
            }
            val bottomSheet = SummaryBottomSheetDialog.newInstance(barcode)
            bottomSheet.show(childFragmentManager, "SummaryBottomSheet")
        }

        // ────── 观察查询结果 ──────

        // 加载状态
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            if (loading) {
                binding.layoutProduct.visibility = View.GONE
            }
            // 查询时自动禁用打印按钮，完成后恢复
            if (PrinterManager.getInstance().isConnected()) {
                // The button is toggled only while a printer is connected, so a disconnected
                // printer is never enabled here.
                binding.btnBluetoothPrint.isEnabled = !loading
            }
        }

        // 查询结果
        viewModel.articulo.observe(viewLifecycleOwner) { articulo ->
            if (articulo != null) {
                binding.tvArticuloid.text = articulo.articuloID ?: ""
                binding.tvCodigobarra.text = articulo.codigoBarra ?: ""
                binding.tvNombrees.text = articulo.nombreES ?: ""
                binding.tvNombrecn.text = articulo.nombreCN ?: ""
                binding.tvPreciodetalle.text = NumberFormatter.formatPrice(articulo.precioDetalle)
                binding.tvPreciomayor.text = NumberFormatter.formatPrice(articulo.precioMayor)
                binding.tvPreciocoste.text = NumberFormatter.formatPrice(articulo.precioCoste)
                // Adds a percent sign when missing: "16" becomes "16%", "16%" stays as it is, and
                // null or blank gives "".
                binding.tvTax.text = articulo.tax?.takeIf { it.isNotBlank() }?.let { when {  it.endsWith("%") -> it; else -> "$it%" } } ?: ""
                // Clase：显示名称而非 ID
                val className = viewModel.getClaseName(articulo.claseID?.toString())
                binding.tvClaseid.text = className ?: (
                    if (viewModel.isClaseLoading.value == true) "加载中..."
                    else articulo.claseID?.toString() ?: ""
                )
                // Proveedor：显示名称而非 ID
                val proveedorName = viewModel.getProveedorName(articulo.empresaID)
                binding.tvProveedorid.text = proveedorName ?: (
                    if (viewModel.isProveedorLoading.value == true) "加载中..."
                    else articulo.empresaID ?: ""
                )
                binding.tvDiscount.text = articulo.descuento?.toString() ?: ""
                // 库存
                binding.tvKucun.text = NumberFormatter.formatStock(articulo.stockDa)
                binding.layoutProduct.visibility = View.VISIBLE

                // 点击商品信息区域 → 跳转商品编辑页面
                binding.layoutProduct.setOnClickListener {
                    val intent = Intent(requireContext(), EditProductActivity::class.java).apply {
                        putExtra(EditProductActivity.EXTRA_ARTICULO, articulo)
                        putExtra(EditProductActivity.EXTRA_IS_EDIT, true)
                    }
                    editProductLauncher.launch(intent)
                }
            } else {
                // When there is no result the fields are cleared but the card stays. A tip tone
                // plays unless isConnectionError is true at the moment of this emission.
                clearProductInfo()
                // 即使没有数据也显示布局卡片
                binding.layoutProduct.visibility = View.VISIBLE

                // 仅在非连接错误时播放提示音
                val connError = viewModel.isConnectionError.value == true
                if (!connError) {
                    MediaPlayer.create(requireContext(), R.raw.tip).apply {
                        // Each tone's player is released once it has played.
                        setOnCompletionListener { it.release() }
                        start()
                    }
                }
            }
        }

        // clase 加载状态变化后更新分类名称显示
        viewModel.isClaseLoading.observe(viewLifecycleOwner) { loading ->
            // 重新取数据更新分类显示
            val articulo = viewModel.articulo.value
            if (articulo != null) {
                val className = viewModel.getClaseName(articulo.claseID?.toString())
                binding.tvClaseid.text = className ?: (
                    if (loading) "加载中..." else articulo.claseID?.toString() ?: ""
                )
            }
        }

        // proveedor 加载状态变化后更新供应商显示
        viewModel.isProveedorLoading.observe(viewLifecycleOwner) { loading ->
            val articulo = viewModel.articulo.value
            // Same handling as the class field, applied to the supplier name and empresaID.
            if (articulo != null) {
                val proveedorName = viewModel.getProveedorName(articulo.empresaID)
                binding.tvProveedorid.text = proveedorName ?: (
                    if (loading) "加载中..." else articulo.empresaID ?: ""
                )
            }
        }

        // 错误信息：根据错误类型显示不同的提示
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrEmpty()) {
                // 显示商品布局
                binding.layoutProduct.visibility = View.VISIBLE

                when {
                    error.contains("接口地址") || error.contains("设置页面") -> {
                        SnackbarUtils.showWarningWithAction(
                            binding.root,
                            "请先设置本地接口地址",
                            "去设置",
                            action = {
                                startActivity(Intent(requireContext(), UserSettingsActivity::class.java))
                            }
                        )
                    }
                    else -> {
                        SnackbarUtils.showError(
                            binding.root,
                            error
                        )
                    }
                }
            }
        }

        // Observe Bluetooth state
        userMainViewModel.bluetoothState.observe(viewLifecycleOwner) { state ->
            binding.btnBluetoothPrint.isEnabled = state.isConnected
        }

        // ─── 蓝牙打印按钮 ───
        binding.btnBluetoothPrint.setOnClickListener {
            // Paper width defaults to 384. A price that does not parse, or a null price or
            // discount, is printed as 0.0. With no product loaded, the click does nothing.
            val paperWidth = PrefUtils.getInt(requireContext(), "paperwidth", 384)
            val articulo = viewModel.articulo.value
            if (articulo != null) {
                bluetoothPrintHelper?.printStyleOne(
                    articulo.nombreES,
                    articulo.articuloID,
                    articulo.codigoBarra,
                    articulo.precioDetalle?.toDoubleOrNull() ?: 0.0,
                    articulo.descuento?.toDouble() ?: 0.0,
                    paperWidth,
                    300,
                )
            }
        }
    }

    /**
     * Builds the menu anew on each click; each handled item returns true.
     */
    private fun showPopupMenu(anchorView: View) {
        val popup = PopupMenu(requireContext(), anchorView)
        popup.menuInflater.inflate(R.menu.local_query_menu, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_scan -> {
                    // The Excel tool opens only when the advanced API is configured. Its URL loses
                    // one trailing "/" and is passed with the session token; otherwise a warning
                    // links to settings.
                    if (viewModel.checkAdvancedApi()) {
                        val intent = Intent(requireContext(), ExcelParseActivity::class.java).apply {
                            putExtra("baseUrl", viewModel.getAdvancedApiUrl()?.removeSuffix("/"))
                            putExtra("token", UserSessionManager.getToken())
                        }
                        startActivity(intent)
                    } else {
                        SnackbarUtils.showWarningWithAction(
                            binding.root,
                            "请先设置高级维护接口地址",
                            "去设置",
                            action = {
                                startActivity(Intent(requireContext(), UserSettingsActivity::class.java))
                            }
                        )
                    }
                    true
                }
                R.id.action_bluetooth_print -> {
                    startActivity(Intent(requireContext(), BluetoothSettingActivity::class.java))
                    true
                }
                R.id.action_device_id -> {
                    DeviceIdQrDialog.newInstance().show(childFragmentManager, "DeviceIdQrDialog")
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    /**
     * Clearing scanResultCallback keeps the activity from calling into this destroyed view. The
     * binding is nulled last, and any later binding access throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 清理扫码回调
        val activity = requireActivity() as? UserMainActivity
        activity?.scanResultCallback = null
        _binding = null
    }

    /**
     * Resets every product field to "" and drops the card's click listener, leaving its visibility
     * unchanged.
     */
    private fun clearProductInfo() {
        binding.tvArticuloid.text = ""
        binding.tvCodigobarra.text = ""
        binding.tvNombrees.text = ""
        binding.tvNombrecn.text = ""
        binding.tvPreciodetalle.text = ""
        binding.tvPreciomayor.text = ""
        binding.tvPreciocoste.text = ""
        binding.tvTax.text = ""
        binding.tvClaseid.text = ""
        binding.tvProveedorid.text = ""
        binding.tvDiscount.text = ""
        binding.tvKucun.text = ""
        // 清除点击事件（避免查询无结果后仍可点击空布局）
        binding.layoutProduct.setOnClickListener(null)
    }

    /**
     * Hides the keyboard using the search box's window token, then starts the query. Results
     * arrive only through the observers set up in onViewCreated.
     */
    private fun doQuery(code: String) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
        viewModel.queryArticulo(code)
    }

    private fun setupStatusBarPadding() {
        // The header's top padding is set, not added, to the status-bar height plus 8 pixels, so
        // repeated inset dispatches do not stack. The insets are returned unconsumed so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            binding.headerLayout.setPadding(
                binding.headerLayout.paddingLeft,
                statusBarHeight + 8,
                binding.headerLayout.paddingRight,
                binding.headerLayout.paddingBottom
            )
            insets
        }
    }
}
