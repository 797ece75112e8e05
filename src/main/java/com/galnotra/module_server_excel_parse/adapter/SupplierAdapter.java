/*
 * Lists suppliers by their Spanish name and tracks one selected supplier. Tapping a row stores
 * that supplier as selected, tells the listener, then redraws every row, so only the row whose
 * supplier equals the selection is shaded grey.
 */
package com.galnotra.module_server_excel_parse.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.common.model.Supplier;
import com.galnotra.module_server_excel_parse.R;
import com.galnotra.module_server_excel_parse.view.SupplierSelectBottomSheet;

import java.util.List;

/**
 * 供应商选择适配器
 */
public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {

    private List<Supplier> supplierList;
    /**
     * Null until the first tap, so no row is shaded at first; rows are compared with
     * Supplier.equals.
     */
    private Supplier selectedSupplier;
    private SupplierSelectBottomSheet.OnSupplierSelectedListener listener;

    public SupplierAdapter(List<Supplier> supplierList, SupplierSelectBottomSheet.OnSupplierSelectedListener listener) {
        // The list is kept by reference, so later changes to it show only after the adapter is
        // notified.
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
            holder.itemView.setBackgroundColor(Color.TRANSPARENT); // 清除背景
        }

        holder.itemView.setOnClickListener(v -> {
            selectedSupplier = supplier;  // 更新选中的供应商
            // The listener is called without a null check, so one must be passed to the
            // constructor.
            listener.onSupplierSelected(supplier);  // 调用选择监听器
            // Rebinding all rows is what clears the shading from the row selected before.
            notifyDataSetChanged();  // 更新 UI，刷新所有项目
        });
    }

    @Override
    public int getItemCount() {
        return supplierList.size();
    }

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
