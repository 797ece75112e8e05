/*
 * Shows a searchable supplier list and tracks the chosen supplier by its empresaID. filter
 * rebuilds displayList from originalList. Each bound row compares its ID with currentSelectedId to
 * pick colours and the check icon. A tap stores the ID, redraws all rows, then calls onItemClick.
 * getSelectedItem looks in originalList, so a choice survives filtering.
 */
package com.fenvovel.managementassistant.user.outofstock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.fenvovel.managementassistant.databinding.ItemSupplierSelectionBinding
import com.fenvovel.managementassistant.user.local.model.ProveedorItem

class SupplierSelectionAdapter(
    private val originalList: List<ProveedorItem>,
    private val initiallySelectedId: String?,
    private val onItemClick: (ProveedorItem) -> Unit
) : RecyclerView.Adapter<SupplierSelectionAdapter.ViewHolder>() {

    // Lista filtrada que se muestra en el RecyclerView
    private var displayList = ArrayList(originalList)
    /**
     * Readable from outside but changed only by a row tap, so callers can read the choice without
     * setting it.
     */
    var currentSelectedId: String? = initiallySelectedId
        private set

    inner class ViewHolder(val binding: ItemSupplierSelectionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSupplierSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = displayList[position]
        holder.binding.tvSupplierName.text = item.nombreES

        // If the selected ID is not in displayList, for example because it is filtered out, every
        // visible row draws as unselected.
        val isSelected = item.empresaID == currentSelectedId

        // Obtenemos los colores del tema dinámicamente.
        val selectedColor = MaterialColors.getColor(holder.itemView, com.google.android.material.R.attr.colorSurfaceVariant)
        val defaultColor = MaterialColors.getColor(holder.itemView, com.google.android.material.R.attr.colorSurface)

        if (isSelected) {
            holder.itemView.setBackgroundColor(selectedColor)
            holder.binding.ivCheck.visibility = View.VISIBLE
            holder.binding.tvSupplierName.setTextColor(MaterialColors.getColor(holder.itemView, com.google.android.material.R.attr.colorPrimary))
        } else {
            holder.itemView.setBackgroundColor(defaultColor)
            holder.binding.ivCheck.visibility = View.GONE
            holder.binding.tvSupplierName.setTextColor(MaterialColors.getColor(holder.itemView, com.google.android.material.R.attr.colorOnSurface))
        }

        holder.itemView.setOnClickListener {
            currentSelectedId = item.empresaID
            // A full refresh is needed so the previously selected row, wherever it sits, is
            // rebound and loses its highlight.
            notifyDataSetChanged()
            onItemClick(item)
        }
    }

    override fun getItemCount() = displayList.size

    fun filter(query: String) {
        val results = if (query.isEmpty()) {
            ArrayList(originalList)
        } else {
            originalList.filter {
                // Items with a null nombreES never match a non-empty query; for example, "norte"
                // matches "Frutas NORTE".
                it.nombreES?.contains(query, ignoreCase = true) == true
            }
        }
        displayList = ArrayList(results)
        notifyDataSetChanged()
    }

    /**
     * Searches originalList rather than displayList, so the supplier is found even while the
     * filter hides it; returns null when no ID matches.
     */
    fun getSelectedItem(): ProveedorItem? {
        return originalList.find { it.empresaID == currentSelectedId }
    }
}
