/*
 * Binds the layout_supplier_selection_bottom_sheet layout, rooted at a LinearLayout, to five typed
 * child views, including the project's ModernInputView. inflate creates the tree and passes it to
 * bind. bind checks each id in sequence and returns a complete binding, or throws naming the first
 * missing id.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernInputView;

/**
 * 供应商选择底部弹窗的基础绑定类
 */
public final class LayoutSupplierSelectionBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as plain View, so any view type carrying this id satisfies the lookup.
     */
    @NonNull
    public final View dragHandle;

    @NonNull
    public final ModernInputView inputSearch;

    @NonNull
    public final RecyclerView rvSuppliers;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private LayoutSupplierSelectionBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull View dragHandle, @NonNull ModernInputView inputSearch,
            @NonNull RecyclerView rvSuppliers, @NonNull TextView tvEmpty,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.dragHandle = dragHandle;
        this.inputSearch = inputSearch;
        this.rvSuppliers = rvSuppliers;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSupplierSelectionBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no container layout params and comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSupplierSelectionBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params; attaching happens below so bind always gets the
        // sheet's own root. attachToParent true requires a non-null parent, since addView is
        // called on it.
        View view = inflater.inflate(R.layout.layout_supplier_selection_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutSupplierSelectionBottomSheetBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so a break leaves it naming the absent view, such as
        // R.id.tvEmpty if only the fourth lookup fails.
        int id;
        // 绑定该布局关联的视图
        missingId: {
            id = R.id.dragHandle;
            View dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.inputSearch;
            ModernInputView inputSearch = ViewBindings.findChildViewById(rootView, id);
            if (inputSearch == null) {
                break missingId;
            }

            id = R.id.rvSuppliers;
            RecyclerView rvSuppliers = ViewBindings.findChildViewById(rootView, id);
            if (rvSuppliers == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so the layout's top-level element must be one or
            // this line throws a ClassCastException.
            return new LayoutSupplierSelectionBottomSheetBinding((LinearLayout) rootView, dragHandle,
                    inputSearch, rvSuppliers, tvEmpty, tvTitle);
        }
        // Only reachable through a break from the block. getResourceName turns the id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
