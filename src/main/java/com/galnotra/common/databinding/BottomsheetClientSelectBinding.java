/*
 * Wraps the bottomsheet_client_select layout and exposes its root LinearLayout and four child
 * views as non-null fields. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up every child by id before calling the private constructor, so a binding either exists
 * with all fields set or is never created. bind can also be called on a view tree that was
 * inflated elsewhere.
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

public final class BottomsheetClientSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearchSupplier;

    @NonNull
    public final RecyclerView recyclerClient;

    @NonNull
    public final TextView tvCreate;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only way to create an instance, and it has already checked every
     * argument.
     */
    private BottomsheetClientSelectBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etSearchSupplier, @NonNull RecyclerView recyclerClient,
            @NonNull TextView tvCreate, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etSearchSupplier = etSearchSupplier;
        this.recyclerClient = recyclerClient;
        this.tvCreate = tvCreate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetClientSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomsheetClientSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters for the root from
        // the parent without attaching it. Attaching happens only in the next step, when the
        // caller asks for it.
        View root = inflater.inflate(R.layout.bottomsheet_client_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetClientSelectBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds that view's id when leaving the block.
        int id;
        missingId: {
            id = R.id.et_search_supplier;
            EditText etSearchSupplier = ViewBindings.findChildViewById(rootView, id);
            if (etSearchSupplier == null) {
                break missingId;
            }

            id = R.id.recycler_client;
            RecyclerView recyclerClient = ViewBindings.findChildViewById(rootView, id);
            if (recyclerClient == null) {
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

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when all
            // four children were found.
            return new BottomsheetClientSelectBinding((LinearLayout) rootView, etSearchSupplier,
                    recyclerClient, tvCreate, tvTitle);
        }
        // For example, if et_search_supplier and recycler_client resolve but tv_create does not,
        // id still holds R.id.tv_create here. The message then ends with that id's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
