/*
 * Binds item_supplier, a ConstraintLayout row with a check icon and a supplier name. bind looks up
 * both children by ID and builds the binding only when both exist, otherwise throwing a
 * NullPointerException that names the first missing ID; inflate creates the row and passes it
 * through the same bind.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * item_supplier.xml 的绑定类（供应商列表项，带勾选）
 */
public final class ItemSupplierBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * This class only holds the reference; the icon's image and visibility are left to the caller.
     */
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView tvSupplierName;

    private ItemSupplierBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull TextView tvSupplierName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvSupplierName = tvSupplierName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent gives layout parameters, but the inflater does not attach; addView below does
        // that when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_supplier, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSupplierBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These IDs are camelCase, unlike the snake_case iv_check used by the selection row,
            // so they are separate resource IDs.
            id = R.id.ivCheck;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tvSupplierName;
            TextView tvSupplierName = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplierName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new ItemSupplierBinding((ConstraintLayout) rootView, ivCheck, tvSupplierName);
        }
        // id still holds the failed lookup, for example R.id.tvSupplierName when only the name is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
