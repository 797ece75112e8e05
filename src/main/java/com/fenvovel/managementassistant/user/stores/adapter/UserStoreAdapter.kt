/*
 * Turns a list of per-store states into rows showing the store name, local order and turnover
 * figures, and electronic-ticket figures for stores that have them enabled. ListAdapter compares
 * each submitted list using DIFF_CALLBACK. onBindViewHolder then maps one UserStoreItemState onto
 * the views cached in ViewHolder. Taps on a row or its button go to the onStoreClick callback set
 * by the owner.
 */
package com.fenvovel.managementassistant.user.stores.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvovel.managementassistant.R

class UserStoreAdapter : ListAdapter<UserStoreItemState, UserStoreAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match by storeId, so a store whose figures or flags change is redrawn in place.
         * Content equality uses the data class equals over every constructor field.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserStoreItemState>() {
            override fun areItemsTheSame(oldItem: UserStoreItemState, newItem: UserStoreItemState): Boolean =
                oldItem.store.storeId == newItem.store.storeId

            override fun areContentsTheSame(oldItem: UserStoreItemState, newItem: UserStoreItemState): Boolean =
                oldItem == newItem
        }
    }

    /**
     * While this is null, taps on a row or its button do nothing.
     */
    var onStoreClick: ((UserStoreItemState) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvStoreName: TextView = view.findViewById(R.id.tv_store_name)
        val dataContainer: LinearLayout = view.findViewById(R.id.data_container)
        val tvYesterdayStats: TextView = view.findViewById(R.id.tv_store_yesterday)
        val tvTodayStats: TextView = view.findViewById(R.id.tv_store_today)
        val tvEticketYesterday: TextView = view.findViewById(R.id.tv_eticket_yesterday)
        val tvEticketToday: TextView = view.findViewById(R.id.tv_eticket_today)
        val tvStoreLocalStatus: TextView = view.findViewById(R.id.tv_store_local_status)
        val tvEticketStatus: TextView = view.findViewById(R.id.tv_eticket_status)
        val btnEnter: ImageView = view.findViewById(R.id.btn_enter_store)
        val localStatsContainer: LinearLayout = view.findViewById(R.id.local_stats_container)
        val electronicSection: LinearLayout = view.findViewById(R.id.electronic_section)
        val eticketStatsContainer: LinearLayout = view.findViewById(R.id.eticket_stats_container)
        val pbLocalLoading: ProgressBar = view.findViewById(R.id.pb_local_loading)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
     * so the row layout's params apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_store, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvStoreName.text = item.store.storeName

        // ---- 本地数据区 ----
        when {
            // Branch order sets priority: loading beats statistics, and statistics beat an error.
            // So an item holding both statistics and errorLocal still shows its figures. Every
            // branch sets all three views because holders are recycled and would otherwise keep
            // another store's visibility.
            item.loadingLocal -> {
                holder.localStatsContainer.visibility = View.GONE
                holder.tvStoreLocalStatus.visibility = View.GONE
                holder.pbLocalLoading.visibility = View.VISIBLE
            }

            item.statistics != null -> {
                holder.localStatsContainer.visibility = View.VISIBLE
                holder.tvStoreLocalStatus.visibility = View.GONE
                holder.pbLocalLoading.visibility = View.GONE
                // For example, a count of 12 and a turnover of 345.6 give "12单 ￥345.6". The count
                // passes through toInt() and the turnover is printed as is.
                holder.tvYesterdayStats.text = "${item.statistics.yesterday_order_num.toInt()}单 ￥${item.statistics.yesterday_turnover}"
                holder.tvTodayStats.text = "${item.statistics.today_order_num.toInt()}单 ￥${item.statistics.today_turnover}"
            }

            item.errorLocal != null -> {
                holder.localStatsContainer.visibility = View.GONE
                holder.pbLocalLoading.visibility = View.GONE
                holder.tvStoreLocalStatus.text = item.errorLocal
                holder.tvStoreLocalStatus.visibility = View.VISIBLE
            }

            else -> {
                // 初始状态：不显示任何内容
                holder.localStatsContainer.visibility = View.GONE
                holder.tvStoreLocalStatus.visibility = View.GONE
                holder.pbLocalLoading.visibility = View.GONE
            }
        }

        // ---- 电子小票区 ----
        val hasEticket = item.store.electronicTicketEnabled
        // For stores without electronic tickets the whole block is hidden, whatever loading or
        // error flags the item carries.
        holder.electronicSection.visibility = if (hasEticket) View.VISIBLE else View.GONE

        // The inner views are still reset, so a recycled holder that later binds an enabled store
        // starts hidden.
        if (!hasEticket) {
            // 未开启：不显示任何内容
            holder.eticketStatsContainer.visibility = View.GONE
            holder.tvEticketStatus.visibility = View.GONE
        } else {
            when {
                // Unlike the local section, loading here reuses the status text instead of a
                // progress bar.
                item.loadingElectronic -> {
                    holder.eticketStatsContainer.visibility = View.GONE
                    holder.tvEticketStatus.text = "加载中..."
                    holder.tvEticketStatus.visibility = View.VISIBLE
                }

                item.electronicStatistics != null -> {
                    holder.eticketStatsContainer.visibility = View.VISIBLE
                    holder.tvEticketStatus.visibility = View.GONE
                    holder.tvEticketYesterday.text =
                        "${item.electronicStatistics.electronic_yesterday_order_num.toInt()}单 ￥${item.electronicStatistics.electronic_yesterday_turnover}"
                    holder.tvEticketToday.text =
                        "${item.electronicStatistics.electronic_today_order_num.toInt()}单 ￥${item.electronicStatistics.electronic_today_turnover}"
                }

                item.errorElectronic != null -> {
                    holder.eticketStatsContainer.visibility = View.GONE
                    holder.tvEticketStatus.text = item.errorElectronic
                    holder.tvEticketStatus.visibility = View.VISIBLE
                }

                else -> {
                    holder.eticketStatsContainer.visibility = View.GONE
                    holder.tvEticketStatus.visibility = View.GONE
                }
            }
        }

        // ---- 进入按钮状态 ----
        val canEnter = !item.loadingLocal && item.errorLocal == null
        // Entry depends only on local state; electronic loading or errors never dim the button.
        // For example, with loadingLocal false, errorLocal set and statistics present, the figures
        // show but the button is disabled at 0.4 alpha.
        holder.btnEnter.isEnabled = canEnter
        holder.btnEnter.alpha = if (canEnter) 1.0f else 0.4f

        // ---- 点击 ----
        val clickListener = View.OnClickListener { onStoreClick?.invoke(item) }
        // One listener serves both the row and the button and captures the item bound now. A later
        // bind replaces it.
        holder.itemView.setOnClickListener(clickListener)
        holder.btnEnter.setOnClickListener(clickListener)
    }
}
