/*
 * Shows a full-height bottom sheet listing suppliers, with a search box that narrows the list by
 * nombreES. newInstance stores the full list, the selected id and a callback in fields before the
 * sheet is shown. onViewCreated then builds the adapter and the search listener. Each query
 * rebuilds filteredSuppliers, which the inner adapter reads directly. Tapping a row passes that
 * supplier to the callback and closes the sheet.
 */
package com.fenvovel.managementassistant.user.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.databinding.ItemSupplierBinding
import com.fenvovel.managementassistant.databinding.LayoutSupplierSelectionBottomSheetBinding
import com.fenvovel.managementassistant.user.local.model.ProveedorItem

class SupplierSelectionBottomSheet : BottomSheetDialogFragment() {

    private var _binding: LayoutSupplierSelectionBottomSheetBinding? = null
    /**
     * Non-null access to the view binding. It is valid only between onCreateView and
     * onDestroyView, and reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var onSupplierSelected: ((ProveedorItem) -> Unit)? = null
    private var selectedSupplierId: String? = null
    private var allSuppliers: List<ProveedorItem> = emptyList()
    /**
     * The subset currently shown. The adapter reads its size and items straight from this field,
     * so every reassignment must be followed by a notify call.
     */
    private var filteredSuppliers: List<ProveedorItem> = emptyList()

    private lateinit var supplierAdapter: SupplierAdapter

    companion object {
        /**
         * Fills the list, the selection and the callback before the fragment is shown.
         * filteredSuppliers starts equal to the full list, so every supplier appears before any
         * search.
         */
        fun newInstance(
            suppliers: List<ProveedorItem>,
            selectedId: String?,
            onSelected: (ProveedorItem) -> Unit
        ): SupplierSelectionBottomSheet {
            return SupplierSelectionBottomSheet().apply {
                this.allSuppliers = suppliers
                this.filteredSuppliers = suppliers
                this.selectedSupplierId = selectedId
                this.onSupplierSelected = onSelected
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_App_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutSupplierSelectionBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure Full Height
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            // Skipping the collapsed state makes the sheet open fully expanded and, when dragged
            // down, go straight to hidden instead of stopping halfway.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheet.setBackgroundResource(android.R.color.transparent)
        }

        setupRecyclerView()
        setupSearch()
    }

    private fun setupRecyclerView() {
        supplierAdapter = SupplierAdapter()
        binding.rvSuppliers.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = supplierAdapter
        }
    }

    private fun setupSearch() {
        binding.inputSearch.setOnTextChangedListener { query ->
            filter(query)
        }
    }

    private fun filter(query: String) {
        // An empty query restores the full list. Otherwise only case-insensitive substring matches
        // on nombreES are kept: for example, query "mad" keeps "Maderas" and "MADRID". Suppliers
        // with a null nombreES are dropped.
        filteredSuppliers = if (query.isEmpty()) {
            allSuppliers
        } else {
            allSuppliers.filter {
                it.nombreES?.contains(query, ignoreCase = true) == true
            }
        }
        // Any number of rows may change, so the whole adapter is refreshed. tvEmpty then shows
        // only when no supplier matches.
        supplierAdapter.notifyDataSetChanged()
        binding.tvEmpty.isVisible = filteredSuppliers.isEmpty()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment holds no views once they are destroyed.
        _binding = null
    }

    inner class SupplierAdapter : RecyclerView.Adapter<SupplierAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemSupplierBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(filteredSuppliers[position])
        }

        override fun getItemCount(): Int = filteredSuppliers.size

        inner class ViewHolder(private val binding: ItemSupplierBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(supplier: ProveedorItem) {
                binding.tvSupplierName.text = supplier.nombreES
                // The check mark shows on the row whose empresaID equals the id given to
                // newInstance. Holders are reused, so visibility is set on every bind, both on and
                // off.
                binding.ivCheck.isVisible = supplier.empresaID == selectedSupplierId

                // The callback runs first and then the sheet closes.
                binding.root.setOnClickListener {
                    onSupplierSelected?.invoke(supplier)
                    dismiss()
                }
            }
        }
    }
}
