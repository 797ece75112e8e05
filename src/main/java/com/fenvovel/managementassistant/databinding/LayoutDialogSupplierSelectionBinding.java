/*
 * Binds the layout_dialog_supplier_selection layout, whose root is a ConstraintLayout, to eight
 * typed child views, including a nested ConstraintLayout and the project's own ModernButton.
 * inflate builds the tree and passes it to bind. bind resolves each id in order and constructs the
 * binding only after every view is found, otherwise it throws naming the missing id.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;

/**
 * 供应商选择对话框的布局绑定类
 */
public final class LayoutDialogSupplierSelectionBinding implements ViewBinding {
    /**
     * bind casts the received root to ConstraintLayout, so a different top-level element fails
     * with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnClear;

    @NonNull
    public final ModernButton btnConfirmSelection;

    /**
     * A second ConstraintLayout, distinct from the root and found by its own id, not the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EditText etSearchSupplier;

    @NonNull
    public final ProgressBar progressBarDialog;

    @NonNull
    public final RecyclerView rvSuppliers;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, after each view has passed its null check.
     */
    private LayoutDialogSupplierSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnClear, @NonNull ModernButton btnConfirmSelection,
            @NonNull ConstraintLayout contentLayout, @NonNull EditText etSearchSupplier,
            @NonNull ProgressBar progressBarDialog, @NonNull RecyclerView rvSuppliers,
            @NonNull LinearLayout searchLayout, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnConfirmSelection = btnConfirmSelection;
        this.contentLayout = contentLayout;
        this.etSearchSupplier = etSearchSupplier;
        this.progressBarDialog = progressBarDialog;
        this.rvSuppliers = rvSuppliers;
        this.searchLayout = searchLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogSupplierSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root has no container layout params until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogSupplierSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only to generate layout params; attaching is done
        // separately so bind always receives the layout's root. A null parent combined with
        // attachToParent true reaches addView on null.
        View view = inflater.inflate(R.layout.layout_dialog_supplier_selection, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutDialogSupplierSelectionBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress. If, say, rv_suppliers is missing, id stays
        // R.id.rv_suppliers and the exception names that resource.
        int id;
        // 绑定该布局关联的视图
        missingId: {
            // Ids mix camelCase and underscore names, such as btnClear and btn_confirm_selection,
            // while each field name is always camelCase.
            id = R.id.btnClear;
            ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btn_confirm_selection;
            // The generic lookup casts to ModernButton at this assignment, so a view with this id
            // of any other type causes a ClassCastException instead of a null result.
            ModernButton btnConfirmSelection = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmSelection == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.et_search_supplier;
            EditText etSearchSupplier = ViewBindings.findChildViewById(rootView, id);
            if (etSearchSupplier == null) {
                break missingId;
            }

            id = R.id.progressBarDialog;
            ProgressBar progressBarDialog = ViewBindings.findChildViewById(rootView, id);
            if (progressBarDialog == null) {
                break missingId;
            }

            id = R.id.rv_suppliers;
            RecyclerView rvSuppliers = ViewBindings.findChildViewById(rootView, id);
            if (rvSuppliers == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutDialogSupplierSelectionBinding((ConstraintLayout) rootView, btnClear,
                    btnConfirmSelection, contentLayout, etSearchSupplier, progressBarDialog,
                    rvSuppliers, searchLayout, tvTitle);
        }
        // Reached only via break. getResourceName renders the numeric id as a resource name in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
