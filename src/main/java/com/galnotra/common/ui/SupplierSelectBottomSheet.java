/*
 * Shows suppliers in a bottom-sheet dialog with a search box and a confirm button. The full list
 * passed in is kept, and a separate filtered list is what the adapter displays; each text change
 * refills that list in place and refreshes the adapter. Confirming hands the adapter's selected
 * supplier to the listener and closes the dialog, or shows a toast when nothing is selected.
 */
package com.galnotra.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnotra.common.adapter.SupplierAdapter;
import com.galnotra.common.databinding.BottomsheetSupplierSelectBinding;
import com.galnotra.common.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SupplierSelectBottomSheet extends BottomSheetDialog {
    private BottomsheetSupplierSelectBinding binding;
    private SupplierAdapter adapter;
    private List<Supplier> supplierList;
    /**
     * Starts as a copy of every supplier so the whole list shows before any search;
     * filterSuppliers clears and refills this same object, which the adapter was constructed with.
     */
    private List<Supplier> filteredList = new ArrayList<>();
    private String dialogTitle = "选择供应商";

    private OnSupplierSelectedListener listener;


    public SupplierSelectBottomSheet(Context context, List<Supplier> supplierList, OnSupplierSelectedListener listener) {
        super(context);
        // The caller's list is kept by reference, not copied, and is the source every search
        // filters from.
        this.supplierList = supplierList;
        this.listener = listener;
        this.filteredList.addAll(supplierList);

    }

    /**
     * Same as the other constructor but replaces the default title.
     */
    public SupplierSelectBottomSheet(String title,Context context, List<Supplier> supplierList, OnSupplierSelectedListener listener) {
        super(context);
        this.dialogTitle = title;
        this.supplierList = supplierList;
        this.listener = listener;
        this.filteredList.addAll(supplierList);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BottomsheetSupplierSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The title is applied here because the binding only exists once onCreate inflates it.
        binding.tvTitle.setText(dialogTitle);
        // 初始化 RecyclerView
        binding.recyclerSupplier.setLayoutManager(new LinearLayoutManager(getContext()));
        // The item-click callback does nothing; the choice is read from
        // adapter.getSelectedSupplier when the confirm button is pressed.
        adapter = new SupplierAdapter(filteredList, supplier -> {
        });
        binding.recyclerSupplier.setAdapter(adapter);

        // 确定按钮
        binding.tvCreate.setOnClickListener(v -> {
            if (adapter.getSelectedSupplier() != null) {
                listener.onSupplierSelected(adapter.getSelectedSupplier());
                dismiss();
            }else{
                Toast.makeText(getContext(),"请选择一个供应商",Toast.LENGTH_SHORT).show();
            }
        });


        // 搜索功能
        binding.etSearchSupplier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every text change, so each keystroke redraws the list.
                filterSuppliers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-insensitive substring match on getNombreES; an empty keyword restores every supplier.
     * For example, "ab" matches "Cabo" but not "Bac". The keyword is not trimmed, so a lone space
     * matches only names containing a space.
     */
    private void filterSuppliers(String keyword) {
        filteredList.clear();
        if (keyword.isEmpty()) {
            filteredList.addAll(supplierList);
        } else {
            for (Supplier supplier : supplierList) {
                if (supplier.getNombreES().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredList.add(supplier);
                }
            }
        }
        // The whole list is redrawn because rows may be removed or added anywhere.
        adapter.notifyDataSetChanged();
    }

    // 供应商选择回调接口
    public interface OnSupplierSelectedListener {
        void onSupplierSelected(Supplier supplier);
    }
}
