/*
 * Shows the admin's store list in a RecyclerView, one row per AdminStore with its name, address
 * and phone, and hands edit and delete taps back to the caller through two callbacks. Rows are
 * created from item_admin_store, filled in onBindViewHolder, and replaced as a whole by
 * updateStores.
 */
package com.fenvovel.managementassistant.admin.stores

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.admin.stores.model.AdminStore

/**
 * The stores list is replaced only by updateStores, and each callback receives the exact
 * AdminStore bound to the tapped row.
 */
class AdminStoreAdapter(
    private var stores: List<AdminStore> = emptyList(),
    private val onEditClick: (AdminStore) -> Unit,
    private val onDeleteClick: (AdminStore) -> Unit
) : RecyclerView.Adapter<AdminStoreAdapter.StoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_store, parent, false)
        return StoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        // position always falls in 0 until stores.size, because RecyclerView asks only for indices
        // below getItemCount.
        val store = stores[position]
        
        holder.nameTextView.text = store.name
        holder.addressTextView.text = store.address
        holder.phoneTextView.text = store.phone
        
        // Listeners are set again on every bind, so a recycled holder reports the store it now
        // shows, not an earlier one.
        holder.editButton.setOnClickListener { onEditClick(store) }
        holder.deleteButton.setOnClickListener { onDeleteClick(store) }
    }

    override fun getItemCount(): Int = stores.size

    fun updateStores(newStores: List<AdminStore>) {
        stores = newStores
        // No diff is computed, so every row is rebound after the swap.
        notifyDataSetChanged()
    }

    /**
     * Views are looked up once when the holder is created, so each bind reuses them without
     * calling findViewById.
     */
    class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.storeNameTextView)
        val addressTextView: TextView = view.findViewById(R.id.storeAddressTextView)
        val phoneTextView: TextView = view.findViewById(R.id.storePhoneTextView)
        val editButton: MaterialButton = view.findViewById(R.id.editButton)
        val deleteButton: MaterialButton = view.findViewById(R.id.deleteButton)
    }
}
