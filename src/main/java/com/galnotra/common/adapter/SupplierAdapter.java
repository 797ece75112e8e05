/*
 * Lists suppliers by their Spanish name and keeps one tapped supplier as the selection. A tap
 * stores the supplier, tells the listener, and rebinds every row so that only the matching row is
 * shaded. Matching uses Supplier.equals, which compares id and name.
 */
package com.galnotra.common.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.common.R;
import com.galnotra.common.model.Supplier;
import com.galnotra.common.ui.SupplierSelectBottomSheet;

import java.util.List;

/**
 * 供应商选择适配器. Rows show getNombreES; the tapped row is kept as the selection and shaded.
 */
public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {

    /**
     * The list passed in is kept by reference, so later changes to it show only after a notify
     * call.
     */
    private List<Supplier> supplierList;
    /**
     * Null until the first tap. Any supplier equal to it by id and name is shaded, even a
     * different object from a reloaded list.
     */
    private Supplier selectedSupplier;
    private SupplierSelectBottomSheet.OnSupplierSelectedListener listener;

    public SupplierAdapter(List<Supplier> supplierList, SupplierSelectBottomSheet.OnSupplierSelectedListener listener) {
        this.supplierList = supplierList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_supplier, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Supplier supplier = supplierList.get(position);
        holder.nameTextView.setText(supplier.getNombreES());

        // 设置选中状态
        if (supplier.equals(selectedSupplier)) {
            holder.itemView.setBackgroundColor(Color.parseColor("#D3D3D3")); // 浅灰色
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // A new listener is set on each bind and captures the supplier of this position.
        holder.itemView.setOnClickListener(v -> {
            selectedSupplier = supplier;
            listener.onSupplierSelected(supplier);
            // Rebinds all rows so the row selected before loses its shading.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return supplierList.size();
    }

    /**
     * Returns null when no row has been tapped yet.
     */
    public Supplier getSelectedSupplier() {
        return selectedSupplier;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.tv_supplier_name);
        }
    }
}
