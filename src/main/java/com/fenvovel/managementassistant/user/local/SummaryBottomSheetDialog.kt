/*
 * Shows a bottom sheet that, for one product ID passed in its arguments, asks the Activity-scoped
 * LocalQueryViewModel for summaries and shows each returned ProductSummary as a swipeable
 * ViewPager2 page with inbound and sales cards. Callers build it through newInstance, so the ID
 * travels in the arguments Bundle. onViewCreated reads the ID, starts the query, then observes
 * productSummaries and switches the progress bar, pager and error text for Loading, Success or
 * Error. The top bar follows the selected page through updateTopBar, which is called both by the
 * page callback and by the first Success. The binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.fenvovel.managementassistant.user.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.databinding.BottomSheetSummaryBinding
import com.fenvovel.managementassistant.databinding.PageProductSummaryBinding
import com.fenvovel.managementassistant.databinding.SummaryItemBinding

/**
 * 基于 BottomSheetDialogFragment 实现的参数汇总面板
 *
 * 这个 DialogFragment 用于展示某个商品的详细汇总信息（入库数据、销售数据等），
 * 通过抽屉式的方式展示。
 *
 * 核心特点：
 * 1. 使用 BottomSheetDialogFragment 作为容器
 * 2. 使用 ViewPager2 展示多个商品的汇总信息
 * 3. 通过传递 articuloId 来获取具体商品的数据
 * 4. 使用 ViewBinding 获取 UI 元素
 * 5. 通过 activityViewModels() 共享 ViewModel 数据
 * 6. 通过 companion object 提供创建实例的静态方法
 */
class SummaryBottomSheetDialog : BottomSheetDialogFragment() {

    // 使用 ViewBinding 获取 UI 元素，_binding 被设置为可空，并在 binding 属性中提供了一个带非空断言 (!!) 的访问器
    private var _binding: BottomSheetSummaryBinding? = null
    /**
     * Reading binding outside that window throws NullPointerException, so every access here sits
     * in view callbacks or in the observer tied to viewLifecycleOwner.
     */
    private val binding: BottomSheetSummaryBinding get() = _binding!!
    
    // 通过 activityViewModels() 获取 LocalQueryViewModel
    // 这样可以与所在 Activity 共享 ViewModel 数据
    private val viewModel: LocalQueryViewModel by activityViewModels()
    
    // 用于展示多个商品汇总信息的适配器
    private lateinit var summaryAdapter: ProductSummaryAdapter

    companion object {
        // 参数键常量
        private const val ARG_ARTICULO_ID = "articulo_id"

        /**
         * 创建 SummaryBottomSheetDialog 实例的静态方法
         *
         * @param articuloId 商品ID
         * @return 新的 SummaryBottomSheetDialog 实例
         */
        fun newInstance(articuloId: String): SummaryBottomSheetDialog {
            // The fragment is built with the no-argument constructor and gets its ID through
            // arguments, because the framework recreates fragments with that constructor and
            // restores their arguments, not constructor parameters.
            val dialog = SummaryBottomSheetDialog()
            // 创建 Bundle 并存储参数
            val args = Bundle().apply {
                putString(ARG_ARTICULO_ID, articuloId)
            }
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * setStyle has to run before the dialog is created, which is why it is called here in
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 DialogFragment 的样式为 STYLE_NORMAL，并使用自定义的底部面板主题
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_App_BottomSheetDialog)
    }

