/*
 * Shows a bottom-sheet dialog that lists suppliers, narrows the list as the user types and returns
 * one chosen supplier through a callback. The constructors store the full list and seed
 * filteredList with its elements. onCreate inflates the layout, gives filteredList to a
 * SupplierAdapter, and wires the create button and the search field. Typing rebuilds filteredList
 * in place and refreshes the adapter. Pressing the create button reads the adapter's current
 * selection, reports it to the listener and closes the dialog.
 */
package com.galnotra.module_server_excel_parse.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnotra.common.model.Supplier;
import com.galnotra.module_server_excel_parse.adapter.SupplierAdapter;
import com.galnotra.module_server_excel_parse.databinding.BottomsheetSupplierSelectBinding;

import java.util.ArrayList;
import java.util.List;

public class SupplierSelectBottomSheet extends BottomSheetDialog {
    private BottomsheetSupplierSelectBinding binding;
    private List<Supplier> supplierList;
    private SupplierAdapter adapter;
    private OnSupplierSelectedListener listener;
    /**
     * Holds the visible subset. filterSuppliers clears and refills this same list object rather
     * than replacing it, because this instance is the one handed to the adapter in onCreate.
     */
    private List<Supplier> filteredList = new ArrayList<>();
    private String dialogTitle="选择供应商";

    public interface OnSupplierSelectedListener {
        void onSupplierSelected(Supplier supplier);
    }

    public SupplierSelectBottomSheet(String dialogTitle, @NonNull Context context, List<Supplier> supplierList, OnSupplierSelectedListener listener) {
        super(context);
        this.dialogTitle = dialogTitle;
        this.supplierList = supplierList;
        this.listener = listener;
        filteredList.addAll(supplierList);
    }
    /**
     * Leaves dialogTitle at its default value.
     */
    public SupplierSelectBottomSheet(Context context, List<Supplier> supplierList, OnSupplierSelectedListener listener) {
        super(context);
        this.supplierList = supplierList;
        this.listener = listener;
        filteredList.addAll(supplierList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BottomsheetSupplierSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTitle.setText(dialogTitle);
        // 设置 Recycler
        binding.recyclerSupplier.setLayoutManager(new LinearLayoutManager(getContext()));
        // The per-item callback does nothing. The choice is read from getSelectedSupplier only
        // when the create button is pressed.
        adapter = new SupplierAdapter(filteredList, supplier -> {
        });
        binding.recyclerSupplier.setAdapter(adapter);

        // 创建按钮点击逻辑
        binding.tvCreate.setOnClickListener(v -> {
            Supplier selected = adapter.getSelectedSupplier();
            if (selected != null) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                listener.onSupplierSelected(selected);
                dismiss();
            } else {
                Toast.makeText(getContext(), "请选择一个供应商", Toast.LENGTH_SHORT).show();
            }
        });

        // 搜索功能
        binding.etSearchSupplier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filterSuppliers needs the adapter built earlier in onCreate. This holds because
                // the watcher is attached only after the adapter is set.
                filterSuppliers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * An empty keyword restores every supplier. Otherwise each supplier whose getNombreES contains
     * the keyword, ignoring case, is kept in supplierList order. For example, "ab" keeps "Tabla"
     * and drops "Mesa".
     */
    private void filterSuppliers(String keyword) {
        filteredList.clear();
        if (keyword.isEmpty()) {
            filteredList.addAll(supplierList);
        } else {
            for (Supplier s : supplierList) {
                if (s.getNombreES().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredList.add(s);
                }
            }
        }
        // The whole list is refreshed because items can be removed or restored anywhere in it.
        adapter.notifyDataSetChanged();
    }


}
