/*
 * Runs one form that either creates a product or edits an existing one, chosen by the
 * EXTRA_IS_EDIT flag and, for editing, the ArticuloData parcel from startForEdit. onCreate wires
 * it in a fixed order: ViewModel, form defaults, list loads, then observers that fill the category
 * spinner and resolve the supplier name from IDs the ViewModel keeps. Saving validates the fields,
 * builds an update or create request from trimmed text, the selected IDs and an optional Base64
 * image, and hands it to the ViewModel, whose loading, error and success LiveData lock the form,
 * report problems and return the product code. Translation fills the Spanish name from the Chinese
 * one, downloading the model first if needed.
 */
package com.fenvovel.managementassistant.user.local

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.galnotra.mltranslation.ModelDownloadDialog
import com.galnotra.mltranslation.TranslationManager
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.utils.NumberFormatter
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.common.widget.ModernInputView
import com.fenvovel.managementassistant.databinding.ActivityEditProductBinding
import com.fenvovel.managementassistant.user.local.model.ArticuloCreateRequest
import com.fenvovel.managementassistant.user.local.model.ArticuloData
import com.fenvovel.managementassistant.user.local.model.ArticuloUpdateRequest
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity

/**
 * 商品编辑/新建页面
 * 支持新建商品和编辑商品两种模式
 */
class EditProductActivity : BaseActivity() {

    private lateinit var binding: ActivityEditProductBinding
    
    /**
     * Holds the selected category and supplier IDs (and supplier name) that validateForm and both
     * request builders read; the form text itself is read straight from the views at save time.
     */
    internal lateinit var viewModel: EditProductViewModel
    /**
     * One instance is shared with modelDownloadDialog through setTranslationManager, so the
     * download the dialog reports on is the same model that performTranslationWithModel then uses;
     * it is closed in onDestroy.
     */
    private lateinit var translationManager: TranslationManager
    private lateinit var modelDownloadDialog: ModelDownloadDialog
    /**
     * Null means no new image; dibujo is then sent as null.
     */
    private var selectedImageUri: Uri? = null

    /**
     * Read from EXTRA_IS_EDIT in setupUI and false when the extra is absent, so a bare Intent
     * opens the create form; it decides the product code field's state, which checks validateForm
     * makes, which request is built and whether the supplier is remembered on success.
     */
    private var isEditMode = false
    /**
     * Null in create mode; in edit mode it supplies articuloID for the update request and the
     * Spanish name that the translate button restores.
     */
    private var originalArticulo: ArticuloData? = null
    /**
     * Toggles btnTranslate between translating and restoring; set only after a successful
     * translation and cleared by the restore tap.
     */
    private var hasTranslated = false  // 标记是否已经翻译过
    /**
     * Set in saveProduct just before the ViewModel call and cleared only when the loading observer
     * sees false, so a second tap that lands before loading turns true is still ignored.
     */
    private var isSavingInProgress = false  // 标记是否正在保存（防止重复点击）

