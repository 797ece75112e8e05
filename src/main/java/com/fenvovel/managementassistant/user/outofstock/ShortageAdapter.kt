/*
 * Shows shortage rows from a list of ShortageItemState, followed by an optional loading row at the
 * end. Each row shows the product fields and is marked out of stock when its stock is at or below
 * minStock. It also shows the base64 product image, a QR code of the barcode, and the row's
 * summary state. Callers replace the rows and the threshold together through updateData and toggle
 * the footer through showLoadingFooter; both redraw the whole list. Taps on either image go to
 * onImageClickListener together with their source.
 */
package com.fenvovel.managementassistant.user.outofstock

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.databinding.ItemShortageBinding
import com.fenvovel.managementassistant.user.outofstock.model.ShortageItemState
import com.fenvovel.managementassistant.user.outofstock.model.SummaryState

/**
 * The list is read by position and replaced whole by updateData.
 */
class ShortageAdapter(
    private var items: List<ShortageItemState>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * Shared by every row; it stays 0 until the first updateData, so until then only rows with
     * stock of 0 or less count as short.
     */
    private var minStock: Int = 0
    /**
     * The listener is looked up when a tap happens, so setting it after rows are bound still
     * works; while it is null, taps do nothing.
     */
    var onImageClickListener: ((ShortageItemState, ImageClickSource) -> Unit)? = null
    /**
     * When true, one extra position is added after the last item.
     */
    private var showFooterLoading = false

    enum class ImageClickSource {
        PRODUCT_IMAGE, QR_CODE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_loading_footer, parent, false)
            LoadingViewHolder(view)
        } else {
            val binding = ItemShortageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the footer holder is skipped, and it sits past the end of items, so items[position]
        // stays in range.
        if (holder is ViewHolder) {
            holder.bind(items[position])
        }
        // LoadingViewHolder has nothing to bind
    }

    /**
     * For example, 10 items with the footer give 11 positions, and the footer is at position 10.
     */
    override fun getItemCount(): Int = items.size + if (showFooterLoading) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // While the footer is shown, itemCount - 1 equals items.size, so no real item is ever
        // given the loading type.
        return if (showFooterLoading && position == itemCount - 1) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    fun updateData(newItems: List<ShortageItemState>, minStock: Int) {
        this.items = newItems
        this.minStock = minStock
        // Every visible row is bound again, because minStock can change the chip of every row.
        notifyDataSetChanged()
    }

    fun showLoadingFooter(show: Boolean) {
        // Returning early skips a full redraw when the flag has not changed.
        if (showFooterLoading == show) return
        showFooterLoading = show
        notifyDataSetChanged()
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ViewHolder(private val binding: ItemShortageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(itemState: ShortageItemState) {
            val item = itemState.shortageItem

            // Basic info
            binding.tvProductName.text = item.nombreES
            binding.tvProductCode.text = "编码: ${item.articuloID}"
            binding.tvBarcode.text = "条码: ${item.codigoBarra}"
            binding.tvRetailPrice.text = "零售价: ${item.precioDetalle}"
            binding.tvCostPrice.text = "成本价: ${item.precioCoste}"
            binding.tvDiscount.text = "折扣: ${item.descuento}"
            binding.tvStock.text = "库存: ${item.stock}"
            binding.tvLocation.text = "库位: ${item.sitioEnAlmacen}"
            binding.tvCategory.text = "类别: ${item.claseNomberCN}"

            // Stock chips
            if (item.stock <= minStock) {
                binding.chipOutOfStock.text = "缺货"
                binding.chipOutOfStock.setChipBackgroundColorResource(R.color.chip_bg_out_of_stock)
            } else {
                binding.chipOutOfStock.text = "正常"
                binding.chipOutOfStock.setChipBackgroundColorResource(R.color.chip_bg_normal)
            }
            binding.chipStockWarning.text = "库存预警 $minStock"

            // Product image from dibujo (base64)
            if (item.dibujo.isNotEmpty()) {
                val imageBytes = Base64.decode(item.dibujo, Base64.DEFAULT)
                // If the bytes are no decodable image, decodeByteArray gives null, and the view is
                // left empty.
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                binding.ivProductImage.setImageBitmap(bitmap)
            } else {
                // The placeholder replaces the image from the product this recycled holder showed
                // before.
                binding.ivProductImage.setImageResource(R.drawable.ic_placeholder_image)
            }

            // QR Code from barcode
            generateQrCode(item.codigoBarra)

            // Click listeners
            binding.ivProductImage.setOnClickListener {
                onImageClickListener?.invoke(itemState, ImageClickSource.PRODUCT_IMAGE)
            }
            binding.ivQrCode.setOnClickListener {
                onImageClickListener?.invoke(itemState, ImageClickSource.QR_CODE)
            }

            // Summary section
            renderSummaryState(itemState.summaryState)
        }

        private fun generateQrCode(barcode: String) {
            if (barcode.isEmpty()) {
                // A reused card must not keep the previous product's QR.
                binding.ivQrCode.setImageDrawable(null)
                return
            }
            try {
                val hints = mutableMapOf<EncodeHintType, Any>()
                // A margin of 0 drops the quiet zone, so the code fills the whole bitmap.
                hints[EncodeHintType.MARGIN] = 0
                val writer = MultiFormatWriter()
                val bitMatrix = writer.encode(
                    barcode,
                    BarcodeFormat.QR_CODE,
                    200,
                    200,
                    hints
                )
                // The loops use the matrix's own size rather than the requested 200 by 200.
                val width = bitMatrix.width
                val height = bitMatrix.height
                // RGB_565 has no alpha channel, which is enough for black and white modules.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                for (x in 0 until width) {
                    for (y in 0 until height) {
                        // Each pixel is set one at a time, which is 40,000 calls for a 200 by 200
                        // matrix on every bind.
                        bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                    }
                }
                binding.ivQrCode.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                // Encoding errors are logged, the previous product's QR is cleared, and the rest
                // of the row still binds.
                e.printStackTrace()
                binding.ivQrCode.setImageDrawable(null)
            }
        }

        private fun renderSummaryState(state: SummaryState) {
            // Each branch sets the visibility of all three views, so a recycled row keeps nothing
            // from its previous state.
            when (state) {
                is SummaryState.Idle -> {
                    binding.summaryProgressBar.visibility = View.GONE
                    binding.summaryTable.visibility = View.GONE
                    binding.tvSummaryHint.visibility = View.VISIBLE
                    binding.tvSummaryHint.text = "统计数据待加载"
                }
                is SummaryState.Loading -> {
                    binding.summaryProgressBar.visibility = View.VISIBLE
                    binding.summaryTable.visibility = View.GONE
                    binding.tvSummaryHint.visibility = View.VISIBLE
                    binding.tvSummaryHint.text = "正在加载统计数据…"
                }
                is SummaryState.Success -> {
                    binding.summaryProgressBar.visibility = View.GONE
                    binding.summaryTable.visibility = View.VISIBLE
                    binding.tvSummaryHint.visibility = View.GONE
                    // Only Success shows the table, filled with sell and inbound counts for 7, 30
                    // and 90 days.
                    val data = state.data
                    binding.tvSells7d.text = data.sells7d.toString()
                    binding.tvInbound7d.text = data.inbound7d.toString()
                    binding.tvSells30d.text = data.sells30d.toString()
                    binding.tvInbound30d.text = data.inbound30d.toString()
                    binding.tvSells90d.text = data.sells90d.toString()
                    binding.tvInbound90d.text = data.inbound90d.toString()
                }
                is SummaryState.Error -> {
                    binding.summaryProgressBar.visibility = View.GONE
                    binding.summaryTable.visibility = View.GONE
                    binding.tvSummaryHint.visibility = View.VISIBLE
                    binding.tvSummaryHint.text = "统计数据加载失败"
                }
            }
        }
    }
}
