/*
 * Shows push records in a RecyclerView list. ListAdapter diffs each submitted list through DIFF,
 * and onBindViewHolder turns each entity into text with PushRecordDisplayFormatter.from before
 * filling the holder's cached views. bindSource takes the source badge's colors from the current
 * Material theme, and the unread dot follows the entity's isRead flag. Taps and long presses go
 * back to the two callbacks given at construction, so marking as read or deleting is left to the
 * caller.
 */
package com.fenvovel.managementassistant.push.records

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.fenvovel.managementassistant.R

class PushRecordAdapter(
    private val onItemClick: (PushRecordEntity) -> Unit,
    private val onItemLongClick: (PushRecordEntity) -> Unit
) : ListAdapter<PushRecordEntity, PushRecordAdapter.ViewHolder>(DIFF) {

    companion object {
        /**
         * Rows are matched by id, and a matched row is bound again only when equals reports a
         * difference, for example after isRead changes.
         */
        private val DIFF = object : DiffUtil.ItemCallback<PushRecordEntity>() {
            override fun areItemsTheSame(oldItem: PushRecordEntity, newItem: PushRecordEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PushRecordEntity, newItem: PushRecordEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_push_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val display = PushRecordDisplayFormatter.from(item)
        holder.tvStoreName.text = display.storeName
        // The formatter already turns a blank id into null. The badge text is therefore the fixed
        // prefix plus the id, or empty, and the badge is hidden when the id is null or blank.
        holder.tvStoreIdBadge.text = display.storeId?.let { "店铺ID $it" }.orEmpty()
        holder.tvStoreIdBadge.visibility = if (display.storeId.isNullOrBlank()) View.GONE else View.VISIBLE
        bindSource(holder.tvSourceBadge, display.source)
        holder.tvProduct.text = display.product
        holder.tvQuantity.text = display.quantity
        holder.tvDeletedTime.text = display.deletedTime
        holder.tvOperatorName.text = display.operatorName
        holder.tvComputerName.text = display.computerName
        holder.unreadDot.visibility = if (item.isRead) View.GONE else View.VISIBLE
        // Listeners are set again on every bind and capture the item bound at that moment, so a
        // recycled holder never reports the record it showed before.
        holder.itemView.setOnClickListener { onItemClick(item) }
        // Returning true consumes the long press, so the click listener does not also fire.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(item)
            true
        }
    }

    /**
     * The two when expressions pair a container color with its matching on-color, both resolved
     * from the view's theme. Because neither has an else branch, they must list every source
     * value.
     */
    private fun bindSource(textView: TextView, source: PushRecordSource) {
        textView.text = source.label
        val containerAttr = when (source) {
            PushRecordSource.AUTO -> com.google.android.material.R.attr.colorTertiaryContainer
            PushRecordSource.CLICK -> com.google.android.material.R.attr.colorPrimaryContainer
            PushRecordSource.UNKNOWN -> com.google.android.material.R.attr.colorSurfaceVariant
        }
        val onContainerAttr = when (source) {
            PushRecordSource.AUTO -> com.google.android.material.R.attr.colorOnTertiaryContainer
            PushRecordSource.CLICK -> com.google.android.material.R.attr.colorOnPrimaryContainer
            PushRecordSource.UNKNOWN -> com.google.android.material.R.attr.colorOnSurfaceVariant
        }
        textView.setTextColor(MaterialColors.getColor(textView, onContainerAttr))
        textView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The 12 is in dp: on a screen with density 3.0 the radius becomes 36 pixels.
            cornerRadius = 12f * textView.resources.displayMetrics.density
            setColor(MaterialColors.getColor(textView, containerAttr))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val unreadDot: View = view.findViewById(R.id.unreadDot)
        val tvStoreName: TextView = view.findViewById(R.id.tvStoreName)
        val tvStoreIdBadge: TextView = view.findViewById(R.id.tvStoreIdBadge)
        val tvSourceBadge: TextView = view.findViewById(R.id.tvSourceBadge)
        val tvProduct: TextView = view.findViewById(R.id.tvProduct)
        val tvQuantity: TextView = view.findViewById(R.id.tvQuantity)
        val tvDeletedTime: TextView = view.findViewById(R.id.tvDeletedTime)
        val tvOperatorName: TextView = view.findViewById(R.id.tvOperatorName)
        val tvComputerName: TextView = view.findViewById(R.id.tvComputerName)
    }
}
