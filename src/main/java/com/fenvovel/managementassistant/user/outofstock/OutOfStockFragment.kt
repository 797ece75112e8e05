/*
 * Shows stock-shortage items for a supplier chosen in a bottom-sheet picker and/or a typed or
 * scanned product code, and pages through the results as the list scrolls. Supplier lists and
 * shortage pages are requested through OutOfStockViewModel and come back only through its
 * LiveData, which the observers use to update the adapter and loading state. The fragment keeps
 * paging state (currentPage, isLoadingMore, isHasMore) that the scroll listener, performSearch and
 * the observers all read and reset. Tapping a card opens a full-screen viewer, either for a
 * product photo fetched from the API as Base64 or for a QR code drawn locally with ZXing.
 */
package com.fenvovel.managementassistant.user.outofstock

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.FragmentOutOfStockBinding
import com.fenvovel.managementassistant.user.UserMainActivity
import com.fenvovel.managementassistant.user.local.LocalStoreRepository
import com.fenvovel.managementassistant.user.local.model.ProveedorItem
import com.fenvovel.managementassistant.user.outofstock.model.ImageResponse
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OutOfStockFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so asynchronous callbacks read _binding directly.
     */
    private var _binding: FragmentOutOfStockBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: OutOfStockViewModel
    /**
     * The supplier id sent with every query; updateSupplierTextView keeps it in step with
     * currentSelectedProveedor, and the selectedProveedorId observer may set it before the
     * supplier list has arrived.
     */
    private var selectedProveedorId: String? = null
    private var currentSelectedProveedor: ProveedorItem? = null // 保存当前选中的供应商对象，用于回显
    private lateinit var shortageAdapter: ShortageAdapter
    /**
     * Page numbers start at 1: loadMoreItems increments this before querying, and a reset search
     * sets it back to 1.
     */
    private var currentPage = 1
    /**
     * Stops the scroll listener from starting a second page request while one is pending; the
     * shortage and error observers clear it, as does a search that fails validation.
     */
    private var isLoadingMore = false
    private var isHasMore = true  // 初始假设有更多数据，第一次加载会更新
    private val pageSize = 10   // 每页数量

    /**
     * Cached copy of the latest supplier list, used by the picker dialog and to turn an id into a
     * ProveedorItem.
     */
    private var proveedorItems: List<ProveedorItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOutOfStockBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val repository = LocalStoreRepository(requireContext())
        // ViewModelProvider returns the instance already stored for this fragment if there is one,
        // so this factory, and the repository passed to it, are used only when none exists yet.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return OutOfStockViewModel(repository) as T
            }
        })[OutOfStockViewModel::class.java]

        setupStatusBarPadding()
        setupRecyclerView()
        // Must run after setupRecyclerView, because the observers call the lateinit
        // shortageAdapter.
        setupObservers()
        setupSearchButton()

        // 初始禁用搜索，等供应商加载
        binding.btnSearch.isEnabled = false

        // 加载供应商数据
        if (viewModel.proveedorList.value.isNullOrEmpty()) {
            // A retained ViewModel that already holds suppliers is not asked again; its observer
            // redelivers the stored list, which re-enables the search button.
            viewModel.loadAllProveedor()
        }

        // 设置按钮
        binding.btnOutStockSettings.setOnClickListener {
            startActivity(Intent(requireContext(), OutOfStockSettingsActivity::class.java))
        }

        // Scanning fills the code field and runs a reset search with USER_INPUT, so the scanned
        // code is sent as codigoBarra.
        binding.btnBarcode.setOnClickListener {
            (requireActivity() as? UserMainActivity)?.startScan { code ->
                binding.etProductCode.setText(code)
                performSearch(isReset = true,SearchTrigger.USER_INPUT)
            }
        }

        // 点击 TextView 弹出供应商选择对话框
        binding.tvSupplierSelector.setOnClickListener {
            showSupplierSelectionDialog()
        }
    }

    private fun setupStatusBarPadding() {
        // Pads the header below the status bar plus 8dp; for example, a density of 2.75 gives
        // 22px, so a 66px inset becomes 88px of top padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val extraSpace = (8 * resources.displayMetrics.density).toInt()
            binding.headerLayout.setPadding(
                binding.headerLayout.paddingLeft,
                statusBarInsets.top + extraSpace,
                binding.headerLayout.paddingRight,
                binding.headerLayout.paddingBottom
            )
            // Returning the insets unchanged lets other views receive them too.
            insets
        }
    }

    private fun setupRecyclerView() {
        shortageAdapter = ShortageAdapter(emptyList()).apply {
            // The adapter reports which part of a card was tapped: the product image is fetched
            // remotely by articuloID, while the QR code is built from the barcode without any
            // request.
            onImageClickListener = { item, source ->
                when (source) {
                    // 点击商品图片时按 articuloID 获取图片
                    ShortageAdapter.ImageClickSource.PRODUCT_IMAGE -> fetchAndShowImage(item.shortageItem.articuloID)
                    ShortageAdapter.ImageClickSource.QR_CODE -> {
                        try {
                            // 根据条码生成二维码图片
                            val bitmap = generateQrCodeBitmap(item.shortageItem.codigoBarra)
                            // A null bitmap means the barcode was empty or ZXing could not encode
                            // it; both cases show the same error.
                            if (bitmap != null) showImageDialog(bitmap)
                            else SnackbarUtils.showError(binding.root, "无法显示二维码")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            SnackbarUtils.showError(binding.root, "生成二维码失败")
                        }
                    }
                }
            }
        }

        // 卡片配置 一行一个全屏显示
        val layoutManager = LinearLayoutManager(context)
        binding.rvOutOfStock.layoutManager = layoutManager
        binding.rvOutOfStock.adapter = shortageAdapter

        // 滚动到底部附近时加载更多
        binding.rvOutOfStock.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked, and only when no page is pending and the last
                // response said more data exists.
                if (dy > 0 && !isLoadingMore && isHasMore) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // This is really the index just past the last visible row: with first visible
                    // 5 and 4 rows on screen it is 9, so with 12 items 9 >= 12 - 3 and the next
                    // page is requested.
                    val lastVisibleItemPosition = firstVisibleItem + visibleItemCount

                    // The pageSize check means a list shorter than one full page, for example 7
                    // items, never asks for a second page.
                    if (lastVisibleItemPosition >= totalItemCount - 3 && firstVisibleItem >=0) {
                        // 还要判断当前页是否已经满页（避免最后一页不满时也继续加载）
                        if(totalItemCount >= pageSize) {
                            // 然后加载更多
                            loadMoreItems()
                        }
                    }
                }
            }
        })
    }

    private fun loadMoreItems() {
        // The flag is set before anything else so that further scroll events cannot queue a second
        // request for the same page.
        isLoadingMore = true
        currentPage++
        shortageAdapter.showLoadingFooter(true)   // 显示加载中脚
        performSearch(isReset = false,SearchTrigger.LOAD_MORE)
    }

    /**
     * Sends one shortage query; results are not returned here but arrive through the
     * shortageItemStates, hasMoreData and error observers.
     */
    private fun performSearch(isReset: Boolean,trigger: SearchTrigger) {
        // 供应商与商品码至少需要一个
        if (selectedProveedorId.isNullOrEmpty() && binding.etProductCode.text.toString().isEmpty()) {
            SnackbarUtils.showError(binding.root, "请先选择供应商或扫描商品")
            isLoadingMore = false
            return
        }
        // Only a reset restarts paging and shows the full-screen loading state; load-more requests
        // keep the current list visible and rely on the adapter's footer.
        if (isReset) {
            currentPage = 1
            isHasMore = true
            startLoading()
        }
        // Read from preferences on every search, so a change made in OutOfStockSettingsActivity
        // applies on the next query.
        val minStock = getMinStock()
        val productCode = binding.etProductCode.text.toString().trim()

        // 只有用户输入触发时才使用商品码作为 codigoBarra 参数
        val codigoBarra = if (trigger == SearchTrigger.USER_INPUT && productCode.isNotEmpty()) {
            productCode
        } else {
            null
        }

        viewModel.queryShortage(minStock, codigoBarra, selectedProveedorId, currentPage, pageSize)
    }

    private fun setupSearchButton() {
        binding.btnSearch.setOnClickListener {
            // 点击按钮，将 isReset 设为 true
            performSearch(true,SearchTrigger.USER_INPUT)
        }
    }

    private fun setupObservers() {
        // 供应商数据观察逻辑 保存 ProveedorItem 列表供弹窗使用
        viewModel.proveedorList.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                // Cached so the picker dialog can open at once without waiting for the ViewModel.
                proveedorItems = items
                // Searching stays disabled until at least one supplier exists.
                binding.btnSearch.isEnabled = proveedorItems.isNotEmpty()
                // 回显逻辑
                if (currentSelectedProveedor == null && selectedProveedorId != null) {
                    // Resolves an id that arrived, through the selectedProveedorId observer,
                    // before the list was loaded.
                    proveedorItems.find { it.empresaID == selectedProveedorId }?.let {
                        currentSelectedProveedor = it
                        updateSupplierTextView()
                    }
                }
                // With no stored or resolved choice, the first supplier becomes the default
                // selection.
                if (currentSelectedProveedor == null && items.isNotEmpty()) {
                    currentSelectedProveedor = items[0]
                    updateSupplierTextView()
                }
            }
        }
        // Every emission ends the loading state for both reset and load-more requests; a null list
        // is passed on as empty.
        viewModel.shortageItemStates.observe(viewLifecycleOwner) { items ->
            isLoadingMore = false
            stopLoading()
            shortageAdapter.showLoadingFooter(false)
            // 更新适配器（内部会判断是追加还是替换）
            shortageAdapter.updateData(items?: emptyList(), getMinStock())
        }
        // 监听是否还有更多数据
        viewModel.hasMoreData.observe(viewLifecycleOwner) { hasMore ->
            isHasMore = hasMore
            // Any footer still showing is hidden once the last page is known.
            if (!hasMore) {
                // 没有更多数据时，隐藏加载中脚
                shortageAdapter.showLoadingFooter(false)
            }
        }
        // 监听选中ID 回显供应商名字
        viewModel.selectedProveedorId.observe(viewLifecycleOwner) { id ->
            val item = proveedorItems.find { it.empresaID == id }
            // If the list has not loaded yet, only the id is kept; the proveedorList observer
            // resolves it later.
            if (item != null) {
                currentSelectedProveedor = item
                updateSupplierTextView()
            } else {
                selectedProveedorId = id
            }
        }
        // Any error ends loading, and a non-null message also empties the list, including when a
        // later page fails.
        viewModel.error.observe(viewLifecycleOwner) { err ->
            isLoadingMore = false
            stopLoading()
            err?.let {
                // 检查 API 是否配置完成
                if (it.contains("API未配置")) {
                    // A message containing the unconfigured-API marker gets a shortcut to the
                    // settings screen instead of a plain error.
                    SnackbarUtils.showWarningWithAction(
                        binding.root, "请先设置高级维护接口地址", "去设置"
                    ) {
                        startActivity(
                            Intent(
                                requireContext(),
                                UserSettingsActivity::class.java
                            )
                        )
                    }
                } else {
                    SnackbarUtils.showError(binding.root, it)
                }
                // 出错时清空列表
                shortageAdapter.updateData(emptyList(), getMinStock())
            }
        }
    }

    // 供应商选择对话框 (底部半屏)
    private fun showSupplierSelectionDialog() {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_dialog_supplier_selection, null)
        bottomSheetDialog.setContentView(view)
        // 监听 Dialog 显示完成，设置高度
        bottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

            // The sheet container is found by the Material library's own view id; if it is
            // missing, the dialog keeps its default height.
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val params = bottomSheet.layoutParams

                // 设置为屏幕高度的 75%
                val screenHeight = resources.displayMetrics.heightPixels
                // For example, a screen 2400px tall gives a sheet 1800px tall.
                val targetHeight = (screenHeight * 0.75).toInt()
                params.height = targetHeight
                bottomSheet.layoutParams = params

                // 确保展开到 targetHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // 禁止拖动折叠，这样它看起来就是固定的半屏
                behavior.skipCollapsed = true
            }
        }

        val etSearch = view.findViewById<EditText>(R.id.et_search_supplier)
        val rvSuppliers = view.findViewById<RecyclerView>(R.id.rv_suppliers)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm_selection)
        val progressBar = view.findViewById<View>(R.id.progressBarDialog)
        val contentLayout = view.findViewById<View>(R.id.contentLayout)

        // 初始状态：显示圈圈
        progressBar.visibility = View.VISIBLE
        // The list stays hidden behind the spinner until onDataReady receives data.
        contentLayout.visibility = View.GONE // 隐藏列表

        // Confirm starts enabled only when a supplier is already selected; otherwise choosing a
        // row in the adapter enables it.
        btnConfirm.isEnabled = currentSelectedProveedor != null

        // 如果内存中已有数据 直接显示
        if (proveedorItems.isNotEmpty()) {
            // Cached suppliers fill the list at once, and no observer is registered.
            onDataReady(progressBar, contentLayout, rvSuppliers, etSearch, btnConfirm, bottomSheetDialog, proveedorItems)
        } else {
            // 内存没数据 等待供应商列表加载
            val observer = androidx.lifecycle.Observer<List<ProveedorItem>?> { items ->
                if (!items.isNullOrEmpty()) {
                    // Empty emissions are ignored, so the spinner stays visible until a non-empty
                    // list arrives.
                    this.proveedorItems = items
                    onDataReady(progressBar, contentLayout, rvSuppliers, etSearch, btnConfirm, bottomSheetDialog, items)
                }
            }
            // Tied to the view lifecycle and removed on dismiss, so a closed dialog's views are
            // not updated by later emissions.
            viewModel.proveedorList.observe(viewLifecycleOwner, observer)
            // 防止内存泄漏或重复监听
            bottomSheetDialog.setOnDismissListener { viewModel.proveedorList.removeObserver(observer) }
        }

        bottomSheetDialog.show()
    }


    /**
     * 辅助方法：封装数据就绪后的列表初始化逻辑
     */
    private fun onDataReady(
        progressBar: View,
        contentLayout: View,
        rvSuppliers: RecyclerView,
        etSearch: EditText,
        btnConfirm: Button,
        dialog: BottomSheetDialog,
        items: List<ProveedorItem>
    ) {
        // 隐藏圈圈，显示内容
        progressBar.visibility = View.GONE
        // Called once per dialog with that dialog's own views, so the listeners added below do not
        // pile up across openings.
        contentLayout.visibility = View.VISIBLE

        rvSuppliers.layoutManager = LinearLayoutManager(requireContext())

        // The adapter receives the current supplier id to mark it as preselected; tapping a row
        // enables confirm and shows the chosen name on the button.
        val adapter = SupplierSelectionAdapter(items, currentSelectedProveedor?.empresaID) { item ->
            btnConfirm.isEnabled = true
            btnConfirm.text = "确定选择：${item.nombreES}"
        }
        rvSuppliers.adapter = adapter

        // 自动滚动到选中项
        val selectedIndex = items.indexOfFirst { it.empresaID == currentSelectedProveedor?.empresaID }
        // indexOfFirst returns -1 when nothing matches, and in that case no scroll happens.
        if(selectedIndex >= 0) rvSuppliers.scrollToPosition(selectedIndex)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Filtering runs on every edit and covers only the items given to this adapter.
                adapter.filter(s.toString())
            }
        })

        btnConfirm.setOnClickListener {
            // With nothing selected in the adapter, the tap does nothing and the dialog stays
            // open.
            adapter.getSelectedItem()?.let {
                currentSelectedProveedor = it
                updateSupplierTextView()
                // After closing, a reset search is run with SUPPLIER_CHANGE, so any typed product
                // code is not sent.
                dialog.dismiss()
                // 切换供应商后自动搜索 (重置模式)
                performSearch(true,SearchTrigger.SUPPLIER_CHANGE)
            }
        }
    }

    /**
     * Keeps the label and selectedProveedorId consistent; a null selection shows the placeholder
     * and clears the id.
     */
    private fun updateSupplierTextView() {
        binding.tvSupplierSelector.text = currentSelectedProveedor?.nombreES ?: "点击选择供应商"
        selectedProveedorId = currentSelectedProveedor?.empresaID
    }

    /**
     * Called only from a reset, where currentPage has just been set to 1, so the list is hidden
     * only for a new search.
     */
    private fun startLoading() {
        binding.btnSearch.isEnabled = false
        binding.btnBarcode.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        if (currentPage == 1) binding.rvOutOfStock.visibility = View.GONE
    }

    /**
     * Re-enables both buttons whenever a response or error arrives, regardless of whether
     * suppliers have loaded.
     */
    private fun stopLoading() {
        binding.btnSearch.isEnabled = true
        binding.btnBarcode.isEnabled = true
        binding.progressBar.visibility = View.GONE
        binding.rvOutOfStock.visibility = View.VISIBLE
    }

    private fun getMinStock(): Int {
        val prefs = requireActivity().getSharedPreferences(OutOfStockSettingsActivity.PREFS_NAME, Context.MODE_PRIVATE)
        // Returns 0 when the setting has never been saved.
        return prefs.getInt(OutOfStockSettingsActivity.KEY_MIN_STOCK, 0)
    }

    // 获取图片逻辑 传入 articuloId
    private fun fetchAndShowImage(articuloId: String) {
        // The dialog is shown before the request starts, with its spinner visible until a response
        // or failure arrives.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.window?.setWindowAnimations(R.style.DialogZoomAnimation)
        dialog.window?.statusBarColor = android.graphics.Color.TRANSPARENT // 设置透明
        dialog.setContentView(R.layout.dialog_view_image)

        val photoView = dialog.findViewById<PhotoView>(R.id.photo_view)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        dialog.show()
        progressBar.visibility = View.VISIBLE

        // 使用 viewModel 中暴露的 api，如果 api 为空，提示设置
        val service = viewModel.api
        // Without a configured API, the user is sent to settings and the dialog closes before any
        // request is made.
        if (service == null) {
            SnackbarUtils.showWarningWithAction(
                binding.root, "请先设置高级维护接口地址", "去设置"
            ) {
                startActivity(
                    Intent(
                        requireContext(),
                        UserSettingsActivity::class.java
                    )
                )
            }
            dialog.dismiss()
            return
        }

        // Retrofit on Android delivers these callbacks on the main thread, so views can be updated
        // here directly.
        service.getImage(articuloId).enqueue(object : Callback<ImageResponse> {
                override fun onResponse(call: Call<ImageResponse>, response: Response<ImageResponse>) {
                    progressBar.visibility = View.GONE
                    // A successful HTTP status whose body has no data is handled the same way as
                    // an error response.
                    val body = response.body()?.data
                    if (response.isSuccessful && body != null) {
                        val bytes = Base64.decode(body.imageBase64, Base64.DEFAULT)
                        // BitmapFactory.decodeByteArray returns null when the bytes are not a
                        // decodable image, and the view is then left empty.
                        photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                    } else {
                        // The screen may have been left while the request was pending.
                        _binding?.let { SnackbarUtils.showError(it.root, "无法加载图片") }
                        dialog.dismiss()
                    }
                }
                override fun onFailure(call: Call<ImageResponse>, t: Throwable) {
                    progressBar.visibility = View.GONE
                    _binding?.let { SnackbarUtils.showError(it.root, "网络异常") }
                    // The viewer closes on any transport failure; the message is shown only if the
                    // fragment's view still exists.
                    dialog.dismiss()
                }
            })
    }
    // 显示图片和二维码的通用 Dialog
    private fun showImageDialog(bitmap: Bitmap) {
        // Uses the same full-screen layout as the product photo viewer, but with no request and no
        // spinner.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.window?.setWindowAnimations(R.style.DialogZoomAnimation)
        dialog.window?.statusBarColor = android.graphics.Color.TRANSPARENT
        dialog.setContentView(R.layout.dialog_view_image)

        // Tapping the image closes the dialog.
        val photoView = dialog.findViewById<PhotoView>(R.id.photo_view)
        // 二维码不需要 Loading 状态，直接显示 Bitmap
        photoView.setImageBitmap(bitmap)

        // 点击关闭
        photoView.setOnPhotoTapListener { _, _, _ ->
            dialog.dismiss()
        }
        dialog.show()
    }

    // 辅助方法：基于 Zxing 生成二维码
    private fun generateQrCodeBitmap(content: String): Bitmap? {
        // Empty content is not encoded; null tells the caller to show an error.
        if (content.isEmpty()) return null
        return try {
            val hints = mutableMapOf<EncodeHintType, Any>()
            // A margin of 0 removes the quiet zone, so the code fills the whole bitmap.
            hints[EncodeHintType.MARGIN] = 0
            val writer = MultiFormatWriter()
            val matrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400, hints)
            // The size is read from the matrix rather than assumed to be 400.
            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Pixels are stored row by row: with width 400, the module at x=3, y=2 lands
                    // at index 803, black when set and white otherwise.
                    pixels[y * width + x] = if (matrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                }
            }
            // RGB_565 has no alpha channel, which is enough for a pure black-and-white image.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; callbacks still pending afterwards skip their snackbars because they
        // check _binding.
        _binding = null
    }
}
