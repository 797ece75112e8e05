/*
 * Wraps the dialog_login layout, exposing its LinearLayout root, the etContrasena field and the
 * spinnerUsername spinner. Inflating or binding an existing tree both end in bind. bind finds the
 * two children by id and builds the binding only when both are present.
 */
package com.galnotra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.common.R;

public final class DialogLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etContrasena;

    @NonNull
    public final Spinner spinnerUsername;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etContrasena,
            @NonNull Spinner spinnerUsername) {
        this.rootView = rootView;
        this.etContrasena = etContrasena;
        this.spinnerUsername = spinnerUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; the root is attached separately, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoginBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds that view's id when leaving the block.
        int id;
        missingId: {
            // etContrasena is looked up first, so when both views are absent the error names
            // et_contrasena.
            id = R.id.et_contrasena;
            EditText etContrasena = ViewBindings.findChildViewById(rootView, id);
            if (etContrasena == null) {
                break missingId;
            }

            id = R.id.spinner_username;
            Spinner spinnerUsername = ViewBindings.findChildViewById(rootView, id);
            if (spinnerUsername == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogLoginBinding((LinearLayout) rootView, etContrasena, spinnerUsername);
        }
        // For example, if spinner_username is missing, id holds R.id.spinner_username.
        // getResourceName turns it into the full resource name, and the method throws instead of
        // returning a binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
