/*
 * Binds item_supplier_selection, a LinearLayout row holding a check icon and a supplier name. bind
 * resolves the two children by ID, trying iv_check before tv_supplier_name, and on the first miss
 * throws a NullPointerException naming that ID. inflate creates the row and funnels it through the
 * same bind.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * item_supplier_selection.xml 的绑定类
 */
public final class ItemSupplierSelectionBinding implements ViewBinding {
    /**
     * The row itself, returned by getRoot typed as LinearLayout so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView tvSupplierName;

    private ItemSupplierSelectionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull TextView tvSupplierName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvSupplierName = tvSupplierName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSupplierSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSupplierSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching returns the new row rather than parent; addView below then
        // attaches it when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_supplier_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSupplierSelectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These snake_case IDs are distinct resources from the camelCase ivCheck and
            // tvSupplierName looked up for item_supplier.
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tv_supplier_name;
            TextView tvSupplierName = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplierName == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a LinearLayout fails the
            // cast.
            return new ItemSupplierSelectionBinding((LinearLayout) rootView, ivCheck, tvSupplierName);
        }
        // id is left at the lookup that failed, so the message names that view, for example
        // iv_check when the icon is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
