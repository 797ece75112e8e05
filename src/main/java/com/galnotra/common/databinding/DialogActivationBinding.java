/*
 * Wraps the dialog_activation layout, giving typed, non-null access to its four buttons and its
 * message text under a LinearLayout root. The inflate overloads create the tree and delegate to
 * bind. bind resolves the children in field order and stops at the first absent one, so a caller
 * gets either a complete binding or a NullPointerException naming one id.
 */
package com.galnotra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.common.R;

public final class DialogActivationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnActivate;

    @NonNull
    public final Button btnCancel;

    /**
     * Like the other fields, this one is set only after bind has found the view, so callers can
     * use it without a null check.
     */
    @NonNull
    public final Button btnTrial;

    @NonNull
    public final Button btnUpdate;

    @NonNull
    public final TextView tvMessage;

    /**
     * Private, so bind, after its lookups, is the only way to create an instance.
     */
    private DialogActivationBinding(@NonNull LinearLayout rootView, @NonNull Button btnActivate,
            @NonNull Button btnCancel, @NonNull Button btnTrial, @NonNull Button btnUpdate,
            @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.btnCancel = btnCancel;
        this.btnTrial = btnTrial;
        this.btnUpdate = btnUpdate;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogActivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent for layout parameters but not attached, so it has no
        // parent until the addView below runs.
        View root = inflater.inflate(R.layout.dialog_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogActivationBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds that view's id when leaving the block.
        int id;
        missingId: {
            // The lookups run in field order, so when several views are missing only the first one
            // in this order is reported.
            id = R.id.btn_activate;
            Button btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_trial;
            Button btnTrial = ViewBindings.findChildViewById(rootView, id);
            if (btnTrial == null) {
                break missingId;
            }

            id = R.id.btn_update;
            Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new DialogActivationBinding((LinearLayout) rootView, btnActivate, btnCancel,
                    btnTrial, btnUpdate, tvMessage);
        }
        // For example, if btn_activate and btn_cancel exist but btn_trial is absent, the block is
        // left with id equal to R.id.btn_trial. getResourceName turns it into the readable name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