    // 图片选择器
    private val imagePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A cancelled pick or a result without a URI leaves any earlier selection unchanged.
            result.data?.data?.let { uri ->
                selectedImageUri = uri
                // Only previews the image; the bytes are read later, at save time, by the request
                // builders.
                loadImage(uri)
            }
        }
    }

    /**
     * Intent extra keys and the codes exchanged with the calling Activity.
     */
    companion object {
        const val EXTRA_IS_EDIT = "extra_is_edit"
        const val EXTRA_ARTICULO = "extra_articulo"
        const val EXTRA_SEARCH_TEXT = "extra_search_text"
        
        // 返回码
        const val REQUEST_CODE_EDIT_PRODUCT = 1001
        const val REQUEST_CODE_CREATE_PRODUCT = 1002
        /**
         * Used as the setResult code for both modes, together with the "updated_product_code"
         * extra, so callers can compare against this value rather than RESULT_OK.
         */
        const val RESULT_PRODUCT_UPDATED = 1003

        /**
         * 启动编辑模式
         */
        fun startForEdit(context: Activity, articulo: ArticuloData) {
            // The caller gets the outcome through onActivityResult with REQUEST_CODE_EDIT_PRODUCT.
            val intent = Intent(context, EditProductActivity::class.java)
            intent.putExtra(EXTRA_ARTICULO, articulo)
            intent.putExtra(EXTRA_IS_EDIT, true)
            context.startActivityForResult(intent, REQUEST_CODE_EDIT_PRODUCT)
        }

        /**
         * 启动新建模式
         */
        fun startForCreate(context: Activity, searchText: String? = null) {
            val intent = Intent(context, EditProductActivity::class.java)
            intent.putExtra(EXTRA_IS_EDIT, false)
            // searchText may be null; setupUI treats null or blank as "no prefill".
            intent.putExtra(EXTRA_SEARCH_TEXT, searchText)
            context.startActivityForResult(intent, REQUEST_CODE_CREATE_PRODUCT)
        }
    }

    /**
     * The order matters: setupUI calls viewModel.loadLastSupplier, so setupViewModel must come
     * first; loadData reads isEditMode and originalArticulo, which setupUI sets; observers are
     * attached last in setupListeners, and LiveData still delivers the latest list to them once
     * the Activity is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProductBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 处理状态栏
        setupStatusBarPadding()

        setupViewModel()
        setupTranslation()
        setupUI()
        // The text watchers are attached before loadData runs fillFormWithData, so the prices and
        // stock written there also pass through them.
        setupPriceFormatters()
        loadData()
        setupListeners()
    }
    
    /**
     * 设置状态栏内边距
     */
    private fun setupStatusBarPadding() {
        // 标题栏顶部内边距加上状态栏高度
        binding.headerLayout.setPadding(
            binding.headerLayout.paddingLeft,
            binding.headerLayout.paddingTop + getStatusBarHeight(),
            binding.headerLayout.paddingRight,
            binding.headerLayout.paddingBottom
        )
    }
    
    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status bar dimension by name; a result of 0 means not found, and
        // the header padding is then left unchanged.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * 设置翻译功能
     */
    private fun setupTranslation() {
        // Creates the manager and the dialog together and links them before any listener can start
        // a download.
        translationManager = TranslationManager(this)
        modelDownloadDialog = ModelDownloadDialog(this)
        // 设置TranslationManager实例，确保使用相同的实例
        modelDownloadDialog.setTranslationManager(translationManager)
    }

    private fun setupViewModel() {
        // The factory passes the repository into the ViewModel; ViewModelProvider returns the same
        // ViewModel for this Activity across configuration changes.
        val repository = LocalStoreRepository(this)
        viewModel = ViewModelProvider(
            this,
            EditProductViewModelFactory(repository)
        ).get(EditProductViewModel::class.java)
    }

    private fun setupUI() {
        isEditMode = intent.getBooleanExtra(EXTRA_IS_EDIT, false)
        // Stays null when the Activity was started through startForCreate.
        originalArticulo = intent.getParcelableExtra(EXTRA_ARTICULO)

        // Get search text
        val searchText = intent.getStringExtra(EXTRA_SEARCH_TEXT)

        // 设置标题
        binding.tvTitle.text = if (isEditMode) "编辑商品" else "新建商品"

        // 如果是编辑模式，填充数据
        if (isEditMode) {
            // Shown for reference only and disabled, because the update request takes articuloID
            // from originalArticulo, not from this field.
            binding.inputProductCode.setText(originalArticulo?.articuloID ?: "")
            binding.inputProductCode.isEnabled = false
        } else {
            binding.inputProductCode.isEnabled = true
            binding.inputProductCode.hint = "请输入商品编码"

            // 设置默认值
            binding.inputEnglishName.setText("ARTICULO")
            // Matches the "21%" the request builders use when the tax field is left empty.
            binding.inputTax.setText("21")

            // 从本地存储加载上次使用的供应商信息
            viewModel.loadLastSupplier(this)

            // 如果已加载上次的供应商信息，显示到输入框
            viewModel.selectedEmpresaName?.let { empresaName ->
                binding.inputSupplier.setText(empresaName)
            }
        }

        // 设置 ModernInputView 的 EditText 为不可编辑但可点击（供应商选择）
        binding.inputSupplier.editText.isFocusable = false
        // The field is made non-focusable so tapping it opens the supplier sheet instead of the
        // keyboard; listeners go on both the inner EditText and the wrapper so a tap on either one
        // works.
        binding.inputSupplier.editText.isClickable = true
        binding.inputSupplier.editText.setOnClickListener {
            showSupplierSelection()
        }
        binding.inputSupplier.setOnClickListener {
            showSupplierSelection()
        }

        // Auto-fill search text
        if (!isEditMode && !searchText.isNullOrBlank()) {
             // Fill both code and barcode, staff can edit
             binding.inputProductCode.setText(searchText)
             // Runs after the defaults above, and only in create mode, so a search that found
             // nothing starts the new product with that text as both code and barcode.
             binding.inputBarcode.setText(searchText)
        }
    }
    
    /**
     * 显示供应商选择对话框
     */
    private fun showSupplierSelection() {
        // A list not yet delivered (null) counts as empty.
        val proveedorList = viewModel.proveedorList.value ?: emptyList()

        if (proveedorList.isEmpty()) {
            Toast.makeText(this, "正在加载供应商数据，请稍候...", Toast.LENGTH_SHORT).show()
            // Starts a reload and returns without opening the sheet; the user has to tap again
            // once the list arrives.
            viewModel.loadAllProveedor() // 如果列表为空，重新加载
            return
        }

        // The current selectedEmpresaId is passed in with the list; the callback then updates the
        // ViewModel's ID and name and the visible field together, so all three stay in step.
        val bottomSheet = SupplierSelectionBottomSheet.newInstance(
            proveedorList,
            viewModel.selectedEmpresaId
        ) { selectedProveedor ->
            viewModel.selectedEmpresaId = selectedProveedor.empresaID
            viewModel.selectedEmpresaName = selectedProveedor.nombreES
            binding.inputSupplier.setText(selectedProveedor.nombreES ?: "")
        }
        bottomSheet.show(supportFragmentManager, "SupplierSelection")
    }

    /**
     * 设置价格输入框格式化（两位小数）
     */
    private fun setupPriceFormatters() {
        // 进价输入框
        setupPriceFormatter(binding.inputPurchasePrice)

        // 零售价输入框
        setupPriceFormatter(binding.inputRetailPrice)

        // 批发价输入框
        setupPriceFormatter(binding.inputWholesalePrice)

        // 库存输入框（整数格式化）
        setupStockFormatter(binding.inputInventory)
    }

    /**
     * 设置价格输入框格式化
     */
    private fun setupPriceFormatter(inputView: ModernInputView) {
        // Each field gets its own watcher bound to its EditText.
        val editText = inputView.editText
        editText.addTextChangedListener(PriceTextWatcher(editText))
    }

    /**
     * 设置库存输入框格式化（整数）
     */
    private fun setupStockFormatter(inputView: ModernInputView) {
        val editText = inputView.editText
        editText.addTextChangedListener(StockTextWatcher(editText))
    }

    /**
     * Results arrive through the claseList and proveedorList observers registered in
     * setupListeners, not as return values.
     */
    private fun loadData() {
        // 加载分类和供应商数据
        viewModel.loadAllClase()
        viewModel.loadAllProveedor()

        // 如果是编辑模式，填充表单数据
        if (isEditMode) {
            originalArticulo?.let { articulo ->
                fillFormWithData(articulo)
            }
        }
    }

    /**
     * Null texts become empty strings and null tax becomes "21"; prices and stock go through
     * NumberFormatter so they look like the values the save path writes.
     */
    private fun fillFormWithData(articulo: ArticuloData) {
        binding.inputBarcode.setText(articulo.codigoBarra ?: "")
        binding.inputChineseName.setText(articulo.nombreCN ?: "")
        binding.inputEnglishName.setText(articulo.nombreES ?: "")
        binding.inputPurchasePrice.setText(NumberFormatter.formatPrice(articulo.precioCoste))
        binding.inputRetailPrice.setText(NumberFormatter.formatPrice(articulo.precioDetalle))
        binding.inputWholesalePrice.setText(NumberFormatter.formatPrice(articulo.precioMayor))
        binding.inputInventory.setText(NumberFormatter.formatStock(articulo.stockDa))
        binding.inputDiscount.setText(articulo.descuento?.toString() ?: "")
        // Strips the percent sign the builders add back on save, e.g. "21%" shows as "21" and is
        // sent again as "21%".
        val taxValue = articulo.tax?.replace("%", "") ?: "21"
        binding.inputTax.setText(taxValue)

        // 设置供应商和类别ID（用于保存时）
        viewModel.selectedClaseId = articulo.claseID?.toString()
        // Only the IDs are stored here; the spinner position and the supplier name are set later
        // by the list observers, which match on these IDs.
        viewModel.selectedEmpresaId = articulo.empresaID

        // 分类spinner的选择将在 claseList.observe 中处理
        // 供应商信息会在API加载完成后通过 proveedorList.observe 通过ID查找名称来填充
    }

    private fun setupListeners() {
        // Back is ignored while a request is running, so the Activity is not closed before the
        // save result arrives.
        binding.btnBack.setOnClickListener {
            // 正在加载时不允许返回
            if (viewModel.loading.value == true) {
                return@setOnClickListener
            }
            finish()
        }

        binding.btnChangeImage.setOnClickListener {
            openImagePicker()
        }

        binding.btnSave.setOnClickListener {
            saveProduct()
        }

        binding.btnTranslate.setOnClickListener {
            // 隐藏键盘
            hideKeyboard()

            // The restore tap puts back the original Spanish name only in edit mode; in create
            // mode it only resets the flag and the label and leaves the translated text in place.
            if (hasTranslated) {
                // 如果已经翻译过，点击恢复
                if (isEditMode && originalArticulo != null) {
                    binding.inputEnglishName.setText(originalArticulo?.nombreES ?: "")
                }
                hasTranslated = false
                binding.btnTranslate.text = "翻译"
            } else {
                // 执行翻译
                performTranslation()
            }
        }

        // 为价格输入框添加自动全选功能
        setupPriceInputSelection()

        // ViewModel 状态监听
        viewModel.loading.observe(this) { loading ->
            // 禁用/启用表单输入控件
            setFormEnabled(!loading)
            
            // 更新保存按钮状态
            binding.btnSave.setLoading(loading)
            
            // 如果加载完成（无论成功或失败），重置保存标志
            if (!loading) {
                // Any end of loading, success or failure, re-allows saving; the success observer
                // then closes the Activity anyway.
                isSavingInProgress = false
            }
        }

        // Null or empty errors are ignored.
        viewModel.error.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                // This exact string from the ViewModel gets a snackbar with a shortcut to
                // UserSettingsActivity; every other message is shown as a plain error.
                if (error == "API未配置") {
                    SnackbarUtils.showWarningWithAction(
                        binding.root,
                        "请先设置本地接口地址",
                        "去设置"
                    ) {
                        startActivity(Intent(this, UserSettingsActivity::class.java))
                    }
                } else {
                    SnackbarUtils.showError(binding.root, error)
                }
            }
        }

        // 监听保存成功
        viewModel.success.observe(this) { success ->
            if (success) {
                // 新建模式：保存供应商信息到本地存储
                if (!isEditMode) {
                    // Stores the supplier so that the next create form starts with it through
                    // loadLastSupplier in setupUI.
                    viewModel.saveLastSupplier(this)
                }
                
                // 显示成功提示
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                
                // 返回结果并关闭页面
                val resultIntent = Intent()
                // In edit mode the code field holds originalArticulo's articuloID, so either
                // branch returns the saved product's code.
                if (isEditMode) {
                     resultIntent.putExtra("updated_product_code", binding.inputProductCode.text.trim().toString())
                } else {
                     resultIntent.putExtra("updated_product_code", binding.inputProductCode.text.trim().toString())
                }
                // The result is set before finish so the caller receives it in onActivityResult.
                setResult(RESULT_PRODUCT_UPDATED, resultIntent)
                finish()
            }
        }

        // 监听分类列表
        viewModel.claseList.observe(this) { claseList ->
            if (claseList != null) {
                // 更新 Spinner 显示
                val categories = claseList.map { it.nombreES ?: "" }
                // Every new list rebuilds the adapter; categories with a null nombreES appear as
                // blank rows, but positions still match claseList indexes.
                ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    categories
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }.also { adapter ->
                    binding.spinnerCategory.adapter = adapter
                }
                
                // 根据分类ID设置已选中的分类
                viewModel.selectedClaseId?.let { claseId ->
                    val claseIndex = claseList.indexOfFirst { it.claseid == claseId }
                    // Preselects the category whose claseid equals selectedClaseId (from the
                    // edited product); with no match the spinner keeps its default position.
                    if (claseIndex >= 0) {
                        binding.spinnerCategory.setSelection(claseIndex)
                    }
                }

                // 监听 Spinner 选择（保存ID用于提交，不传递名称）
                binding.spinnerCategory.onItemSelectedListener =
                    object : android.widget.AdapterView.OnItemSelectedListener {
                        // The listener captures this emission's claseList, so positions map to IDs
                        // of the list the adapter shows.
                        override fun onItemSelected(
                            parent: android.widget.AdapterView<*>?,
                            view: android.view.View?,
                            position: Int,
                            id: Long
                        ) {
                            // 更新选中的分类ID（只保存ID，不传递显示名称）
                            if (position >= 0 && position < claseList.size) {
                                // Only the ID is stored; the bounds check guards a position
                                // outside the captured list.
                                viewModel.selectedClaseId = claseList[position].claseid
                            }
                        }

                        override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
                        }
                    }
            }
        }

        // 监听供应商列表（根据已选供应商ID显示供应商名称）
        viewModel.proveedorList.observe(this) { proveedorList ->
            if (proveedorList != null) {
                // 如果已有empresaID，查找供应商名称
                viewModel.selectedEmpresaId?.let { empresaId ->
                    val supplier = proveedorList.firstOrNull { it.empresaID == empresaId }
                    // Resolves a name for the ID from fillFormWithData or loadLastSupplier; with
                    // no match, the field and the stored name are left as they are.
                    if (supplier != null) {
                        viewModel.selectedEmpresaName = supplier.nombreES
                        binding.inputSupplier.setText(supplier.nombreES ?: "")
                    }
                }
            }
        }
    }
    
    /**
     * 为价格输入框设置获得焦点时自动全选功能
     */
    private fun setupPriceInputSelection() {
        // 进价输入框
        setupInputSelection(binding.inputPurchasePrice)

        // 零售价输入框
        setupInputSelection(binding.inputRetailPrice)

        // 批发价输入框
        setupInputSelection(binding.inputWholesalePrice)
    }

    /**
     * 为输入框设置获得焦点时自动全选功能
     */
    private fun setupInputSelection(inputView: ModernInputView) {
        // Applies to the three price fields so typing replaces the whole value.
        val editText = inputView.editText
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Posted so the select-all runs after the focus change has been handled, not
                // inside the listener call.
                editText.post { editText.selectAll() }
            }
        }
    }

    /**
     * 执行翻译
     */
    private fun performTranslation() {
        // An empty Chinese name stops here with an error, before any model check or download.
        val chineseText = binding.inputChineseName.text.trim().toString()
        if (chineseText.isEmpty()) {
            SnackbarUtils.showError(binding.root, "请先输入中文商品名称")
            return
        }

        // 检查模型是否已下载
        if (translationManager.isModelDownloaded) {
            // 模型已下载，直接执行翻译
            performTranslationWithModel(chineseText)
        } else {
            // 模型未下载，显示下载对话框
            showModelDownloadDialog(chineseText)
        }
    }

    /**
     * 显示模型下载对话框
     */
    private fun showModelDownloadDialog(chineseText: String) {
        // The dialog opens before the download starts; cancelling it only shows a message and does
        // not stop the download from here.
        modelDownloadDialog.show(object : ModelDownloadDialog.OnDownloadDialogListener {
            override fun onDownloadCancelled() {
                // 下载被取消
                SnackbarUtils.showInfo(binding.root, "翻译已取消")
            }
        })

        // 开始下载模型
        translationManager.downloadModelIfNeeded(object : TranslationManager.TranslationCallback {
            override fun onModelDownloading() {
                modelDownloadDialog.updateStatus("正在下载翻译模型...")
            }

            // The dialog is closed before translating the Chinese text captured when the button
            // was tapped, not the current field value.
            override fun onModelDownloaded() {
                modelDownloadDialog.showDownloadSuccess()
                // 关闭对话框并执行翻译
                modelDownloadDialog.dismiss()
                performTranslationWithModel(chineseText)
            }

            // On failure the dialog stays open showing the error, and no translation runs.
            override fun onModelDownloadFailed(error: String) {
                modelDownloadDialog.showDownloadFailed(error)
            }

            // Translation results are not expected during a download request, so these callbacks
            // do nothing.
            override fun onTranslationSuccess(translatedText: String) {
                // 下载阶段无需处理
            }

            override fun onTranslationFailure(error: String) {
                // 下载阶段无需处理
            }
        })
    }

    /**
     * 使用已下载的模型进行翻译
     */
    private fun performTranslationWithModel(chineseText: String) {
        // Results are posted to the UI thread with runOnUiThread, since the callback may arrive on
        // another thread.
        translationManager.translateText(chineseText, object : TranslationManager.TranslationCallback {
            // On success the Spanish name is overwritten and the button switches to restore.
            override fun onTranslationSuccess(translatedText: String) {
                // 在主线程中更新UI
                runOnUiThread {
                    binding.inputEnglishName.setText(translatedText)
                    SnackbarUtils.showSuccess(binding.root, "翻译完成")
                    
                    // 标记已翻译，并更新按钮显示
                    hasTranslated = true
                    binding.btnTranslate.text = "恢复"
                }
            }

            override fun onTranslationFailure(error: String) {
                runOnUiThread {
                    SnackbarUtils.showError(binding.root, "翻译失败: $error")
                }
            }

            override fun onModelDownloading() {
                // 模型已下载，不会调用此方法
            }

            override fun onModelDownloaded() {
                // 模型已下载，不会调用此方法
            }

            override fun onModelDownloadFailed(error: String) {
                // 模型已下载，不会调用此方法
            }
        })
    }

    /**
     * Uses ACTION_PICK on the external images collection; the result comes back through
     * imagePickerLauncher.
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imagePickerLauncher.launch(intent)
    }

    /**
     * Glide ties the load to this Activity's lifecycle; the same placeholder shows while loading
     * and on failure.
     */
    private fun loadImage(uri: Uri) {
        // 使用 Glide 加载图片
        Glide.with(this)
            .load(uri)
            .placeholder(R.drawable.ic_image_placeholder_24)
            .error(R.drawable.ic_image_placeholder_24)
            .into(binding.ivProductImage)
    }

    /**
     * Both guards are needed: loading covers a request already running, and isSavingInProgress
     * covers the gap before loading turns true.
     */
    private fun saveProduct() {
        // 防止重复点击：如果正在加载（请求进行中）或者上一次请求还没完成，直接返回
        if (viewModel.loading.value == true || isSavingInProgress) {
            return
        }
        
        if (validateForm()) {
            // Set only after validation passes, so a failed check never blocks the next tap.
            isSavingInProgress = true
            if (isEditMode) {
                val request = buildUpdateRequest()
                viewModel.updateArticulo(request)
            } else {
                val request = buildCreateRequest()
                viewModel.createArticulo(request)
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure, showing one message; Chinese name,
     * prices, stock, discount and tax are never required.
     */
    private fun validateForm(): Boolean {
        val productCode = binding.inputProductCode.text.trim().toString()
        val barcode = binding.inputBarcode.text.trim().toString()
        val englishName = binding.inputEnglishName.text.trim().toString()
        
        // The product code is required only in create mode; in edit mode the field is disabled and
        // not sent.
        if (!isEditMode && productCode.isEmpty()) {
            SnackbarUtils.showError(binding.root, "请输入商品编码")
            return false
        }

        if (barcode.isEmpty()) {
            SnackbarUtils.showError(binding.root, "请输入条码")
            return false
        }

        if (englishName.isEmpty()) {
            SnackbarUtils.showError(binding.root, "请输入商品名称")
            return false
        }

        // The supplier and category are checked through the ViewModel IDs, not the visible texts.
        if (viewModel.selectedClaseId.isNullOrEmpty()) {
            SnackbarUtils.showError(binding.root, "请选择商品类别")
            return false
        }

        if (viewModel.selectedEmpresaId.isNullOrEmpty()) {
            SnackbarUtils.showError(binding.root, "请选择供应商")
            return false
        }

        return true
    }

    private fun buildUpdateRequest(): ArticuloUpdateRequest {
        // The ID comes from the parcel, not from the disabled code field; it falls back to "" when
        // the parcel has none.
        val articuloID = if (isEditMode) originalArticulo?.articuloID ?: "" else ""
        val barcode = binding.inputBarcode.text.trim().toString()
        val chineseName = binding.inputChineseName.text.trim().toString()
        val englishName = binding.inputEnglishName.text.trim().toString()
        val purchasePriceStr = binding.inputPurchasePrice.text.trim().toString()
        val retailPriceStr = binding.inputRetailPrice.text.trim().toString()
        val wholesalePriceStr = binding.inputWholesalePrice.text.trim().toString()
        val inventoryStr = binding.inputInventory.text.trim().toString()
        val discount = binding.inputDiscount.text.trim().toString()
        var tax = binding.inputTax.text.trim().toString()
        
        // 自动添加百分号
        if (tax.isEmpty()) {
            // The tax is normalised: "" becomes "21%", "10" becomes "10%" and "10%" stays the
            // same.
            tax = "21%"
        } else if (!tax.endsWith("%")) {
            tax = "$tax%"
        }

        // Both IDs are non-empty after validateForm, so the "" fallback only satisfies the String
        // type.
        val categoryId = viewModel.selectedClaseId ?: ""
        val supplierId = viewModel.selectedEmpresaId ?: ""

        // 将图片转换为Base64
        val imageBase64 = selectedImageUri?.let { uri ->
            try {
                // Identical to buildCreateRequest: the whole image file is read into memory before
                // encoding.
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    val bytes = inputStream.readBytes()
                    // Base64.DEFAULT inserts line breaks into the output. Any read failure, or a
                    // null stream, leaves dibujo null, and the save goes ahead without a photo.
                    Base64.encodeToString(bytes, Base64.DEFAULT)
                }
            } catch (e: Exception) {
                // Any exception while reading the image is turned into a null dibujo.
                null
            }
        }

        // 格式化数字（两位小数）
        val purchasePrice = formatPrice(purchasePriceStr.ifEmpty { "0.00" })
        val retailPrice = formatPrice(retailPriceStr.ifEmpty { "0.00" })
        val wholesalePrice = formatPrice(wholesalePriceStr.ifEmpty { "0.00" })
        val inventory = formatStock(inventoryStr.ifEmpty { "0" })
        
        // The selected supplier id is sent as both proveedorId and empresaId.
        return ArticuloUpdateRequest(
            articuloId = articuloID,
            codigoBarra = barcode,
            nombreES = englishName,
            nombreCN = chineseName,
            precioCoste = purchasePrice,
            precioDetalle = retailPrice,
            precioMayor = wholesalePrice,
            claseId = categoryId,
            proveedorId = supplierId,
            stockDa = inventory,
            empresaId = supplierId,
            descuento = discount.ifEmpty { "0" },
            tax = tax,
            dibujo = imageBase64
        )
    }

    /**
     * Mirrors buildUpdateRequest field for field, except that articuloId comes from the editable
     * code field.
     */
    private fun buildCreateRequest(): ArticuloCreateRequest {
        val productCode = binding.inputProductCode.text.trim().toString()
        val barcode = binding.inputBarcode.text.trim().toString()
        val chineseName = binding.inputChineseName.text.trim().toString()
        val englishName = binding.inputEnglishName.text.trim().toString()
        val purchasePriceStr = binding.inputPurchasePrice.text.trim().toString()
        val retailPriceStr = binding.inputRetailPrice.text.trim().toString()
        val wholesalePriceStr = binding.inputWholesalePrice.text.trim().toString()
        val inventoryStr = binding.inputInventory.text.trim().toString()
        val discount = binding.inputDiscount.text.trim().toString()
        var tax = binding.inputTax.text.trim().toString()
        
        // 自动添加百分号
        if (tax.isEmpty()) {
            // Same tax rule as the update path: empty becomes "21%" and a missing "%" is appended.
            tax = "21%"
        } else if (!tax.endsWith("%")) {
            tax = "$tax%"
        }

        val categoryId = viewModel.selectedClaseId ?: ""
        val supplierId = viewModel.selectedEmpresaId ?: ""


        // 将图片转换为Base64
        val imageBase64 = selectedImageUri?.let { uri ->
            try {
                // Reads the whole image as in the update path; a null stream or any exception
                // leaves dibujo null.
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    val bytes = inputStream.readBytes()
                    Base64.encodeToString(bytes, Base64.DEFAULT)
                }
            } catch (e: Exception) {
                null
            }
        }

        // 格式化数字（保留两位小数）
        val purchasePrice = formatPrice(purchasePriceStr)
        val retailPrice = formatPrice(retailPriceStr)
        val wholesalePrice = formatPrice(wholesalePriceStr)
        val inventory = formatStock(inventoryStr)
        
        // As in the update request, supplierId fills both proveedorId and empresaId, and an empty
        // discount is sent as "0".
        return ArticuloCreateRequest(
            articuloId = productCode,
            codigoBarra = barcode,
            nombreES = englishName,
            nombreCN = chineseName,
            precioCoste = purchasePrice,
            precioDetalle = retailPrice,
            precioMayor = wholesalePrice,
            claseId = categoryId,
            proveedorId = supplierId,
            stockDa = inventory,
            empresaId = supplierId,
            descuento = discount.ifEmpty { "0" },
            tax = tax,
            dibujo = imageBase64
        )
    }
    
    /**
     * 格式化价格（保留两位小数）
     */
    private fun formatPrice(price: String): String {
        // Blank input gives "0.00"; non-numeric text such as "abc" parses to 0.0, so
        // NumberFormatter receives "0.0"; "12.5" reaches it as "12.5" via Double.toString.
        if (price.isBlank()) {
            return "0.00"
        }
        return try {
            val value = price.toDoubleOrNull() ?: 0.0
            NumberFormatter.formatPrice(value.toString())  // 使用formatPrice确保两位小数
        } catch (e: Exception) {
            "0.00"
        }
    }
    
    /**
     * 格式化库存（取整数）
     */
    private fun formatStock(stock: String): String {
        // Same shape as formatPrice: blank gives "0", unparsable text becomes 0.0, and "3" reaches
        // NumberFormatter.formatStock as "3.0".
        if (stock.isBlank()) {
            return "0"
        }
        return try {
            val value = stock.toDoubleOrNull() ?: 0.0
            NumberFormatter.formatStock(value.toString())  // 使用formatStock确保整数格式
        } catch (e: Exception) {
            "0"
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Does nothing when no view has focus; otherwise it hides the keyboard and clears focus,
        // so the translated text is not typed over.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = currentFocus
        currentFocusedView?.let { view ->
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    override fun onDestroy() {
        // Each onCreate makes a new TranslationManager, so each destroy closes the one made for
        // that instance.
        super.onDestroy()
        // 关闭翻译管理器，释放资源
        translationManager.close()
    }

    /**
     * 设置表单输入控件的启用状态
     */
    private fun setFormEnabled(enabled: Boolean) {
        // 基本操作按钮
        binding.btnSave.isEnabled = enabled
        // Called from the loading observer; back, image, translate and save stay off for as long
        // as a request runs.
        binding.btnBack.isEnabled = enabled
        binding.btnChangeImage.isEnabled = enabled
        binding.btnTranslate.isEnabled = enabled

        // 输入框
        binding.inputProductCode.isEnabled = enabled && !isEditMode // 编辑模式下编码不可编辑
        binding.inputBarcode.isEnabled = enabled
        binding.inputEnglishName.isEnabled = enabled
        binding.inputChineseName.isEnabled = enabled
        binding.inputPurchasePrice.isEnabled = enabled
        binding.inputRetailPrice.isEnabled = enabled
        binding.inputWholesalePrice.isEnabled = enabled
        binding.inputInventory.isEnabled = enabled
        binding.inputDiscount.isEnabled = enabled
        binding.inputTax.isEnabled = enabled

        // 下拉框
        binding.spinnerCategory.isEnabled = enabled
        
        // 供应商输入框（带点击事件）
        binding.inputSupplier.isEnabled = enabled
    }
}