    /**
     * onStart runs once the dialog is showing; the sheet container is looked up by the Material
     * library's design_bottom_sheet id, and the null check covers a dialog without that view.
     */
    override fun onStart() {
        super.onStart()
        // 设置初始状态为展开（完全显示）
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 创建 DialogFragment 的视图
     * 使用 ViewBinding 来获取视图容器
     *
     * @param inflater 用于加载视图的 LayoutInflater
     * @param container 视图的父容器
     * @param savedInstanceState 已保存的状态包
     * @return 视图的根视图
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false because the dialog attaches the root
        // itself; _binding is set before root is returned, so onViewCreated can use binding.
        return BottomSheetSummaryBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    /**
     * 在 View 创建完成后调用
     * 设置视图交互和数据观察
     *
     * @param view 刚创建的视图
     * @param savedInstanceState 已保存的状态包
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 等待布局渲染完成后设置完全展开状态
        view.post {
            // Posting defers this until after the first layout pass; skipCollapsed makes a
            // downward drag from the expanded state go straight to hidden instead of stopping at
            // the peek height.
            val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // 初始化ViewPager2
        setupViewPager()

        // 从参数中获取商品ID
        val articuloId = arguments?.getString(ARG_ARTICULO_ID)
        // 如果商品ID不为空，则从 ViewModel 中查询具体的汇总信息
        if (!articuloId.isNullOrBlank()) {
            // A null, empty or whitespace-only ID never reaches the ViewModel; the result comes
            // back later through productSummaries, not as a return value.
            viewModel.querySummary(articuloId)
        } else {
            // 如果商品ID缺失，显示错误信息
            binding.summaryErrorText.text = "商品ID缺失"
            // This branch sets the error text directly without going through SummaryState, so a
            // state later delivered to the observer below can replace it.
            binding.summaryErrorText.visibility = View.VISIBLE
            binding.summaryProgressBar.visibility = View.GONE
        }

        // 观察 ViewModel 中的数据变化
        observeSummary()

        // 为关闭按钮设置点击事件，点击后关闭对话框
        binding.btnCloseSheet.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 初始化ViewPager2
     */
    private fun setupViewPager() {
        // The adapter starts with an empty list so the pager has an adapter before any data
        // arrives; Success later swaps the list in.
        summaryAdapter = ProductSummaryAdapter(emptyList())
        binding.summaryViewPager.adapter = summaryAdapter

        // 设置页面切换监听器
        binding.summaryViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The adapter's current count is passed, so the index text reflects the list most
            // recently given to updateData.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTopBar(position, summaryAdapter.itemCount)
            }
        })
    }

    /**
     * 使用 viewModel.productSummaries 观察 ViewModel 中的商品汇总信息
     * 根据数据加载状态和结果更新 UI
     */
    private fun observeSummary() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // binding accesses inside their valid window; because the ViewModel is Activity-scoped, a
        // state kept from an earlier query may be delivered as soon as the observer is registered.
        viewModel.productSummaries.observe(viewLifecycleOwner) { state ->
            when (state) {
                // 状态：加载中
                // 显示进度条，隐藏滑动区域和错误信息
                is SummaryState.Loading -> {
                    // Clearing the ID text and hiding the index text keeps values from an earlier
                    // result out of the top bar while loading.
                    binding.summaryProgressBar.visibility = View.VISIBLE
                    binding.summaryViewPager.visibility = View.GONE
                    binding.summaryErrorText.visibility = View.GONE
                    binding.articuloIdText.text = ""
                    binding.summaryIndexText.visibility = View.GONE
                }

                // 状态：加载成功
                // 显示滑动区域，隐藏进度条，并填充数据
                is SummaryState.Success -> {
                    binding.summaryProgressBar.visibility = View.GONE
                    binding.summaryViewPager.visibility = View.VISIBLE
                    
                    // 更新ViewPager2的数据
                    summaryAdapter.updateData(state.data)
                    
                    // 初始化顶部栏信息
                    if (state.data.isNotEmpty()) {
                        // Page 0 is refreshed explicitly after updateData. For example, three
                        // summaries show "(1/3)" and the first summary's articuloID. With an empty
                        // list the top bar is not touched, so the ID text stays as Loading left
                        // it.
                        updateTopBar(0, state.data.size)
                    }
                }

                // 状态：加载失败
                // 显示错误信息，隐藏进度条
                is SummaryState.Error -> {
                    // Error only changes the progress bar and the error text; the pager and the
                    // top bar keep whatever the previous state left.
                    binding.summaryProgressBar.visibility = View.GONE
                    binding.summaryErrorText.visibility = View.VISIBLE
                    binding.summaryErrorText.text = state.message
                }
            }
        }
    }

    /**
     * 更新顶部栏的当前索引和商品ID
     *
     * @param currentIndex 当前页面索引
     * @param totalCount 总页面数
     */
    private fun updateTopBar(currentIndex: Int, totalCount: Int) {
        // 更新索引显示 (例如: 1/3)
        if (totalCount > 1) {
            // The index is zero-based inside the code and shown one-based: currentIndex 1 with
            // totalCount 3 shows "(2/3)", and a single page hides the index.
            binding.summaryIndexText.visibility = View.VISIBLE
            binding.summaryIndexText.text = "(${currentIndex + 1}/$totalCount)"
        } else {
            binding.summaryIndexText.visibility = View.GONE
        }
        
        // 更新商品ID
        if (currentIndex < summaryAdapter.itemCount) {
            // Checking against the adapter's own count keeps getSummaryAt from reading past the
            // end of the list.
            val currentSummary = summaryAdapter.getSummaryAt(currentIndex)
            binding.articuloIdText.text = currentSummary.articuloID
        }
    }

    /**
     * 辅助函数，用于设置一个汇总项的 UI 显示（标题和值）
     *
     * @param itemBinding 汇总项的 ViewBinding 对象
     * @param title 汇总项的标题
     * @param value 汇总项的值
     */
    private fun setupSummaryItem(itemBinding: SummaryItemBinding, title: String?, value: String?) {
        // Every period row in both cards uses the SummaryItem layout, so this one helper fills the
        // title and value for all of them.
        itemBinding.tvSummaryTitle.text = title
        itemBinding.tvSummaryValue.text = value
    }

    /**
     * DialogFragment 的视图被销毁时调用
     * 释放 ViewBinding 引用，防止内存泄漏
     */
    override fun onDestroyView() {
        // After this, binding throws until onCreateView runs again.
        super.onDestroyView()
        // 释放 ViewBinding 引用，避免内存泄漏
        _binding = null
    }

    // ================================================================
    // 数字格式化辅助函数
    // ================================================================

    /**
     * 格式化浮点数为字符串，优化显示（例如：15.0 -> "15"，15.5 -> "15.5"）
     *
     * @return 格式化后的 String
     */
    private fun Double.formatToString(): String {
        // 如果小数部分为 0，则直接转换为整数字符串
        if (this % 1 == 0.0) {
            // For example, 15.0 % 1 is 0.0, so it prints "15"; 15.5 % 1 is 0.5, so it falls
            // through and prints "15.5"; -3.0 % 1 gives -0.0, which equals 0.0, so it prints "-3".
            return this.toInt().toString()
        }
        // 否则使用默认的字符串表示
        return this.toString()
    }

    // ================================================================
    // ViewPager适配器
    // ================================================================
    
    /**
     * ViewPager2的适配器，用于展示多个商品的汇总信息
     */
    inner class ProductSummaryAdapter(private var summaries: List<ProductSummary>) :
        RecyclerView.Adapter<ProductSummaryAdapter.ViewHolder>() {

        /**
         * 更新数据
         */
        fun updateData(newSummaries: List<ProductSummary>) {
            // notifyDataSetChanged rebinds every page, since no per-item difference is computed;
            // the list reference is replaced, not copied.
            summaries = newSummaries
            notifyDataSetChanged()
        }
        
        /**
         * 获取指定位置的商品汇总信息
         */
        fun getSummaryAt(position: Int): ProductSummary = summaries[position]

        /**
         * Each page gets its own PageProductSummaryBinding, separate from the dialog's binding,
         * and is inflated against the pager with attachToRoot false so that the RecyclerView adds
         * the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = PageProductSummaryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // bind calls formatToString and setupSummaryItem, which belong to the fragment; they
            // are reachable because both the adapter and the holder are inner classes.
            holder.bind(summaries[position])
        }

        /**
         * This count is the total that updateTopBar and the page callback use.
         */
        override fun getItemCount(): Int = summaries.size
        
        /**
         * ViewHolder，用于展示单个商品的汇总信息
         */
        inner class ViewHolder(private val binding: PageProductSummaryBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * 绑定商品汇总信息到UI
             */
            fun bind(summary: ProductSummary) {
                // --- 入库数据 ---
                val inbound = summary.inboundSummary
                // Holders are recycled across pages, so both branches set visibility explicitly;
                // without that, a card hidden for one product could stay hidden on a page reused
                // for another.
                if (inbound != null) {
                    binding.inboundCard.visibility = View.VISIBLE
                    // 设置总计显示
                    binding.inboundTotalQuantityText.text = inbound.totalQuantityInStock.formatToString()
                    // 设置各个时间段数据项
                    setupSummaryItem(binding.inboundDaily, "本日", inbound.dailyQuantityInStock.formatToString())
                    setupSummaryItem(binding.inboundWeekly, "本周", inbound.weeklyQuantityInStock.formatToString())
                    setupSummaryItem(binding.inboundMonthly, "本月", inbound.monthlyQuantityInStock.formatToString())
                    setupSummaryItem(binding.inboundQuarterly, "本季", inbound.quarterlyQuantityInStock.formatToString())
                    setupSummaryItem(binding.inboundFinalQuantity, "最后入库", inbound.finalQuantityInStock.formatToString())
                    // The time fields are passed as they are, because formatToString only applies
                    // to the Double quantities.
                    setupSummaryItem(binding.inboundFinalTime, "最后时间", inbound.finalStorageTime)
                } else {
                    // 如果入库数据为空，则隐藏入库卡片
                    binding.inboundCard.visibility = View.GONE
                }

                // --- 销售数据 ---
                val sells = summary.sellsSummary
                // Sales are handled separately from inbound, so a page can show either card, both,
                // or neither.
                if (sells != null) {
                    binding.sellsCard.visibility = View.VISIBLE
                    // 设置总计显示
                    binding.sellsTotalQuantityText.text = sells.totalQuantitySells.formatToString()
                    // 设置各个时间段数据项
                    setupSummaryItem(binding.sellsDaily, "本日", sells.dailyQuantitySells.formatToString())
                    setupSummaryItem(binding.sellsWeekly, "本周", sells.weeklyQuantitySells.formatToString())
                    setupSummaryItem(binding.sellsMonthly, "本月", sells.monthlyQuantitySells.formatToString())
                    setupSummaryItem(binding.sellsQuarterly, "本季", sells.quarterlyQuantitySells.formatToString())
                    setupSummaryItem(binding.sellsFinalQuantity, "最后销售", sells.finalQuantitySells.formatToString())
                    setupSummaryItem(binding.sellsFinalTime, "最后时间", sells.finalSellsTime)
                } else {
                    // 如果销售数据为空，则隐藏销售卡片
                    binding.sellsCard.visibility = View.GONE
                }
            }
        }
    }

}
