/*
 * Shows electronic ticket items as RecyclerView rows, one row per item, each inflated from
 * item_electronic_ticket. submitList replaces the adapter's own list and redraws every row.
 * onBindViewHolder then copies one item's serial, date, amount and recipient into the four
 * TextViews that the holder looked up when it was created.
 */
package com.fenvovel.managementassistant.user.electronic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.user.electronic.model.ElectronicTicketItem

// 电子小票列表适配器
class ElectronicTicketAdapter : RecyclerView.Adapter<ElectronicTicketAdapter.TicketViewHolder>() {
    private val items = mutableListOf<ElectronicTicketItem>()

    /**
     * A null list empties the adapter, leaving zero rows.
     */
    fun submitList(list: List<ElectronicTicketItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        // Every row is rebound, because no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_electronic_ticket, parent, false)
        return TicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val item = items[position]
        holder.tvSerie.text = item.numSerie
        holder.tvDate.text = item.fechaExpedicion
        // Two decimals in the default locale, e.g. 12.5 becomes ￥12.50.
        holder.tvAmount.text = "￥" + String.format("%.2f", item.importeTotal)
        // An empty or missing recipient name shows as a dash (Gson leaves a missing one null).
        holder.tvCustomer.text = if (!item.nombreDestinatario.isNullOrEmpty()) item.nombreDestinatario else "-"
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up the views once per holder, so rebinding does not search the row again.
     */
    class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSerie: TextView = view.findViewById(R.id.tvSerie)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val tvCustomer: TextView = view.findViewById(R.id.tvCustomer)
    }
}
