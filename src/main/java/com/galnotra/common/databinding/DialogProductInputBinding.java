/*
 * Wraps the dialog_product_input layout, giving non-null access to its confirm and cancel buttons
 * and four text inputs under a LinearLayout root. The inflate overloads build the tree and pass it
 * to bind. bind resolves all six children before calling the private constructor, so no partially
 * filled binding is ever returned. A missing child stops the lookup at once and raises a
 * NullPointerException naming that id.
 */
package com.galnotra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.common.R;

public final class DialogProductInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final EditText etAmount;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etPrice;

    /**
     * Private, so bind, after its lookups, is the only way to create an instance.
     */
    private DialogProductInputBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnConfirm, @NonNull EditText etAmount, @NonNull EditText etCode,
            @NonNull EditText etName, @NonNull EditText etPrice) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etAmount = etAmount;
        this.etCode = etCode;
        this.etName = etName;
        this.etPrice = etPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProductInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is created detached and gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProductInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for layout parameters but not attached here. That
        // keeps the attach decision in the caller's attachToParent flag.
        View root = inflater.inflate(R.layout.dialog_product_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProductInputBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds that view's id when leaving the block.
        int id;
        missingId: {
            // Each lookup searches only under rootView, so ids such as btn_cancel that other
            // layouts also declare resolve to this layout's own view.
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.et_amount;
            EditText etAmount = ViewBindings.findChildViewById(rootView, id);
            if (etAmount == null) {
                break missingId;
            }

            id = R.id.et_code;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            // et_price is checked last, so it is reported only when the five earlier views all
            // exist.
            id = R.id.et_price;
            EditText etPrice = ViewBindings.findChildViewById(rootView, id);
            if (etPrice == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new DialogProductInputBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                    etAmount, etCode, etName, etPrice);
        }
        // For example, if the buttons and et_amount resolve but et_code does not, id holds
        // R.id.et_code here. The message then ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
