/*
 * Renders one row per store for a product lookup, with each row's look decided by the flags in
 * OnlineQueryItemState. Items are diffed by store address, so a row keeps its identity while its
 * state moves from loading to a result, and any field change rebinds it. onBindViewHolder checks
 * the flags in a fixed priority: loading, resting, noPermission, notFound, then product. The first
 * one that holds decides which views show. Because holders are recycled, every branch sets the
 * visibility of all seven status and detail views.
 */
package com.fenvovel.managementassistant.user.online

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.utils.NumberFormatter
import com.fenvovel.managementassistant.user.online.model.displayName

class OnlineQueryAdapter : ListAdapter<OnlineQueryItemState, OnlineQueryAdapter.ViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<OnlineQueryItemState>() {
            // Address is the identity key, so two items with the same address count as one row for
            // move and change animations.
            override fun areItemsTheSame(
                oldItem: OnlineQueryItemState,
                newItem: OnlineQueryItemState
            ): Boolean = oldItem.storeAddress == newItem.storeAddress

            // Data class equality over all seven constructor fields; whether nested product data
            // compares equal depends on StoreProductData's own equals.
            override fun areContentsTheSame(
                oldItem: OnlineQueryItemState,
                newItem: OnlineQueryItemState
            ): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_online_query, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A blank or whitespace-only name shows the placeholder. Setting the title before the
        // branch gives every state a title, and the product branch later overwrites it.
        val storeTitle = item.storeName.ifBlank { "未知店铺" }
        holder.tvTitle.text = storeTitle

        println("DEBUG: 绑定店铺 $storeTitle - loading: ${item.loading}, resting: ${item.resting}, notFound: ${item.notFound}, product: ${item.product != null}")

        // Order decides conflicts. An item with loading true and an old product still shows only
        // the spinner, and notFound true with a product shows the not-found text.
        when {
            item.loading -> {
                println("DEBUG: 店铺 $storeTitle 显示加载状态")
                // 清理其他状态
                holder.tvStoreStatus.visibility = View.GONE
                holder.tvNotFound.visibility = View.GONE
                holder.tvProductNumber.visibility = View.GONE
                holder.tvBarcode.visibility = View.GONE
                holder.tvPrices.visibility = View.GONE
                holder.tvStock.visibility = View.GONE
                // 显示加载指示器
                holder.tvTitle.text = storeTitle
                // The spinner is made visible only here; every other branch hides it so a recycled
                // holder never keeps it.
                holder.progressLoading.visibility = View.VISIBLE
            }
            item.resting -> {
                holder.tvStoreStatus.visibility = View.VISIBLE
                holder.tvStoreStatus.text = "商店休息中"
                holder.tvNotFound.visibility = View.GONE
                holder.tvProductNumber.visibility = View.GONE
                holder.tvBarcode.visibility = View.GONE
                holder.tvPrices.visibility = View.GONE
                holder.tvStock.visibility = View.GONE
                holder.progressLoading.visibility = View.GONE
            }
            item.noPermission -> {
                holder.tvStoreStatus.visibility = View.VISIBLE
                holder.tvStoreStatus.text = "无权限查看"
                holder.tvNotFound.visibility = View.GONE
                holder.tvProductNumber.visibility = View.GONE
                holder.tvBarcode.visibility = View.GONE
                holder.tvPrices.visibility = View.GONE
                holder.tvStock.visibility = View.GONE
                holder.progressLoading.visibility = View.GONE
            }
            item.notFound -> {
                println("DEBUG: 店铺 $storeTitle 显示未找到状态")
                holder.tvStoreStatus.visibility = View.GONE
                holder.tvNotFound.visibility = View.VISIBLE
                holder.tvProductNumber.visibility = View.GONE
                holder.tvBarcode.visibility = View.GONE
                holder.tvPrices.visibility = View.GONE
                holder.tvStock.visibility = View.GONE
                holder.progressLoading.visibility = View.GONE
            }
            // Reached only when all four flags are false. The smart cast on the next line works
            // because product is a val on a data class in the same module.
            item.product != null -> {
                val p = item.product
                println("DEBUG: 店铺 $storeTitle 显示商品信息 - ArticuloID: ${p.articuloID}, NombreES: ${p.nombreES}")
                holder.tvStoreStatus.visibility = View.GONE
                holder.tvNotFound.visibility = View.GONE
                holder.tvProductNumber.visibility = View.VISIBLE
                holder.tvBarcode.visibility = View.VISIBLE
                holder.tvPrices.visibility = View.VISIBLE
                holder.tvStock.visibility = View.VISIBLE
                holder.progressLoading.visibility = View.GONE

                // For store "A" with a blank display name the title becomes "A: -".
                holder.tvTitle.text = "$storeTitle: ${p.displayName.orDash()}"
                holder.tvProductNumber.text = "商品编号: ${p.articuloID.orDash()}"
                holder.tvBarcode.text = "条码: ${p.codigoBarra.orDash()}"

                // Both prices pass through the same formatter and share the ¥ prefix.
                val finalPrice = NumberFormatter.formatPrice(p.precioDetalle)
                val costPrice = NumberFormatter.formatPrice(p.precioCoste)
                holder.tvPrices.text = "售价: ¥$finalPrice，进货价: ¥$costPrice"

                val stock = NumberFormatter.formatStock(p.stockDa)
                // A null or blank unit drops the suffix, giving "库存: S". A unit " kg " is trimmed,
                // giving "库存: S kg".
                val unit = p.unidadNombre?.takeIf { it.isNotBlank() }
                val stockText = unit?.let { "库存: $stock ${it.trim()}" }
                    ?: "库存: $stock"
                holder.tvStock.text = stockText
            }
        }
    }

    /**
     * Declared as a member extension, so it is usable only inside the adapter. Null, empty and
     * whitespace-only strings all become "-".
     */
    fun String?.orDash(): String = if (isNullOrBlank()) "-" else this

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvProductNumber: TextView = view.findViewById(R.id.tv_product_number)
        val tvBarcode: TextView = view.findViewById(R.id.tv_barcode)
        val tvPrices: TextView = view.findViewById(R.id.tv_prices)
        val tvStock: TextView = view.findViewById(R.id.tv_stock)
        val tvStoreStatus: TextView = view.findViewById(R.id.tv_store_status)
        val tvNotFound: TextView = view.findViewById(R.id.tv_not_found)
        val progressLoading: View = view.findViewById(R.id.progress_loading)
    }
}
