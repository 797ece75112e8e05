/*
 * Shows refund records as rows in a RecyclerView, one row per item. When a new list is submitted,
 * ListAdapter compares it with the old one through RefundDetailDiffCallback, so only changed rows
 * are rebound. onCreateViewHolder inflates a row binding, and onBindViewHolder hands the item at
 * that position to RefundDetailViewHolder.bind. bind writes the order number, time, formatted
 * amount and operator name into the row's views.
 */
package com.fenvovel.managementassistant.user.report.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvovel.managementassistant.databinding.ItemRefundDetailBinding
import com.fenvovel.managementassistant.user.report.model.RefundDetailApiItem
import kotlin.math.abs

class RefundDetailAdapter : ListAdapter<RefundDetailApiItem, RefundDetailAdapter.RefundDetailViewHolder>(RefundDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundDetailViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemRefundDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RefundDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RefundDetailViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class RefundDetailDiffCallback : DiffUtil.ItemCallback<RefundDetailApiItem>() {
        /**
         * A changed total or operator under the same document number and entry time counts as an
         * update of the same row, not a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: RefundDetailApiItem, newItem: RefundDetailApiItem): Boolean {
            // An item is identified by its document number together with its entry time
            return oldItem.documento_no == newItem.documento_no && oldItem.fecha_entrada == newItem.fecha_entrada
        }

        override fun areContentsTheSame(oldItem: RefundDetailApiItem, newItem: RefundDetailApiItem): Boolean {
            // Data class equality compares all seven fields, so any field change triggers a
            // rebind.
            return oldItem == newItem
        }
    }

    class RefundDetailViewHolder(private val binding: ItemRefundDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RefundDetailApiItem) {
            // If the document number is blank, the ticket number is shown instead.
            binding.tvOrderNumber.text = item.effectiveOrderNumber // Use the computed property from the model

            binding.tvRefundTime.text = formatRefundTime(item.fecha_entrada)

            // The minus sign goes before the currency sign, so -1234.5 shows as "-￥1,234.50" and
            // 1234.5 as "￥1,234.50". Grouping and decimal marks follow the default locale.
            val amountText = if (item.total < 0) {
                "-￥${String.format("%,.2f", abs(item.total))}"
            } else {
                "￥${String.format("%,.2f", item.total)}"
            }
            binding.tvRefundAmount.text = amountText

            binding.tvOperatorName.text = item.operador_name
        }

        private fun formatRefundTime(timeString: String): String {
            // The time string is shown unchanged.
            return timeString
        }
    }
}
