/*
 * Gives typed access to the supplier picker sheet's views. inflate builds the layout and passes
 * the root to bind, which finds the search box, list, create text and title. A missing view makes
 * bind throw NullPointerException with that view's resource name. The root must be a LinearLayout.
 */
package com.galnotra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.common.R;

/**
 * Instances are made only through bind, so all four view fields are non-null.
 */
public final class BottomsheetSupplierSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearchSupplier;

    @NonNull
    public final RecyclerView recyclerSupplier;

    @NonNull
    public final TextView tvCreate;

    @NonNull
    public final TextView tvTitle;

    private BottomsheetSupplierSelectBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etSearchSupplier, @NonNull RecyclerView recyclerSupplier,
            @NonNull TextView tvCreate, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etSearchSupplier = etSearchSupplier;
        this.recyclerSupplier = recyclerSupplier;
        this.tvCreate = tvCreate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetSupplierSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the layout without a parent, so it is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomsheetSupplierSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root, which bind needs.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.bottomsheet_supplier_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetSupplierSelectBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out leaves id naming the first missing
        // view, in the order shown.
        missingId: {
            id = R.id.et_search_supplier;
            EditText etSearchSupplier = ViewBindings.findChildViewById(rootView, id);
            if (etSearchSupplier == null) {
                break missingId;
            }

            id = R.id.recycler_supplier;
            RecyclerView recyclerSupplier = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSupplier == null) {
                break missingId;
            }

            id = R.id.tv_create;
            TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
            if (tvCreate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new BottomsheetSupplierSelectBinding((LinearLayout) rootView, etSearchSupplier,
                    recyclerSupplier, tvCreate, tvTitle);
        }
        // getResourceName gives the id in its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
